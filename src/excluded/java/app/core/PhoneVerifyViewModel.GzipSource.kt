/*
 * Reads a gzip stream from upstream and returns the inflated bytes, through a state machine that
 * read drives. The first non-empty read parses the header. The deflated body then passes through
 * InflaterSource, and when it reports end the trailer is checked. A CRC32 is updated over every
 * inflated byte appended to the sink, and readTrailer compares that CRC and the inflater's output
 * count with the trailer. When the header is flagged as carrying its own CRC, that CRC is checked
 * and the checksum reset, so the header does not count towards the body CRC.
 */
package app.core
import android.os.CountDownTimer
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.weltatix.client.domain.model.Account
import com.weltatix.client.domain.model.Country
import java.io.EOFException
import java.io.IOException
import java.util.zip.CRC32
import java.util.zip.Inflater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.core.Buffer
import app.core.Source
import app.core.Timeout
import okio.buffer

    class GzipSource(upstream: Source) : Source {
        /**
         * The state only moves forward: header, body, trailer, then DONE. In DONE every read
         * returns -1.
         */
        private var readState = READ_HEADER

        private val crc = CRC32()
        /**
         * nowrap makes the inflater take raw deflate data, since this class parses the gzip header
         * and trailer itself.
         */
        private val inflater = Inflater(/* nowrap */ true)
        private val source = upstream.buffer()
        private val inflaterSource = InflaterSource(source, inflater)

        @Throws(IOException::class)
        override fun read(sink: Buffer, byteCount: Long): Long {
            if (byteCount < 0) throw IllegalArgumentException("byteCount < 0: $byteCount")
            // A zero-byte read returns before the header is touched, so the state does not move.
            if (byteCount == 0L) return 0

            if (readState == READ_HEADER) {
                readHeader()
                readState = READ_DEFLATED
            }

            if (readState == READ_DEFLATED) {
                // Remembered so that only the bytes this read appends are checksummed. With 100
                // bytes already in sink and 50 inflated, the CRC covers positions 100 to 149.
                val offset = sink.size
                val result = inflaterSource.read(sink, byteCount)
                if (result != -1L) {
                    updateCrc(sink, offset, result)
                    return result
                }
                readState = READ_TRAILER
            }

            if (readState == READ_TRAILER) {
                readTrailer()
                readState = DONE
                // Any byte left after the trailer, such as a second gzip member, is an error.
                if (!source.exhausted()) {
                    throw IOException("gzip finished without exhausting source")
                }
            }

            return -1
        }

        @Throws(IOException::class)
        private fun readHeader() {
            source.require(10) // Header is 10 bytes minimum.

            // The FLG byte, peeked while the ten fixed bytes are still buffered. Bit 1 marks a
            // header CRC, and bits 2, 3 and 4 mark the extra field, the file name and the comment.
            val flags = source.buffer[3].toInt()
            val fhcrc = (flags shr 1) and 1 == 1
            if (fhcrc) {
                // The ten fixed bytes are checksummed here, before readShort and skip consume
                // them.
                updateCrc(source.buffer, 0, 10)
            }
            val id1id2 = source.readShort().toInt()
            checkEqual("ID1ID2", 0x1f8b, id1id2)

            // Skips the eight fixed bytes after ID1 and ID2: CM, FLG, MTIME, XFL and OS.
            source.skip(8)

            if ((flags shr 2) and 1 == 1) {
                source.require(2)
                if (fhcrc) {
                    updateCrc(source.buffer, 0, 2)
                }
                // XLEN is little-endian and counts the extra bytes that follow it.
                val xlen = source.buffer.readShortLe().toInt()
                source.require(xlen.toLong())
                if (fhcrc) {
                    updateCrc(source.buffer, 0, xlen.toLong())
                }
                source.skip(xlen.toLong())
            }

            if ((flags shr 3) and 1 == 1) {
                // The field runs up to and including its zero byte. If no zero byte comes before
                // the source ends, the read fails with EOFException.
                val index = source.indexOf(0)
                if (index == -1L) throw EOFException()
                if (fhcrc) {
                    updateCrc(source.buffer, 0, index + 1)
                }
                source.skip(index + 1)
            }

            if ((flags shr 4) and 1 == 1) {
                val index = source.indexOf(0)
                if (index == -1L) throw EOFException()
                if (fhcrc) {
                    updateCrc(source.buffer, 0, index + 1)
                }
                source.skip(index + 1)
            }

            if (fhcrc) {
                // Only the low 16 bits of the CRC are stored, so both values are narrowed to a
                // short and sign-extended the same way before they are compared.
                checkEqual("FHCRC", source.readShortLe().toInt(), crc.value.toInt().toShort().toInt())
                crc.reset()
            }
        }

        @Throws(IOException::class)
        private fun readTrailer() {
            checkEqual("CRC", source.readIntLe(), crc.value.toInt())
            // ISIZE holds the output size modulo 2^32, which truncating bytesWritten to Int
            // matches.
            checkEqual("ISIZE", source.readIntLe(), inflater.bytesWritten.toInt())
        }

        override fun timeout(): Timeout {
            return source.timeout()
        }

        @Throws(IOException::class)
        override fun close() {
            inflaterSource.close()
        }

        /** Updates {@link #crc} with the bytes in {@code buffer[offset..offset+byteCount)}.  */
        private fun updateCrc(buffer: Buffer, offset: Long, byteCount: Long) {
            var start = offset
            var length = byteCount

            // Skip the segments that lie before the offset.
            var s = buffer.head!!
            // Skips whole segments that lie before offset. With segments of 8192 and 100 bytes and
            // an offset of 8200, the walk lands in the second segment at start 8.
            while (start >= s.limit - s.pos) {
                start -= (s.limit - s.pos).toLong()
                s = s.next!!
            }

            // Checksum one segment at a time.
            while (length > 0) {
                val pos = (s.pos + start).toInt()
                val toUpdate = minOf((s.limit - pos).toLong(), length).toInt()
                crc.update(s.data, pos, toUpdate)
                length -= toUpdate.toLong()
                start = 0
                s = s.next!!
            }
        }

        @Throws(IOException::class)
        private fun checkEqual(name: String, expected: Int, actual: Int) {
            if (actual != expected) {
                throw IOException(
                    String.format("%s: actual 0x%08x != expected 0x%08x", name, actual, expected)
                )
            }
        }

        private companion object {
            const val READ_HEADER = 0
            const val READ_DEFLATED = 1
            const val READ_TRAILER = 2
            const val DONE = 3
        }
    }
