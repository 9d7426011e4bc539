package com.weltatix.client.data.local.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * 扫码领取奖励的队列。
 */
@Entity(tableName = "get_reward_for_scan_queue")
data class ScanRewardEntity(
    @PrimaryKey
    val id: String = UUID.randomUUID().toString(),
    val chipId: String,
)
