/*
 * Exposes the application name as the bound page message and forwards up-navigation to a
 * NavController assigned from outside; without one, navigateUp does nothing.
 */
package app.core

import android.util.Log
import androidx.databinding.ObservableField
import androidx.navigation.NavController
import com.weltatix.client.R

class AboutViewModel : BaseViewModel(), TextHolder {
    private val TAG = "AboutViewModel"

    var navController: NavController? = null

    private val title = ObservableField<String?>()

    /**
     * Returns the same field that init fills, so bindings on message show the application name.
     */
    override val message: ObservableField<String?>
        get() = title

    init {
        val textTitle = resourceRepository.getStringById(R.string.application_name)
        Log.d(TAG, "Page title = $textTitle")
        title.set(textTitle)
    }

    override fun navigateUp() {
        navController?.navigateUp()
    }
}
