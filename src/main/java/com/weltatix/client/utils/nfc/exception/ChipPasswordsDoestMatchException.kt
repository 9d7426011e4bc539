/*
 * An argument exception that takes no message, named for mismatched chip passwords.
 */
package com.weltatix.client.utils.nfc.exception

class ChipPasswordsDoestMatchException : IllegalArgumentException()
