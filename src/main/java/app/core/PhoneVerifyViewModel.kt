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

class PhoneVerifyViewModel : BaseMessageViewModel() {

    class GzipSource(upstream: Source) : Source {
        private var readState = READ_HEADER

        private val crc = CRC32()
        /**
         * Raw deflate (nowrap) because the gzip header and trailer are parsed here, not by the
         * inflater.
         */
        private val inflater = Inflater(/* nowrap */ true)
        private val source = upstream.buffer()
        private val inflaterSource = InflaterSource(source, inflater)

        @Throws(IOException::class)
        override fun read(sink: Buffer, byteCount: Long): Long {
            if (byteCount < 0) throw IllegalArgumentException("byteCount < 0: $byteCount")
            // A zero-byte request returns 0 without touching the state, so the header is not read
            // yet.
            if (byteCount == 0L) return 0

            if (readState == READ_HEADER) {
                readHeader()
                readState = READ_DEFLATED
            }

            if (readState == READ_DEFLATED) {
                // Capture the size before reading so only the bytes appended by this call are
                // checksummed.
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
                // Any bytes after the first member's trailer are an error, so concatenated gzip
                // members are rejected.
                if (!source.exhausted()) {
                    throw IOException("gzip finished without exhausting source")
                }
            }

            return -1
        }

        @Throws(IOException::class)
        private fun readHeader() {
            source.require(10) // Header is 10 bytes minimum.

            // Peek at the flag byte before consuming anything, so the header CRC can still cover
            // all 10 bytes.
            val flags = source.buffer[3].toInt()
            val fhcrc = (flags shr 1) and 1 == 1
            if (fhcrc) {
                updateCrc(source.buffer, 0, 10)
            }
            // readShort is big-endian, so the gzip magic bytes 1f 8b read as 0x1f8b.
            val id1id2 = source.readShort().toInt()
            checkEqual("ID1ID2", 0x1f8b, id1id2)

            // Skip the flags, mtime, XFL and OS bytes that follow the magic and method byte.
            source.skip(8)

            if ((flags shr 2) and 1 == 1) {
                source.require(2)
                if (fhcrc) {
                    updateCrc(source.buffer, 0, 2)
                }
                // The extra-field length is little-endian, as are all gzip multi-byte fields.
                val xlen = source.buffer.readShortLe().toInt()
                source.require(xlen.toLong())
                if (fhcrc) {
                    updateCrc(source.buffer, 0, xlen.toLong())
                }
                source.skip(xlen.toLong())
            }

            if ((flags shr 3) and 1 == 1) {
                // Name and comment are zero-terminated; the terminator is checksummed and skipped
                // with them.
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
                // The header CRC is the low 16 bits of the CRC32 of the header bytes read so far.
                checkEqual("FHCRC", source.readShortLe().toInt(), crc.value.toInt().toShort().toInt())
                // Reset so the trailer CRC covers only the inflated data.
                crc.reset()
            }
        }

