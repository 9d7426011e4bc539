package app.core

import android.net.Uri
import android.nfc.FormatException
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.TagLostException
import android.util.Base64
import com.weltatix.client.utils.nfc.exception.ChipPasswordsDoestMatchException
import com.weltatix.client.utils.nfc.model.TTStatus
import com.weltatix.client.utils.nfc.model.TagType
import com.weltatix.client.utils.nfc.ntag.NtagOperation
import java.io.IOException

/**
 * One connected label (NTAG 213 / 213 TT). Its memory as the app uses it:
 * - the NDEF message, a URI record `<qr_code>?s=<urlCode>`, in the user pages 4..31;
 * - the secret, 4 bytes in page 32 (the page NfcATagConnection reads and writes), protected by
 *   the chip password: PWD_AUTH must pass before it can be read or written;
 * - on an NTAG 213 TT, the tamper loop status (READ_TT_STATUS).
 * The password and secret are never logged.
 */
class TagSession(private val source: NfcTagSource) {

    /** The UID as upper-case hex without separators, the server's chip_id. */
    fun getUid(): String = source.tag.id.toHexString("")

    /** Authenticates with [password], then reads the secret page; the secret as base64. */
    @Throws(IOException::class)
    fun readSecret(password: Int): String? {
        authenticate(password)
        val data = source.read()
        if (data.size < SECRET_SIZE) return null
        return Base64.encodeToString(data, 0, SECRET_SIZE, Base64.NO_WRAP)
    }

    /** Authenticates with [password], then writes [secret] (base64 of 4 bytes) to the secret page. */
    @Throws(IOException::class)
    fun writeSecret(secret: String, password: Int) {
        val data = Base64.decode(secret, Base64.DEFAULT)
        authenticate(password)
        source.write(data)
    }

    /** Reads the NDEF URL and returns its url code, the value of its `s` query parameter. */
    @Throws(IOException::class, FormatException::class)
    fun readNdef(): String {
        NfcLogger.log.debug("ntag: read NDEF")
        val area = source.transceive(
            byteArrayOf(NtagOperation.FAST_READ.code, NDEF_FIRST_PAGE.toByte(), (SECRET_PAGE - 1).toByte())
        )
        val message = NdefMessage(ndefTlvValue(area))
        val uri = message.records.firstNotNullOfOrNull { it.toUri() }
            ?: throw FormatException("NDEF message holds no URI")
        NfcLogger.log.debug("ntag: NDEF url = $uri")
        return uri.getQueryParameter(URL_CODE_PARAM) ?: throw FormatException("NDEF URI has no url code")
    }

    /** Writes [uri] as the label's NDEF message, in the pages before the secret page. */
    @Throws(IOException::class)
    fun writeNdef(uri: Uri) {
        NfcLogger.log.debug("ntag: write NDEF url = $uri")
        val message = NdefMessage(NdefRecord.createUri(uri)).toByteArray()
        val tlv = byteArrayOf(TLV_NDEF.toByte(), message.size.toByte()) + message + TLV_TERMINATOR.toByte()
        if (message.size >= 0xFF || tlv.size > (SECRET_PAGE - NDEF_FIRST_PAGE) * PAGE_SIZE) {
            throw IOException("NDEF message of ${message.size} bytes does not fit before the secret page")
        }
        val data = tlv.copyOf((tlv.size + PAGE_SIZE - 1) / PAGE_SIZE * PAGE_SIZE)
        for (offset in data.indices step PAGE_SIZE) {
            val page = NDEF_FIRST_PAGE + offset / PAGE_SIZE
            source.transceive(
                byteArrayOf(NtagOperation.WRITE.code, page.toByte()) + data.copyOfRange(offset, offset + PAGE_SIZE)
            )
        }
    }

    /**
     * GET_VERSION tells the chip; an NTAG 213 TT is asked READ_TT_STATUS, any other chip has no
     * tamper loop (NOT_SUPPORTED).
     */
    @Throws(IOException::class)
    fun readTtStatus(): TTStatus {
        val version = source.transceive(byteArrayOf(NtagOperation.GET_VERSION.code)).toHexString("")
        val type = TagType.values().firstOrNull { it != TagType.UNKNOWN_TYPE && TagType.getVersion(it) == version }
            ?: TagType.UNKNOWN_TYPE
        NfcLogger.log.debug("ntag: version = $version, type = $type")
        if (type != TagType.NTAG213TT) return TTStatus.NOT_SUPPORTED
        val reply = source.transceive(byteArrayOf(NtagOperation.READ_TT_STATUS.code, 0))
        return when (reply.getOrNull(TT_STATUS_INDEX)?.toInt()?.toChar()) {
            'O' -> TTStatus.OPENED
            'C' -> TTStatus.CLOSED
            'I' -> TTStatus.INCORRECT
            else -> TTStatus.NOT_CONFIGURED
        }
    }

    /**
     * PWD_AUTH with the 4 password bytes (big-endian). The tag answers its 2-byte PACK; to a wrong
     * password it answers NAK, which transceive throws as an IOException.
     */
    private fun authenticate(password: Int) {
        NfcLogger.log.debug("ntag: PWD_AUTH ***")
        val request = byteArrayOf(
            NtagOperation.PWD_AUTH.code,
            (password ushr 24).toByte(), (password ushr 16).toByte(), (password ushr 8).toByte(), password.toByte()
        )
        val pack = try {
            source.transceive(request)
        } catch (e: TagLostException) {
            throw e
        } catch (e: IOException) {
            throw ChipPasswordsDoestMatchException()
        }
        if (pack.size != PACK_SIZE) throw ChipPasswordsDoestMatchException()
    }

    /** The value of the first NDEF TLV in [area], skipping NULL and other TLVs before it. */
    private fun ndefTlvValue(area: ByteArray): ByteArray {
        var i = 0
        while (i + 1 < area.size) {
            val type = area[i].toInt() and 0xFF
            if (type == TLV_TERMINATOR) break
            if (type == TLV_NULL) {
                i++
                continue
            }
            var length = area[i + 1].toInt() and 0xFF
            var start = i + 2
            if (length == 0xFF && i + 3 < area.size) {
                length = ((area[i + 2].toInt() and 0xFF) shl 8) or (area[i + 3].toInt() and 0xFF)
                start = i + 4
            }
            if (start + length > area.size) break
            if (type == TLV_NDEF) return area.copyOfRange(start, start + length)
            i = start + length
        }
        throw FormatException("no NDEF message on the tag")
    }

    private companion object {
        const val PAGE_SIZE = 4
        const val NDEF_FIRST_PAGE = 4
        const val SECRET_PAGE = 32
        const val SECRET_SIZE = 4
        const val PACK_SIZE = 2
        const val TT_STATUS_INDEX = 4
        const val TLV_NULL = 0x00
        const val TLV_NDEF = 0x03
        const val TLV_TERMINATOR = 0xFE
        const val URL_CODE_PARAM = "s"
    }
}
