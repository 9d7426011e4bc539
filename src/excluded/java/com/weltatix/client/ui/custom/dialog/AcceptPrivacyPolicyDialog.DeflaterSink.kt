/*
 * Compresses every byte written to it with a Deflater and writes the compressed output into a
 * wrapped BufferedSink. write hands the source buffer's head segment straight to the deflater, and
 * deflate drains the output into writable segments of the sink's buffer. deflate emits complete
 * segments as they fill. flush forces a sync flush before flushing the sink. close finishes the
 * stream, ends the deflater and closes the sink, and it rethrows only the first failure.
 */
package com.weltatix.client.ui.custom.dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.weltatix.client.R
import com.weltatix.client.domain.repository.AppConfigurationRepository
import java.io.IOException
import java.util.zip.Deflater
import app.core.Buffer
import app.core.BufferedSink
import app.core.Segment
import app.core.SegmentPool
import app.core.Sink
import app.core.Timeout
import app.core.Util
import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement
import org.koin.android.ext.android.inject

    // Sink that compresses everything written to it with the given deflater.
    class DeflaterSink internal constructor(sink: BufferedSink?, deflater: Deflater?) : Sink {
        private val sink: BufferedSink
        internal val deflater: Deflater
        private var closed = false

        /**
         * Both arguments are required; a null for either throws IllegalArgumentException before
         * any field is set.
         */
        init {
            if (sink == null) {
                throw IllegalArgumentException("source == null")
            }
            if (deflater == null) {
                throw IllegalArgumentException("inflater == null")
            }
            this.sink = sink
            this.deflater = deflater
        }

        @Throws(IOException::class)
        override fun write(source: Buffer, byteCount: Long) {
            // Rejects a byteCount below zero or above source.size, so the loop below never reads
            // past the buffered data.
            Util.checkOffsetAndCount(source.size, 0, byteCount)
            var remaining = byteCount
            while (remaining > 0) {

                // Share bytes from the head segment of 'source' with the deflater.
                val head = source.head
                // Feeds at most one segment per pass; for example, with head pos 100, limit 8192
                // and remaining 10000, this pass deflates 8092 bytes and the next pass deflates
                // 1908.
                val toDeflate = Math.min(remaining, (head!!.limit - head.pos).toLong()).toInt()
                // The deflater reads the segment's array in place, so deflate(false) must consume
                // all of it before pos is advanced or the segment is recycled.
                deflater.setInput(head.data, head.pos, toDeflate)
                // Deflate those bytes into sink.
                deflate(false)
                // Mark those bytes as read.
                source.size -= toDeflate.toLong()
                head.pos += toDeflate
                // A fully read head segment is unlinked and returned to the pool so its array can
                // be reused.
                if (head.pos == head.limit) {
                    source.head = head.pop()
                    SegmentPool.recycle(head)
                }
                remaining -= toDeflate.toLong()
            }
        }

        @IgnoreJRERequirement
        @Throws(IOException::class)
        internal fun deflate(syncFlush: Boolean) {
            val buffer = sink.buffer()
            while (true) {
                // Output is written straight into the tail segment's array, filling the room left
                // up to 8192 bytes.
                val s: Segment = buffer.writableSegment(1)

                val result: Int =
                    if (syncFlush) deflater.deflate(
                        s.data,
                        s.limit,
                        8192 - s.limit,
                        Deflater.SYNC_FLUSH
                    )
                    else deflater.deflate(s.data, s.limit, 8192 - s.limit)
                // Produced bytes are committed by advancing limit and the buffer size, and full
                // segments are pushed downstream at once.
                if (result > 0) {
                    s.limit += result
                    buffer.size += result.toLong()
                    sink.emitCompleteSegments()
                } else if (deflater.needsInput()) {
                    // An empty tail here was allocated by writableSegment only for this call and
                    // got no output.
                    if (s.pos == s.limit) {
                        // We allocated a tail segment, but didn't end up needing it. Recycle!
                        buffer.head = s.pop()
                        SegmentPool.recycle(s)
                    }
                    return
                }
                // If result == 0, deflate() should be called again.
            }
        }

        @Throws(IOException::class)
        override fun flush() {
            // Sync-flushing first moves all pending compressed bytes into the sink's buffer, so
            // sink.flush sends them along.
            deflate(true)
            sink.flush()
        }

        @Throws(IOException::class)
        override fun close() {
            // A second close does nothing.
            if (closed) return
            // Each cleanup step runs even if an earlier one fails, and only the first Throwable is
            // kept.
            var thrown: Throwable? = null
            try {
                // finish followed by a drain writes the remaining compressed data and the stream
                // trailer.
                deflater.finish()
                deflate(false)
            } catch (e: Throwable) {
                thrown = e
            }
            try {
                deflater.end()
            } catch (e: Throwable) {
                if (thrown == null) {
                    thrown = e
                }
            }
            try {
                sink.close()
            } catch (e: Throwable) {
                if (thrown == null) {
                    thrown = e
                }
            }
            // The flag is set even when a step failed, so a retry of close does not repeat
            // cleanup.
            closed = true
            if (thrown != null) Util.sneakyRethrow(thrown)
        }

        /**
         * Timeouts come from the wrapped sink.
         */
        override fun timeout(): Timeout {
            return sink.timeout()
        }

        override fun toString(): String {
            return "DeflaterSink(" + sink + ")"
        }


    }
