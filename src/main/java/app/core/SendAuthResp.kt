/*
 * Reads a WeChat sign-in reply from its Bundle: the base class fills the common response fields,
 * then the auth keys are read. Of those auth fields, only token is public.
 */
package app.core

import android.os.Bundle

/**
 * The WeChat SDK's sign-in response, read from its bundle: `token` holds the auth code.
 */
class SendAuthResp : WXBaseResp {

    var token: String? = null

    private var state: String? = null
    private var url: String? = null
    private var lang: String? = null
    private var country: String? = null

    constructor() : super()

    constructor(bundle: Bundle) : super() {
        fromBundle(bundle)
    }

    override fun fromBundle(bundle: Bundle) {
        // Base fields go first, and any key missing from the bundle leaves its field null.
        super.fromBundle(bundle)
        token = bundle.getString("_wxapi_sendauth_resp_token")
        state = bundle.getString("_wxapi_sendauth_resp_state")
        url = bundle.getString("_wxapi_sendauth_resp_url")
        lang = bundle.getString("_wxapi_sendauth_resp_lang")
        country = bundle.getString("_wxapi_sendauth_resp_country")
    }
}
