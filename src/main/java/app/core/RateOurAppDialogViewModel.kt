/*
 * When the view model is created, it loads the app store list once on an IO coroutine. Each store
 * becomes an AppItemModel with its key, icon URL, link and a store icon looked up by key. The list
 * is then published as an AppListAdapter through an ObservableField for data binding.
 */
package app.core

import androidx.databinding.ObservableField
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RateOurAppDialogViewModel : BaseMessageViewModel() {
    private val appStoreRepositoryLazy: Lazy<AppStoreRepository> =
        getKoin().scope.inject<AppStoreRepository>()
    /**
     * The repository is resolved from Koin on first access, which happens inside the IO coroutine.
     */
    private val appStoreRepository get() = appStoreRepositoryLazy.value
    val appStores = ObservableField<AppListAdapter>()

    init {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val urlList = appStoreRepository.getAppStores()
                    .map {
                        AppListAdapter.AppItemModel(
                            it.key,
                            it.iconUrl,
                            it.link,
                            resourceRepository.getStoreIcon(it.key)
                        )
                    }
                // Until this runs, the field holds null, and set is called from the IO thread.
                appStores.set(AppListAdapter(urlList))
            } catch (e: Exception) {
                // After a failure the stack trace is printed and appStores is left unset.
                e.printStackTrace()
                withContext(Dispatchers.Main) {

                }
            }
        }
    }
}
