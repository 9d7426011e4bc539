/*
 * Once the map style is ready, draws the set product report's scan history; without a report it
 * does nothing.
 */
package app.core

import com.weltatix.client.domain.model.CheckProductReport

class ProductHistoryPresenter : MapOverlayController() {
    var productReport: CheckProductReport? = null

    override fun onMapStyleReady() {
        productReport ?: return
        with(productReport!!) {
            showScanHistory(history)
        }
    }
}
