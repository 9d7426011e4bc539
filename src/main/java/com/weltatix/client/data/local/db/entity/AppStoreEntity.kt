package com.weltatix.client.data.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** 跳转App */
@Entity(tableName = "android_app_stores")
data class AppStoreEntity(
    @PrimaryKey
    val id: String,
    val key: String,
    val titleZh: String,
    val titleEn: String,
    val sortIndex: String,
    val iconUrl: String,
    val link: String,
    val visible: Boolean = true
)
