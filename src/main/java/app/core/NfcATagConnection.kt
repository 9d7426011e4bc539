/*
 * Wraps an NFC-A tag as an NfcTagSource by delegating connect, close and raw exchange to NfcA with
 * debug logging. read and write both address page 32 with fixed command layouts, and the I/O calls
 * need connect to have succeeded first. The companion converts a Drawable into a Bitmap.
 */
package app.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.nfc.Tag
import android.nfc.tech.NfcA
import com.weltatix.client.utils.nfc.ntag.NtagOperation
import java.io.IOException

class NfcATagConnection(override val tag: Tag) : NfcTagSource {

    companion object {
        @JvmStatic
        fun drawableToBitmap(drawable: Drawable?): Bitmap? {
            if (drawable == null) return null
            return when (drawable) {
                is BitmapDrawable -> drawable.bitmap
                else -> {
                    // A drawable without constant state yields null.
                    val constantState = drawable.constantState ?: return null
                    // mutate keeps setBounds from changing the shared state of the original
                    // drawable.
                    val mutableDrawable = constantState.newDrawable().mutate()
                    // The size comes from the intrinsic dimensions, so a drawable that reports
                    // none (-1) makes createBitmap throw.
                    val bitmap = Bitmap.createBitmap(
                        mutableDrawable.intrinsicWidth,
                        mutableDrawable.intrinsicHeight,
                        Bitmap.Config.ARGB_8888
                    )

                    val canvas = Canvas(bitmap)
                    mutableDrawable.setBounds(0, 0, canvas.width, canvas.height)
                    mutableDrawable.draw(canvas)
                    bitmap
                }
            }
        }
    }

    /**
     * Construction requires a tag that supports NFC-A.
     */
    private val nfcA: NfcA = NfcA.get(tag)


    @Throws(IOException::class)
    override fun connect() {
        NfcLogger.log.debug("nfca: connecting")
        nfcA.connect()
        NfcLogger.log.debug("nfca: connected")
    }

    @Throws(IOException::class)
    override fun close() {
        NfcLogger.log.debug("nfca: close")
        nfcA.close()
    }

    override fun isConnected(): Boolean {
        NfcLogger.log.debug("nfca: isConnected = " + nfcA.isConnected)
        return nfcA.isConnected
    }

    @Throws(IOException::class)
    override fun read(): ByteArray {
        NfcLogger.log.debug("nfca: read address = 32")
        val readCommand = byteArrayOf(
            NtagOperation.READ.code,
            32 // 页地址
        )
        val readData = nfcA.transceive(readCommand)
        NfcLogger.log.debug("nfca: read completed")
        return readData
    }

    @Throws(IOException::class)
    override fun write(data: ByteArray?) {
        NfcLogger.log.debug("nfca: write address = 32 | data = ${data?.toHexString(" ")}")
        // The command is six bytes: the opcode, page 32, then one page of four data bytes.
        val writeCommand = ByteArray(1 + 1 + 4) // 操作码(1) + 页地址(1) + 数据(4)
        writeCommand[0] = NtagOperation.WRITE.code
        writeCommand[1] = 32 // 页地址
        // With null data the four data bytes stay zero. Only the first four bytes of longer data
        // are sent, and data shorter than four bytes makes arraycopy throw.
        data?.let {
            System.arraycopy(data, 0, writeCommand, 2, 4)
        }
        val writeResult = nfcA.transceive(writeCommand)
        NfcLogger.log.debug("nfca: write result: ${writeResult.contentToString()}")
        NfcLogger.log.debug("nfca: write completed")
    }

    override fun transceive(req: ByteArray): ByteArray {
        NfcLogger.log.debug("nfca: exec: " + req.toHexString(" "))
        // Sends the request unchanged and returns the tag's reply without logging it.
        return nfcA.transceive(req)
    }
}
