package app.core

import android.nfc.Tag
import java.io.IOException

/**
 * A connection to one tag: the raw command channel and the secret page (page 32) that
 * NfcATagConnection reads and writes.
 */
interface NfcTagSource {
    val tag: Tag

    @Throws(IOException::class)
    fun connect()

    @Throws(IOException::class)
    fun close()

    fun isConnected(): Boolean

    @Throws(IOException::class)
    fun read(): ByteArray

    @Throws(IOException::class)
    fun write(data: ByteArray?)

    @Throws(IOException::class)
    fun transceive(req: ByteArray): ByteArray
}
