/*
 * Room data access for the android_app_stores table, which is read back in ascending sortIndex
 * order.
 */
package app.core

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.weltatix.client.data.local.db.entity.AppStoreEntity

@Dao
interface AppStoreDao {

    @Query("SELECT * FROM android_app_stores ORDER BY sortIndex ASC")
    fun getAll(): List<AppStoreEntity>

    /**
     * REPLACE overwrites a row whose key clashes instead of failing; the result holds one row id
     * per entity.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(apps: List<AppStoreEntity>): List<Long>

    /**
     * Returns the number of rows removed.
     */
    @Query("DELETE FROM android_app_stores")
    fun deleteAll(): Int
}
