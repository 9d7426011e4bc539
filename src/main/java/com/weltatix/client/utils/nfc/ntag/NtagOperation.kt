/*
 * Pairs each NTAG operation with its one-byte command code; codes above 0x7F need toByte() because
 * Kotlin's Byte is signed.
 */
package com.weltatix.client.utils.nfc.ntag

enum class NtagOperation(val code: Byte) {

    GET_VERSION(0x60.toByte()),
    READ(0x30),
    FAST_READ(0x3A),
    WRITE(0xA2.toByte()),
    READ_CNT(0x39),
    PWD_AUTH(0x1B),
    READ_SIG(0x3C),

    SECTOR_SELECT(0xC2.toByte()),
    READ_TT_STATUS(0xA4.toByte()),

    MFULC_AUTH1(0x1A),
    MFULC_AUTH2(0xAF.toByte())
}
