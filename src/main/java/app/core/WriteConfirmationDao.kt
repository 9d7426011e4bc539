/*
 * Room data access for write confirmations, listed newest first by timestamp and removed by their
 * secret.
 */
package app.core

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.weltatix.client.data.local.db.entity.WriteConfirmationEntity

@Dao
interface WriteConfirmationDao {

    @Query("SELECT * FROM write_confirmation ORDER BY timestamp DESC")
    suspend fun getAll(): List<WriteConfirmationEntity>

    @Insert
    suspend fun insert(confirmationEntity: WriteConfirmationEntity): Long

    /**
     * Deletes every row with this secret and returns how many were removed, so 0 means none
     * matched.
     */
    @Query("DELETE FROM write_confirmation WHERE secret = :secret")
    suspend fun deleteBySecret(secret: String): Int
}
