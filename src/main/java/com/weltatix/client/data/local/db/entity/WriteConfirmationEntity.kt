package com.weltatix.client.data.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * 写入后的确认表。
 */
@Entity(tableName = "write_confirmation")
data class WriteConfirmationEntity(
    @PrimaryKey
    val id: String = UUID.randomUUID().toString(),
    val chipId: String,
    val result: String,
    val secret: String,
    val confirmUrl: Int,
    val confirmSecret: Int,
    val timestamp: Long = System.currentTimeMillis()
)
