/*
 * Declares the Room database over three tables and exposes DAOs for two of them, app stores and
 * write confirmations.
 */
package com.weltatix.client.data.local.db

import androidx.room.Database
import androidx.room.RoomDatabase
import app.core.AppStoreDao
import app.core.WriteConfirmationDao
import com.weltatix.client.data.local.db.entity.AppStoreEntity
import com.weltatix.client.data.local.db.entity.ScanRewardEntity
import com.weltatix.client.data.local.db.entity.WriteConfirmationEntity

/**
 * Room 数据库入口
 */
@Database(
    entities = [WriteConfirmationEntity::class, ScanRewardEntity::class, AppStoreEntity::class],
    version = 2,
    exportSchema = true
)
/**
 * Changing any listed entity needs a higher version number, or Room refuses to open the database
 * because its stored schema no longer matches.
 */
abstract class AppDatabase : RoomDatabase() {
    companion object {}

    abstract fun getAppStoreDao(): AppStoreDao
    abstract fun getWriteConfirmationDao(): WriteConfirmationDao
}
