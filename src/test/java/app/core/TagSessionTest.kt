/*
 * Opens a session through NfcReaderFactory on a StandInTag built from a uid seed, then reads and
 * writes the secret and the NDEF record. Each write is checked twice: through the session and on
 * the label object. The second test checks that a different password is refused with an exception.
 */
package app.core

import android.app.Application
import android.net.Uri
import android.nfc.NfcAdapter
import android.nfc.Tag
import com.weltatix.client.utils.nfc.exception.ChipPasswordsDoestMatchException
import com.weltatix.client.utils.nfc.model.TTStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubnfc.StandInTag

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TagSessionTest {
    // GET /v1/password answers the seed's password 12345678 (hex) as a decimal Int
    private val password = "305419896".toInt()

    @Test
    fun readsTheLabelAndWritesTheNewSecretAndUrlCode() {
        val label = StandInTag.fromSeed("04A1B2C3D4E580")
        // The Tag comes from the intent's EXTRA_TAG extra, as NFC dispatch delivers it; the second
        // test takes tag() directly.
        val tag = label.intent().getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)!!
        val session = NfcReaderFactory.openSession(tag)

        assertEquals("04A1B2C3D4E580", session.getUid())
        assertEquals("3q2+7w==", session.readSecret(password))
        assertEquals("Q7fK2mP9xR4tV8wY1zB3nC6dE0gH5jLa", session.readNdef())
        assertEquals(TTStatus.CLOSED, session.readTtStatus())

        session.writeSecret("2n1XgQ==", password)
        session.writeNdef(Uri.parse("https://tag.example/p/a1?s=N3wC0de"))
        assertEquals("2n1XgQ==", session.readSecret(password))
        assertEquals("N3wC0de", session.readNdef())
        // These read the label object itself, so they check that the writes reached the label and
        // not just the session.
        assertEquals("2n1XgQ==", label.secret())
        assertEquals("https://tag.example/p/a1?s=N3wC0de", label.url())
    }

    @Test(expected = ChipPasswordsDoestMatchException::class)
    fun wrongPasswordIsRefusedByTheLabel() {
        val session = NfcReaderFactory.openSession(StandInTag.fromSeed("04A1B2C3D4E580").tag())
        session.readSecret("0BADC0DE".toLong(16).toInt())
    }
}
