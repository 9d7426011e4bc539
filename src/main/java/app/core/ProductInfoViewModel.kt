/*
 * Holds observable fields for a product info screen: a title read from string resources at
 * construction, and a product title, URL and three photo URLs that all start as empty strings.
 */
package app.core

import androidx.databinding.ObservableField
import com.weltatix.client.R

class ProductInfoViewModel : BaseViewModel() {

    val title: ObservableField<String?>
    val productTitle: ObservableField<String?>
    val productUrl: ObservableField<String?>
    val firstPhotoUrl: ObservableField<String?>
    val secondPhotoUrl: ObservableField<String?>
    val thirdPhotoUrl: ObservableField<String?>
    /**
     * Starts null and nothing here sets it, so a bound list shows no rows until an adapter is
     * assigned.
     */
    val adapter = ObservableField<ModelListAdapter?>()

    init {
        this.title = ObservableField<String?>(resourceRepository.getStringById(R.string.scan_product_check_info))
        this.productTitle = ObservableField<String?>("")
        this.productUrl = ObservableField<String?>("")
        this.firstPhotoUrl = ObservableField<String?>("")
        this.secondPhotoUrl = ObservableField<String?>("")
        this.thirdPhotoUrl = ObservableField<String?>("")
    }
}
