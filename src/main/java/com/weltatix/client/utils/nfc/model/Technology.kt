/*
 * Pairs each constant with the fully qualified name of an Android NFC tech class.
 */
package com.weltatix.client.utils.nfc.model

enum class Technology(private val code: String) {

    NfcA("android.nfc.tech.NfcA"),
    MifareUltralight("android.nfc.tech.MifareUltralight");
}
