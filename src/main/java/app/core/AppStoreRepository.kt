/*
 * Suspending contract for listing app stores and checking for updates.
 */
package app.core

import com.weltatix.client.domain.model.AppStore

interface AppStoreRepository {
    suspend fun getAppStores(): List<AppStore>
    suspend fun isUpdateAvailable(): Boolean
}
