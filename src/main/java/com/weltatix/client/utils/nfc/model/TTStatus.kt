/*
 * A closed set of status values whose names describe a TT state.
 */
package com.weltatix.client.utils.nfc.model

enum class TTStatus {
    OPENED, CLOSED, INCORRECT, NOT_CONFIGURED, NOT_SUPPORTED
}
