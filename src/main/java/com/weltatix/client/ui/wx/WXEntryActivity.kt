package com.weltatix.client.ui.wx

import android.app.Activity
import android.os.Bundle
import android.support.v4.media.session.WxApiFactory
import android.util.Log
import android.widget.Toast
import app.core.SendAuthResp
import app.core.WXBaseReq
import app.core.WXBaseReq2
import app.core.WxApi
import app.core.WxEventHandler

/**
 * 微信登录响应和请求都会回调这里
 */
class WXEntryActivity : Activity(), WxEventHandler {
    private var wxApi : WxApi? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi = WxApiFactory.create(this, "YOUR_WECHAT_APP_ID", false )
        wxApi?.handleIntent(intent, this)
        // This activity has no view of its own and closes right after handing the intent on.
        finish()
    }

    override fun onWxRequest(req: WXBaseReq2) {
        Log.d("WXEntryActivity",req.toString())
    }

    override fun onWxResponse(resp: WXBaseReq) {
        Log.d("WXAPI_ERR_CODE",resp.errCode.toString())
        // WeChat SDK error codes
        when(resp.errCode){
            // Codes not listed here are only logged.
            0 -> {
                try {
                    // Any response that is not a SendAuthResp throws on this cast and ends in the
                    // toast below.
                    authCode = (resp as SendAuthResp).token
                    Log.d("WECHAT code:", "auth code received")

                }catch (e : Exception){
                    Toast.makeText(this, "Exception while parsing token", Toast.LENGTH_LONG).show()

                }

            }
            -4 ->{
                Toast.makeText(this, "User denied the request", Toast.LENGTH_LONG).show()
            }
            -2 ->{
                Toast.makeText(this, "User canceled the request", Toast.LENGTH_LONG).show()
            }
            -5 ->{
                Toast.makeText(this, "ERR_UNSUPPORT", Toast.LENGTH_LONG).show()
            }
            -6 ->{
                Toast.makeText(this, "Incorrect app signature", Toast.LENGTH_LONG).show()
            }


        }
    }

    companion object{
        /**
         * Kept in the companion, so the value is shared by every instance and outlives the
         * finished activity.
         */
        private var authCode : String? = null
    }

}
