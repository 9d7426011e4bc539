package app.core

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController

/**
 * State of the feed screen (FeedFragment fills it from the account; FragmentFeedBindingImpl shows it).
 */
class FeedViewModel : BaseViewModel() {
    @JvmField
    var navController: NavController? = null

    @JvmField
    val displayName = ObservableField<String>()
    @JvmField
    val accountStatus = ObservableField<String>()
    @JvmField
    val tokenBalance = ObservableField<String>()
    @JvmField
    val isGuest = ObservableBoolean()
    @JvmField
    val isMember = ObservableBoolean()
    @JvmField
    val showAccountActions = ObservableBoolean()
    /**
     * True until FeedFragment has read the account.
     */
    @JvmField
    val showLoading = ObservableBoolean(true)

    val feedItems = MutableLiveData<List<FeedAdapter.FeedItem>>()
    val openVideoEvent = EventLiveData<Any>()

    /**
     * No support-dialog destination exists in the app, so the support button dials the support
     * number.
     */
    @JvmField
    val supportState = MutableLiveData(SupportState(false))
}
