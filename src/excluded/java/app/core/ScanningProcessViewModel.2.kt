/*
 * Tracks the state of a chip scan and upload in thread-safe atomic flags and counters, and exposes
 * a `loading` LiveData and a one-shot `productReportEvent` for the screen. Private helpers move
 * the flow along by setting or clearing these flags. `startScanFlow` and `startUploadFlow` reset
 * their stage, and `handleUploadSuccess` turns `uploading` into `uploaded`.
 * `openProductInfoScreen` waits on an IO thread, starts the finish animation on the main thread
 * and then publishes the report.
 */
package app.core

import android.media.MediaActionSound
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.core.KoinComponent
import com.weltatix.client.domain.model.CheckProductReport

class ScanningProcessViewModel(
    private val locationMonitor: LocationMonitor,
    private val checkProductUseCase: CheckProductUseCase,
) : KoinComponent, ViewModel() {
    val loading = MutableLiveData(false)

    /**
     * The atomic types let these values be read and set from the main thread and from coroutines
     * on other threads without extra locking.
     */
    val initialRuns = AtomicInteger(0)
    val retryCount = AtomicInteger(0)

    val argsExtracted = AtomicBoolean(false)
    val paused = AtomicBoolean(false)
    val scanCount = AtomicInteger(0)
    val loading2 = AtomicBoolean(false)
    val loading3 = AtomicBoolean(false)
    val gpsPassed = AtomicBoolean(false)
    val confirmed = AtomicBoolean(false)
    val scanned = AtomicBoolean(false)
    val uploaded = AtomicBoolean(false)
    val uploading = AtomicBoolean(false)
    val uploadStarted = AtomicBoolean(false)
    val scanValue = AtomicReference<ChipScan>()
    val started = AtomicBoolean(false)
    val failed = AtomicBoolean(false)
    val authenticated = AtomicBoolean(false)
    val connected = AtomicBoolean(false)

    val progress = AtomicInteger(0)
    val stepIndex = AtomicInteger(0)
    val errorHandled = AtomicBoolean(false)

    /**
     * Only `openProductInfoScreen` sets this, and it does so on the main thread once its waits
     * end.
     */
    val productReportEvent = SingleLiveEvent<CheckProductReport>()

    private fun handleUploadSuccess() {
        uploading.set(false)
        uploaded.set(true)
    }

    private fun handleEnvironmentNotReady() {
        paused.set(true)
    }

    private fun handleEnvironmentReady() {
        paused.set(false)
    }

    /**
     * Stores the attempt number (attempt 3 makes `retryCount` 3) and returns true for every input.
     */
    private fun handleRetry(attempt: Int): Boolean {
        retryCount.set(attempt)
        viewModelScope.launch(Dispatchers.Main) { delay(500) }
        return true
    }

    /**
     * Clears the connection, authentication and upload flags so a new scan starts from a clean
     * state, and leaves `confirmed` and `scanCount` as they are.
     */
    private fun startScanFlow() {
        connected.set(false)
        authenticated.set(false)
        uploaded.set(false)
        uploading.set(false)
    }

    private fun startUploadFlow() {
        scanCount.set(0)
        confirmed.set(false)
        uploaded.set(false)
    }

    private fun abortFlow() {
        confirmed.set(false)
        loading2.set(true)
    }

    /**
     * Sets `progress`, `retryCount`, `scanCount` and `stepIndex` to 100 one after another, about
     * 200 ms apart, so the last one lands roughly 600 ms after the call. The sleeps run on an IO
     * thread and each write on Main.
     */
    private fun playFinishProgressAnimation() {
        viewModelScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) { progress.set(100) }
            Thread.sleep(200)
            withContext(Dispatchers.Main) { retryCount.set(100) }
            Thread.sleep(200)
            withContext(Dispatchers.Main) { scanCount.set(100) }
            Thread.sleep(200)
            withContext(Dispatchers.Main) { stepIndex.set(100) }
        }
    }

    /**
     * Plays the platform shutter-click sound through `MediaActionSound`.
     */
    private fun playConfirmationFeedback() {
        loading2.set(true)
        MediaActionSound().play(MediaActionSound.SHUTTER_CLICK)
        viewModelScope.launch(Dispatchers.Main) { delay(300) }
        viewModelScope.launch(Dispatchers.Main) { delay(100) }
    }

    private fun onUploadStart() {
        loading3.set(true)
    }

    private fun handleInvalidState(chipScan: ChipScan) {
        uploading.set(false)
        confirmed.set(true)
    }

    /**
     * The timing from the call runs like this: at 2000 ms the finish animation starts, and at
     * about 2400 ms the report is published. The animation's last step comes near 2600 ms, so
     * observers may get the report before `stepIndex` reaches 100.
     */
    private fun openProductInfoScreen(report: CheckProductReport) {
        viewModelScope.launch(Dispatchers.IO) {
            Thread.sleep(2000)
            withContext(Dispatchers.Main) { playFinishProgressAnimation() }
            Thread.sleep(400)
            withContext(Dispatchers.Main) { productReportEvent.value = report }
        }
    }

    private fun onSettingsChanged() {
        // When clicked, the listener shows `loading` for about one second and then stops
        // `locationMonitor`. It uses `postValue` because the coroutine runs on IO.
        val stub = View.OnClickListener {
            viewModelScope.launch(Dispatchers.IO) {
                loading.postValue(true)
                delay(1000)
                locationMonitor.stop()
                loading.postValue(false)
            }
        }
    }
}
