/*
 * Writes gzip framing around a raw deflate stream. Init puts the fixed ten-byte header into the
 * buffered sink, and each write adds its bytes to a CRC32 before DeflaterSink compresses them.
 * Close finishes deflation, then appends the CRC and the uncompressed size. The header carries no
 * optional fields, so FLG is zero.
 */
package com.weltatix.client.ui.custom.dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import java.io.IOException
import java.util.zip.CRC32
import java.util.zip.Deflater
import app.core.Buffer
import app.core.BufferedSink
import app.core.DialogRateOurAppBinding
import app.core.Okio
import app.core.RateOurAppDialogViewModel
import app.core.Sink
import app.core.Timeout
import app.core.Util

    // Sink that writes gzip data: a header, the deflated body and a CRC and size trailer.
    class GzipSink(sink: Sink?) : Sink {
        private var closed: Boolean = false

        private val crc: CRC32 = CRC32()

        private val deflater: Deflater

        private val sink: BufferedSink

        private val deflaterSink: AcceptPrivacyPolicyDialog.DeflaterSink

        init {
            if (sink == null) {
                throw IllegalArgumentException("sink == null")
            }
            // nowrap true gives raw deflate with no zlib wrapper, since the gzip framing is
            // written here.
            deflater = Deflater(Deflater.DEFAULT_COMPRESSION, true)
            this.sink = Okio.buffer(sink)
            deflaterSink = AcceptPrivacyPolicyDialog.DeflaterSink(this.sink, deflater)

            val buffer = this.sink.buffer()
            // 8075 is 0x1f8b, the ID pair that GzipSource checks for.
            buffer.writeShort(8075) //  ID 1 and 2: magic number
            buffer.writeByte(8) //  CM 1: compression method
            buffer.writeByte(0) //  FLG 1: flags
            buffer.writeInt(0) //  MTIME 4: modification time
            buffer.writeByte(0) //  XFL 1: extra flags
            buffer.writeByte(0) //  OS 1
        }

        @Throws(IOException::class)
        override fun write(source: Buffer, byteCount: Long) {
            if (byteCount < 0) {
                throw IllegalArgumentException("byteCount < 0: $byteCount")
            } else if (byteCount == 0L) return

            // The CRC is taken first, from the source's head, while those bytes are still there to
            // read.
            updateCrc(source, byteCount)
            deflaterSink.write(source, byteCount)
        }

        @Throws(IOException::class)
        override fun flush() {
            deflaterSink.flush()
        }

        override fun timeout(): Timeout {
            return sink.timeout()
        }

        @Throws(IOException::class)
        override fun close() {
            // A second close does nothing, even when the first one failed.
            if (closed) return

            // Emit the GZIP trailer: CRC and size.
            var thrown: Throwable? = null
            // Each step runs even if an earlier one threw. Only the first error is kept and
            // rethrown at the end, so the deflater is ended and the sink closed either way.
            try {
                deflaterSink.deflater.finish()
                deflaterSink.deflate(false)
                sink.writeIntLe(crc.value.toInt()) //  CRC of uncompressed data
                // Truncated to Int, because the size field holds the length modulo 2^32.
                sink.writeIntLe(deflater.bytesRead.toInt()) //  total uncompressed data size
            } catch (e: Throwable) {
                thrown = e
            }

            try {
                deflater.end()
            } catch (e: Throwable) {
                if (thrown == null) thrown = e
            }

            try {
                sink.close()
            } catch (e: Throwable) {
                if (thrown == null) thrown = e
            }

            closed = true

            if (thrown != null) Util.sneakyRethrow(thrown)
        }

        private fun updateCrc(buffer: Buffer, byteCount: Long) {
            var remaining = byteCount
            var s = buffer.head
            while (remaining > 0) {
                // Hashes at most the readable bytes of each segment. For 8200 bytes over segments
                // of 8192 and 100, it hashes 8192 and then 8.
                val toHash = Math.min(remaining, (s!!.limit - s.pos).toLong()).toInt()
                crc.update(s.data, s.pos, toHash)
                remaining -= toHash.toLong()
                s = s.next
            }
        }
    }
