/*
 * Keeps a local table of app store entries in sync with the remote version check for "android".
 * getAppStores serves the stored rows when there are any; otherwise it fetches, replaces and
 * returns them. isUpdateAvailable fetches on every call and replaces the stored rows.
 */
package app.core

import com.weltatix.client.data.local.db.entity.AppStoreEntity
import com.weltatix.client.domain.model.AppStore

class AppStoreRepositoryImpl(
    private val updateService: UpdateServiceProvider,
    private val appStoreDao: AppStoreDao,
    private val localStorage: UserSession,
    private val appStoreConverter: AppStoreMapper
) : AppStoreRepository {

    override suspend fun getAppStores(): List<AppStore> {
        appStoreDao.getAll().also {
            // An empty table counts as missing data, so a server reply with no stores leads to a
            // new fetch on every call.
            if (it.isNotEmpty()) {
            return it.map { appStoreEntity ->
                appStoreConverter.toDomain(appStoreEntity)
            }}
        }

        // Local data not found, fetch it from remote API
        val result = updateService.checkNewVersion("android")
        // A null storesList becomes an empty list, so the table is cleared and an empty result is
        // returned.
        val appStoreEntities = result
            .storesList?.map { appStoreConverter.toEntity(it) } ?: ArrayList<AppStoreEntity>()
        // Save the result in local storage
        appStoreDao.deleteAll()
        appStoreDao.insertAll(appStoreEntities)

        return appStoreEntities.map { appStoreConverter.toDomain(it) }
    }

    override suspend fun isUpdateAvailable(): Boolean {
        val appStoreEntities = updateService.checkNewVersion("android").storesList?.map {
            appStoreConverter.toEntity(it)
        } ?: ArrayList<AppStoreEntity>()

        // save the latest one to local
        appStoreDao.deleteAll()
        appStoreDao.insertAll(appStoreEntities)
        return true
    }
}