        @Throws(IOException::class)
        private fun readTrailer() {
            checkEqual("CRC", source.readIntLe(), crc.value.toInt())
            // ISIZE is the uncompressed length modulo 2^32, which the toInt truncation matches.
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
            // A segment ends before the offset when the offset is at or past its readable length.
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
                // On the last segment this reads next, which in a circular segment list is never
                // null.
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

    val phoneHint: String = resourceRepository.getStringById(R.string.phone_hint)
    val codeHint: String = resourceRepository.getStringById(R.string.code_hint)
    val resendHint: String = resourceRepository.getStringById(R.string.resend_code)

    var selectedCountry: Country = appConfigurationRepository.getCountry()

    private val messageResId = MutableLiveData<Int>()
    private val toastResId = MutableLiveData<Int>()
    private var countDownTimer: CountDownTimer? = null

    val codeError = ObservableField("")
    val phoneError = ObservableField("")

    val codeText = ObservableField("")
    val phoneInput = ObservableField("")
    val timerText = ObservableField(resourceRepository.getStringById(R.string.sending_codes))
    val resendEnabled = ObservableBoolean(true)

    /**
     * Error message handler
     */
    val errorMessage: MutableLiveData<String> = EventLiveData<String>()

    /**
     * Account resolver
     */
    val accountResult: MutableLiveData<Account> = EventLiveData<Account>()

    /**
     * Loading view handler
     */
    val loading = ObservableBoolean(false)

    fun getDefaultCountry(): Country {
        return appConfigurationRepository.getCountry()
    }

    fun validateCode(code: String): Boolean {
        // The code must be exactly 5 characters after trimming.
        val error = if (code.trim().length != 5) {
            R.string.sms_code_invalid
        } else {
            null
        }
        if (error != null) {
            codeError.set(resourceRepository.getStringById(error))
        } else {
            codeError.set("")
        }
        return error == null
    }

    fun validatePhoneNumber(phone: String?): Boolean {
        // The caller prepends the country code, so the 10-character minimum includes it.
        val error = if (phone.isNullOrEmpty() || phone.length < 10) {
            R.string.phone_num_invalid
        } else {
            null
        }
        if (error != null) {
            phoneError.set(resourceRepository.getStringById(error))
            phoneError.notifyChange()
        } else {
            phoneError.set("")
        }
        return error == null
    }

    private fun startCountdown(): CountDownTimer {
        if (countDownTimer != null) {
            // Calling onFinish first resets the text, re-enables resend and clears the field
            // before the old timer stops.
            countDownTimer?.onFinish()
            countDownTimer?.cancel()
        }
        // Runs for 60 s with 1 s ticks; the returned timer is not started, so the caller must
        // start it.
        return object : CountDownTimer(60000, 1000) {
            private val totalSeconds = 60
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds are truncated, so 59 999 ms shows "59 S".
                timerText.set("${(millisUntilFinished / 1000).toInt()} S")
                resendEnabled.set(false)
            }

            override fun onFinish() {
                timerText.set(resourceRepository.getStringById(R.string.send_sms_code))
                resendEnabled.set(true)
                countDownTimer = null
            }
        }
    }

    val phoneTextWatcher = object : PhoneInputView.PhoneNumberChangeListener {
        override fun onPhoneNumberChanged(phone: String) {
            // Only leading and trailing spaces are trimmed, so a '+' in the middle becomes a space
            // that stays.
            phoneInput.set(phone.replace('+', ' ').trim())
        }
    }

    val sendCodeClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            val phoneCode = selectedCountry.phoneCode
            val phone = phoneInput.get() ?: ""

            val formattedPhone = "$phoneCode$phone"
            if (!validatePhoneNumber(formattedPhone)) {
                return
            }

            requestSmsCode(phoneCode, phone)
        }
    }

    val countrySelectListener = object : PhoneInputView.CountrySelectedListener {
        override fun onCountrySelected(country: Country) {
            selectedCountry = country
        }
    }

    private fun requestSmsCode(phoneCode: String, phone: String) {
        loading.set(true)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val isSent = accountRepository.resetPassword(phoneCode, phone)
                // Bindable and LiveData state is set on Main, and loading is cleared on both
                // success and failure.
                withContext(Dispatchers.Main) {
                    loading.set(false)
                    if (isSent) {
                        // The countdown starts only when the code was reported sent.
                        countDownTimer = startCountdown().start()
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                withContext(Dispatchers.Main) {
                    errorMessage.value = getErrorMessage(ex)
                    loading.set(false)
                }
            }
        }
    }

    private suspend fun signIn(phoneCode: String, phone: String, code: String) {
        try {
            val account = accountRepository.createAccount(phoneCode, phone, code)
            withContext(Dispatchers.Main) {
                accountResult.value = account
                loading.set(false)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            withContext(Dispatchers.Main) {
                errorMessage.value = getErrorMessage(ex)
                loading.set(false)
            }
        }
    }
}
