/*
 * Receives WeChat SDK callbacks. onCreate builds an IWXAPI, passes the launching intent to
 * handleIntent so the SDK can dispatch to onReq or onResp on this handler, and then finishes
 * without a screen of its own. onResp branches on the error code: success stores the response's
 * token in the shared authCode, each other listed code shows a toast, and any unlisted code is
 * only logged.
 */
package com.weltatix.client.ui.wx

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import app.core.SendAuthResp
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信登录响应和请求都会回调这里
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private var wxApi : IWXAPI? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false )
        wxApi?.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {
        Log.d("WXEntryActivity",req.toString())
    }

    override fun onResp(resp: BaseResp) {
        Log.d("WXAPI_ERR_CODE",resp.errCode.toString())
        // WeChat SDK error codes
        when(resp.errCode){
            BaseResp.ErrCode.ERR_OK -> {
                // A failure while reading the token is caught and shown as a toast, and authCode
                // keeps its previous value.
                try {
                    // The SDK's response is read back through its bundle; a response that is not
                    // a sign-in response carries no token, so the code stays null.
                    authCode = SendAuthResp(Bundle().also { resp.toBundle(it) }).token
                    Log.d("WECHAT code:", "auth code received")

                }catch (e : Exception){
                    Toast.makeText(this, "Exception while parsing token", Toast.LENGTH_LONG).show()

                }

            }
            BaseResp.ErrCode.ERR_AUTH_DENIED ->{
                Toast.makeText(this, "User denied the request", Toast.LENGTH_LONG).show()
            }
            BaseResp.ErrCode.ERR_USER_CANCEL ->{
                Toast.makeText(this, "User canceled the request", Toast.LENGTH_LONG).show()
            }
            BaseResp.ErrCode.ERR_UNSUPPORT ->{
                Toast.makeText(this, "ERR_UNSUPPORT", Toast.LENGTH_LONG).show()
            }
            BaseResp.ErrCode.ERR_BAN ->{
                Toast.makeText(this, "Incorrect app signature", Toast.LENGTH_LONG).show()
            }


        }
    }

    companion object{
        /**
         * Because it lives in the companion, the value is shared across all instances for the life
         * of the process, and each successful response overwrites it.
         */
        private var authCode : String? = null
    }

}
