/*
 * Contract for mapping a version-check store record to a database entity, and that entity to
 * AppStore.
 */
package app.core

import com.weltatix.client.data.local.db.entity.AppStoreEntity
import com.weltatix.client.data.remote.model.response.CheckNewVersionResponse
import com.weltatix.client.domain.model.AppStore

interface AppStoreMapper {
    fun toEntity(appStore: CheckNewVersionResponse.AppStore): AppStoreEntity
    fun toDomain(entity: AppStoreEntity): AppStore
}
