package com.weltatix.client.domain.model

/** Data class for giving the user a reward. */
data class ScanReward(
    val value: Float = 0.0f,
    val rmbToAdd: Float = 0.0f,
    val isFirst: Boolean = false
)
