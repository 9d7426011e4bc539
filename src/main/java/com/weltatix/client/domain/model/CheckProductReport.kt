/*
 * Carries the outcome of a product check: nullable product and chip details, scan history, a
 * required status, and an optional action id, client and rewards, with both lists empty by
 * default. Every nested type is Serializable too, so a whole report serializes in one piece.
 */
package com.weltatix.client.domain.model

import java.io.Serializable
import java.util.ArrayList

data class CheckProductReport(
    val productInfo: ProductInfo?,
    val chipInfo: ChipInfo?,
    val history: List<ProductScan> = ArrayList(),
    val status: Status,
    val actionId: String? = null,
    val client: Client? = null,
    val rewards: List<Reward> = ArrayList()
) : Serializable {

    /**
     * Each verdict carries a readable label for display.
     */
    enum class Status(val displayName: String) : Serializable {
        AUTHENTIC("Authentic"),
        FAKE("Fake"),
        ON_INVESTIGATION("On investigation")
    }

    enum class RewardType : Serializable { SCAN_REWARD, UNKNOWN }

    data class Client(
        val city: String?,
        val balance: Balance
    ) : Serializable {
        data class Balance(
            val wabi: Float,
            val rmb: Float
        ) : Serializable
    }

    data class Reward(
        val type: RewardType,
        val wabi: Double,
        val rmb: Double
    ) : Serializable

}
