package app.core

import android.nfc.Tag
import java.io.IOException

/** Opens a session on a discovered tag over NfcA, the tech the foreground dispatch asks for. */
object NfcReaderFactory {

    /** Connects to the tag; the session keeps the connection, and with it the PWD_AUTH state. */
    @Throws(IOException::class)
    fun openSession(tag: Tag): TagSession {
        val source = NfcATagConnection(tag)
        source.connect()
        return TagSession(source)
    }
}
