package app.core

import androidx.databinding.ObservableField
import androidx.navigation.NavController
import com.weltatix.client.R

/**
 * View model of the terms pages. Like AboutViewModel, it gives the tabs layout its title and
 * goes back when the layout's back icon is tapped.
 */
class TermsViewModel : BaseViewModel(), TextHolder {

    var navController: NavController? = null

    // The title of the profile menu item that opens this screen.
    override val message = ObservableField<String?>(resourceRepository.getStringById(R.string.terms_and_conditions))

    override fun navigateUp() {
        navController?.navigateUp()
    }
}
