/*
 * Groups reward reply models; the private constructor keeps the outer class from being
 * instantiated.
 */
package com.weltatix.client.data.remote.model.response

import java.io.Serializable

class RewardResponse private constructor() {
    data class RewardForScanResponse(
        val value: Float = 0f,
        val rmbToAdd: Float = 0f,
        val isFirst: Boolean = false
    ) : Serializable
}
