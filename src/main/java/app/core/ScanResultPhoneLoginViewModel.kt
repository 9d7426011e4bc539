/*
 * After a phone login succeeds, fetches the product check report for scanActionId and opens the
 * product check result screen with it. The lookup runs on the caller's coroutine context, while
 * loading changes and navigation run on the main dispatcher. scanActionId and navController must
 * be set first, and a null navController skips navigation. Any exception resets loading and goes
 * to handleError.
 */
package app.core

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.weltatix.client.R
import com.weltatix.client.domain.model.CheckProductReport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ScanResultPhoneLoginViewModel : LoginViewModel() {

    var scanActionId: String? = null
    var navController: NavController? = null
    /**
     * Koin's inject returns a Lazy, so the repository is resolved only when the first lookup reads
     * value.
     */
    private val productCheckRepositoryLazy = getKoin().scope.inject<ProductCheckRepository>()

    suspend fun onSuccessPhoneLogin() {
        try {
            withContext(Dispatchers.Main) { loading.value = true }
            // scanActionId!! throws if it was never set. The catch below turns that into
            // handleError, like a failed lookup, instead of a crash.
            val report: CheckProductReport = productCheckRepositoryLazy.value.lookupProductReport(scanActionId!!)

            withContext(Dispatchers.Main) {
                loading.value = false

                // Popping up to nav_graph_main inclusively removes that graph from the back stack
                // before the result screen opens.
                val navOptions: NavOptions = NavOptions.Builder()
                    .setExitAnim(androidx.navigation.ui.ktx.R.anim.nav_default_exit_anim)
                    .setEnterAnim(androidx.navigation.ui.ktx.R.anim.nav_default_enter_anim)
                    .setPopExitAnim(androidx.navigation.ui.ktx.R.anim.nav_default_pop_exit_anim)
                    .setPopEnterAnim(androidx.navigation.ui.ktx.R.anim.nav_default_pop_enter_anim)
                    .setPopUpTo(R.id.nav_graph_main, true)
                    .build()
                navController?.navigate(R.id.action_global_product_check_result_fragment, Bundle().also { it.putSerializable("check_product_report_obj", report) }, navOptions)
            }

        } catch (error: Exception) {
            withContext(Dispatchers.Main) {
                loading.value = false
                handleError(error)
            }
        }
    }

}
