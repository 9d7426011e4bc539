/*
 * Holds an integer-keyed map of items and a static check that an end index does not exceed a size.
 * It also nests a request type that copies a language and a country string to and from a Bundle
 * under fixed keys.
 */
package app.core

import android.os.Bundle

open class ItemMap {

    companion object {
        @JvmStatic
        fun checkToIndex(toIndex: Int, size: Int) {
            // Equal values pass, so toIndex 5 with size 5 is accepted, while 6 with size 5 throws.
            if (toIndex > size) throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
        }
    }

    /**
     * Reading this before assignment throws, so the no-argument constructor requires a later
     * assignment.
     */
    lateinit var items: Map<Int, Item>

    constructor()

    constructor(map: Map<Int, Item>) {
        items = map
    }

    class GetMessageReq : WXBaseReq {
        private var lang: String? = null
        private var country: String? = null

        constructor()

        constructor(bundle: Bundle) : super() {
            fromBundle(bundle)
        }

        override fun fromBundle(bundle: Bundle) {
            super.fromBundle(bundle)
            // These keys must match those written in toBundle, or the values read back are null.
            this.lang = bundle.getString("_wxapi_getmessage_req_lang")
            this.country = bundle.getString("_wxapi_getmessage_req_country")
        }

        override fun getType(): Int {
            return 3
        }

        override fun validate(): Boolean {
            return true
        }

        override fun toBundle(bundle: Bundle) {
            super.toBundle(bundle)
            bundle.putString("_wxapi_getmessage_req_lang", this.lang)
            bundle.putString("_wxapi_getmessage_req_country", this.country)
        }
    }
}
