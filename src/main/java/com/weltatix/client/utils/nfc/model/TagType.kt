/*
 * Pairs each known tag type with a fixed version string and a vendor; UNKNOWN_TYPE carries no
 * vendor.
 */
package com.weltatix.client.utils.nfc.model

enum class TagType(private val version: String, val vendor: Vendor?) {

    NTAG213("0004040201000F03", Vendor.NTAG),
    NTAG213TT("0004040203000F03", Vendor.NTAG),

    UNKNOWN_TYPE("", null);

    companion object {
        /**
         * Returns the private version, which callers cannot read from the enum directly.
         */
        fun getVersion(type: TagType): String {

            return type.version
        }
    }

    enum class Vendor {
        NTAG
    }
}
