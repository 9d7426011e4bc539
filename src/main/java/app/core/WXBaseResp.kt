package app.core

import android.os.Bundle

/**
 * Base of the WeChat response types kept in this app (SendAuthResp, CheckProductMapperImpl.CreateChatroomResp,
 * CircleCropTransformation.JoinChatroomResp): the common response fields, read from the bundle
 * the WeChat app sends back, under the WeChat SDK's keys.
 */
open class WXBaseResp {
    var errCode: Int = 0
    var errStr: String? = null
    var transaction: String? = null
    var openId: String? = null

    open fun fromBundle(bundle: Bundle) {
        errCode = bundle.getInt("_wxapi_baseresp_errcode")
        errStr = bundle.getString("_wxapi_baseresp_errstr")
        transaction = bundle.getString("_wxapi_baseresp_transaction")
        openId = bundle.getString("_wxapi_baseresp_openId")
    }
}
