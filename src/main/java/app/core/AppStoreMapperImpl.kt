/*
 * Converts a store entry from the update-check reply into a Room entity for storage, and a stored
 * entity into the domain AppStore; both directions copy the same eight fields.
 */
package app.core

import com.weltatix.client.data.local.db.entity.AppStoreEntity
import com.weltatix.client.data.remote.model.response.CheckNewVersionResponse
import com.weltatix.client.domain.model.AppStore

/**
 * Copies a store entry field by field between the update-check reply, the Room row and the
 * domain model.
 */
class AppStoreMapperImpl : AppStoreMapper {
    /**
     * No field is defaulted, checked or transformed here, so each value passes through exactly as
     * the reply gave it.
     */
    override fun toEntity(appStore: CheckNewVersionResponse.AppStore): AppStoreEntity = AppStoreEntity(
        id = appStore.id,
        key = appStore.key,
        titleZh = appStore.titleZh,
        titleEn = appStore.titleEn,
        sortIndex = appStore.sortIndex,
        iconUrl = appStore.iconUrl,
        link = appStore.link,
        visible = appStore.visible
    )

    override fun toDomain(entity: AppStoreEntity): AppStore = AppStore(
        id = entity.id,
        key = entity.key,
        titleZh = entity.titleZh,
        titleEn = entity.titleEn,
        sortIndex = entity.sortIndex,
        iconUrl = entity.iconUrl,
        link = entity.link,
        visible = entity.visible
    )
}
