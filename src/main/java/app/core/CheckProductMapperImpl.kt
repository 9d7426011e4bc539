/*
 * Turns a product-check reply into a CheckProductReport by building the product, chip, history,
 * reward and client parts separately and joining them in one report. The nested CreateChatroomResp
 * fills its extra message from a Bundle.
 */
package app.core

import android.os.Bundle
import com.weltatix.client.data.remote.model.response.CheckProductResponse
import com.weltatix.client.domain.model.CheckProductReport
import com.weltatix.client.domain.model.ChipInfo
import com.weltatix.client.domain.model.LatLng
import com.weltatix.client.domain.model.ProductInfo
import com.weltatix.client.domain.model.ProductScan
import java.util.Date

class CheckProductMapperImpl : CheckProductMapper {

    override fun toReport(obj: CheckProductResponse): CheckProductReport {
        // A present expirationDate becomes a Date from its number; a missing description type or
        // value becomes an empty string. Both lists are copied into mutable lists.
        val productInfo = ProductInfo(
            title = obj.productInfo.title,
            productUrl = obj.productInfo.productUrl,
            iconUrl = obj.productInfo.iconUrl,
            isOpened = obj.productInfo.isOpened,
            expirationDate = obj.productInfo.expirationDate?.let { Date(it) },
            description = obj.productInfo.description.map { desc ->
                ProductInfo.ProductDescription(desc.type ?: "", desc.value ?: "")
            }.toMutableList(),
            photos = obj.productInfo.photos.map { photo -> ProductInfo.ProductPhoto(photo.url) }.toMutableList()
        )

        // chipId comes from productInfo, not from the top level of the reply, and secret takes
        // newSecret.
        val chipInfo = ChipInfo(
            result = obj.result,
            chipId = obj.productInfo.chipId,
            urlCode = obj.urlCode,
            secret = obj.newSecret,
            qrCode = obj.qrCode
        )

        // valueOf throws IllegalArgumentException when a scan type name matches no ScanType.Type
        // constant, and that aborts the whole mapping.
        val history = obj.history.map { h ->
            ProductScan(
                date = h.date,
                status = h.status,
                address = h.position,
                mapPoint = LatLng(h.mapPoint.lat, h.mapPoint.lon),
                type = ProductScan.ScanType(
                    type = ProductScan.ScanType.Type.valueOf(h.type.type),
                    iconUrl = h.type.iconUrl,
                    description = h.type.description
                )
            )
        }

        // Same rule as the history: an unknown reward type name makes valueOf throw.
        val rewards = obj.rewards.map { r ->
            CheckProductReport.Reward(
                type = CheckProductReport.RewardType.valueOf(r.type),
                wabi = r.wabi,
                rmb = r.rmb
            )
        }

        // Client stays null when the response has no clientInfo.
        val clientInfo = obj.clientInfo?.let { c ->
            CheckProductReport.Client(
                city = c.city,
                balance = CheckProductReport.Client.Balance(c.balance.wabi, c.balance.rmb)
            )
        }
        // Status is always AUTHENTIC here; nothing in the reply changes it.
        return CheckProductReport(
            productInfo = productInfo,
            chipInfo = chipInfo,
            history = history,
            status = CheckProductReport.Status.AUTHENTIC,
            actionId = obj.actionId,
            client = clientInfo,
            rewards = rewards
        )
    }

    class CreateChatroomResp : WXBaseResp {
        private var extMsg: String? = null

        constructor()

        /**
         * fromBundle runs right after super(), so extMsg is read from the bundle during
         * construction; the no-arg constructor leaves it null.
         */
        constructor(bundle: Bundle) : super() {
            fromBundle(bundle)
        }

        override fun fromBundle(bundle: Bundle) {
            super.fromBundle(bundle)
            // A bundle without this key gives null.
            this.extMsg = bundle.getString("_wxapi_create_chatroom_ext_msg")
        }
    }
}
