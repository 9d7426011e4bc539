/*
 * A view model that runs one NFC authenticity scan per tag and picks which warning stub, if any,
 * the scan screen shows. startProcessTag takes a tag on IO and works through it in order: it reads
 * the chip UID, fetches the chip password from the server and reads the secret, the NDEF code and
 * the TT status. It then sends these to the check API and branches on the status in the reply.
 * Each path ends in finishProcess, which resets the dashboard counters and starts the tag clean-up
 * coroutine. Companion helpers do work that must run on the main thread or outlive the view model.
 * The observables are the state shared with the data-bound layout.
 */
package app.core

import android.animation.AnimatorSet
import android.net.Uri
import android.nfc.Tag
import android.nfc.TagLostException
import android.os.Handler
import android.util.Log
import android.view.View
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.databinding.ObservableLong
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.weltatix.client.R
import com.weltatix.client.domain.model.CheckProductReport
import com.weltatix.client.domain.model.ChipInfo
import com.weltatix.client.domain.model.LatLng
import com.weltatix.client.domain.model.exception.NotTechrockLabelException
import com.weltatix.client.ui.custom.fragment.StubFragment
import com.weltatix.client.utils.nfc.exception.ChipPasswordsDoestMatchException
import com.weltatix.client.utils.nfc.model.TTStatus
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.inject

class ScanningProcessViewModel : BaseViewModel() {

    /**
     * Source of stub fragments and of the context used for the network check; while it is null,
     * refreshFragment and showScanFailedStub post null and so clear the stub.
     */
    var host: StubScreens? = null
    var navController: NavController? = null

    /**
     * These are resolved lazily on first access, but the init block touches
     * systemSettingsRepository, so that one is resolved during construction.
     */
    private val systemSettingsRepository by inject<SystemSettingsRepository>()
    private val productCheckRepository by inject<ProductCheckRepository>()
    private val deviceInfoRepository by inject<DeviceInfoProvider>()
    private val analyticsHelper by inject<AnalyticsHelper>()
    val locationMonitor by inject<LocationState>()

    /**
     * A null value means no stub covers the screen; a non-null fragment is shown in place of the
     * scan view.
     */
    val stubLiveData = MutableLiveData<StubFragment>()

    val scanning = ObservableBoolean(false)
    val loading3 = ObservableBoolean(false)
    val failed = ObservableBoolean(false)
    val connected = ObservableBoolean(false)
    val paused = ObservableBoolean(false)
    val finished = ObservableBoolean(false)
    val uploading = ObservableBoolean(false)
    val confirmed = ObservableBoolean(false)
    /**
     * These four counters drive the dashboard bars through the aliases below; finishProcess resets
     * them to 0 and playFinishProgressAnimation raises them to 100.
     */
    val progress = ObservableInt(0)
    val retryCount = ObservableInt(0)
    val scanCount = ObservableInt(0)
    val stepIndex = ObservableInt(0)
    val sending = ObservableBoolean(false)
    val productCode = ObservableField<String>()
    val progressPercent = ObservableInt(0)
    val writing = ObservableBoolean(false)
    val scanStartTime = ObservableLong(0L)
    val locationReady = ObservableBoolean(false)
    /**
     * Emitted once the delayed sequence in openProductInfoScreen ends, carrying the authentic
     * report.
     */
    val productReportEvent = EventLiveData<CheckProductReport>()
    /**
     * Set to 10000 by the permission-denied stub's button.
     */
    val dialogEvent = EventLiveData<Int>()
    val animator = ObservableField<AnimatorSet>()
    val waiting = ObservableBoolean(false)
    val statusText = ObservableField<String>()

    // Read by ProgressDashboardBinding (layout fragment_scan_process). The four bars show the
    // counters playFinishProgressAnimation fills in turn, the subtitle shows progressPercent.
    @JvmField val progressOneValue = progress
    /**
     * Each alias holds the same observable object as its source, so setting retryCount also
     * updates progressTwoValue.
     */
    @JvmField val progressTwoValue = retryCount
    @JvmField val progressThreeValue = scanCount
    @JvmField val progressFourValue = stepIndex
    @JvmField val subtitleProgress = progressPercent
    @JvmField val progressDuration = ObservableLong(0L)
    @JvmField val alternateTitle = ObservableBoolean(false)
    /**
     * The visibility flags start false and only showProgressViews sets them to true.
     */
    @JvmField val progressOneVisible = ObservableBoolean(false)
    @JvmField val progressTwoVisible = ObservableBoolean(false)
    @JvmField val progressThreeVisible = ObservableBoolean(false)
    @JvmField val progressFourVisible = ObservableBoolean(false)
    @JvmField val firstRowVisible = ObservableBoolean(false)
    @JvmField val secondRowVisible = ObservableBoolean(false)
    @JvmField val fourthRowVisible = ObservableBoolean(false)
    @JvmField val fifthRowVisible = ObservableBoolean(false)
    @JvmField val subtitleVisible = ObservableBoolean(false)

    /**
     * Holds the UID of the most recent tag; finishProcess does not clear it, so sendScanLog
     * reports the last chip read.
     */
    private var chipId: String = ""

    /**
     * Clicks run on the main thread, so value is set directly; clearing the stub brings back the
     * scan view.
     */
    private val retryClickListener = View.OnClickListener {
        stubLiveData.value = null
    }

    /**
     * Re-runs the stub selection on every change of the location field. It is registered in init
     * and removed in onCleared; without the removal, the repository would keep this view model
     * alive.
     */
    private val propertyCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            refreshFragment()
        }
    }

    init {
        systemSettingsRepository.location.addOnPropertyChangedCallback(propertyCallback)
    }

    /**
     * Uses postValue, so it can be called from any thread, including from the property callback.
     */
    fun refreshFragment() {
        val loc = systemSettingsRepository.location.get()
        val s = host
        // Checks run in order and the first failing one picks the stub. Reordering them changes
        // which screen shows when several conditions fail at once. With no host every branch
        // yields null, which clears the stub. isNfcSupported: the device has an NFC adapter,
        // isNfcEnabled: NFC is on, isLocationEnabled: location is on; the connectivity broadcasts
        // re-run the network check.
        val fragment = when {
            !systemSettingsRepository.isNfcSupported() -> s?.nfcNotSupportedStub()
            s != null && !KeyguardHelper.isNetworkAvailable(s.context) -> s.noInternetStub()
            !systemSettingsRepository.isLocationEnabled() -> s?.locationServiceDisabledStub()
            !systemSettingsRepository.isNfcEnabled() -> s?.nfcDisabledStub()
            !locationReady.get() -> s?.permissionDeniedStub(
                View.OnClickListener { dialogEvent.value = 10000 }
            )
            // A coordinate of exactly 0.0 counts as no fix: latitude 0.0 with longitude 30.5 still
            // shows locationFailedStub, whose button re-runs this check.
            loc == null || loc.latitude == 0.0 || loc.longitude == 0.0 -> s?.locationFailedStub(
                object : View.OnClickListener {
                    override fun onClick(v: View?) { refreshFragment() }
                }
            )
            else -> null
        }
        stubLiveData.postValue(fragment)
    }

    /** Called by the screen when its views are (re)built: the scan starts from a reset state. */
    fun refreshAll() {
        finishProcess()
    }

    /** Shows the rows, the four bars and the percentage of the progress dashboard. */
    fun showProgressViews() {
        for (field in listOf(firstRowVisible, secondRowVisible, fourthRowVisible, fifthRowVisible,
                progressOneVisible, progressTwoVisible, progressThreeVisible, progressFourVisible, subtitleVisible)) {
            field.set(true)
        }
    }

    /**
     * Two independent jobs are started, with no order between them. The counters are reset on the
     * main thread in viewModelScope. The tag clean-up runs in GlobalScope, so clearing the view
     * model does not cancel it. progressPercent and chipId are left as they are.
     */
    fun finishProcess() {
        viewModelScope.launch(Dispatchers.Main) {
            scanStartTime.set(0)
            writing.set(false)
            progress.set(0)
            retryCount.set(0)
            scanCount.set(0)
            stepIndex.set(0)
            sending.set(false)
            animator.get()?.resume()
        }
        GlobalScope.launch(Dispatchers.IO) {
            FinishProcessTagCoroutine().run()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Pairs with the registration in init.
        systemSettingsRepository.location.removeOnPropertyChangedCallback(propertyCallback)
    }

    /**
     * Entry point for a tag from MainActivity's NEW_INTENT event. A null tag is ignored; the scan
     * runs on IO with the settings repository's last location fix.
     */
    fun startProcessTag(tag: Tag?) {
        if (tag == null) return
        viewModelScope.launch(Dispatchers.IO) {
            startProcessTag(tag, systemSettingsRepository.location.get())
        }
    }

    /**
     * Runs on IO and switches to Main only for observable and LiveData writes. A failure in any
     * step lands in the catches below, except a failing check request, which is handled locally.
     */
    suspend fun startProcessTag(tag: Tag, location: LatLng?) {
        try {
            NfcLogger.log.debug("get nfc wrapper ")
            val wrapper = NfcReaderFactory.openSession(tag)
    
            NfcLogger.log.debug("wrapper: read serial")
            var serial = wrapper.getUid()
            // chipId is stored before any step that can fail, so the log upload in the catches can
            // name the chip.
            setChipId(this, serial)
            NfcLogger.log.debug("wrapper: serial = $serial")
    
            NfcLogger.log.debug("api:/v1/password:request: password from server")
            val password = productCheckRepository.getChipPassword(serial)
            NfcLogger.log.debug("api:/v1/password:response: password = ***")

            withContext(Dispatchers.Main) {
                // After the password arrives, the subtitle shows 25 percent.
                progressPercent.set(25)
            }
    
            NfcLogger.log.debug("wrapper: read secret")
            val secret = wrapper.readSecret(password)
            // Each null-read exit sets the error message and resets, then returns without showing
            // the scan-failed stub.
            if (secret == null) {
                withContext(Dispatchers.Main) {
                    errorMessage.setValue("Secret is null")
                }
                finishScan(this)
                return
            }
    
            val urlCode = wrapper.readNdef()
            if (urlCode == null) {
                withContext(Dispatchers.Main) {
                    errorMessage.setValue("Ndef is null")
                }
                finishScan(this)
                return
            }
    
            NfcLogger.log.debug("wrapper: read TT status")
            val ttStatus = wrapper.readTtStatus()
            NfcLogger.log.debug("wrapper: ttStatus = $ttStatus")
    
            val isOpened: Boolean
            // NOT_SUPPORTED is reported to the server as not opened. Any other status throws
            // IllegalStateException, which the final Exception catch turns into the failed stub
            // and handleError.
            when (ttStatus){
                TTStatus.OPENED -> isOpened = true
                TTStatus.CLOSED -> isOpened = false
                TTStatus.NOT_SUPPORTED -> isOpened = false
                else -> throw IllegalStateException("Something went wrong. TT status is incorrect")
            }
    
            NfcLogger.log.debug("api: request: check product:\n" +
                    "chipId:$serial\n" +
                    "secret:***\n" +
                    "urlCode:$urlCode\n" +
                    "isOpened:$isOpened")
    
            // A failure here is handled on the spot and never reaches the outer catches: the user
            // sees the error and the counters reset, but no stub appears.
            val checkProductReport = try {
                productCheckRepository.checkProduct(
                    serial = serial,
                    secret = secret,
                    urlCode = urlCode,
                    fromNfc = true,
                    deviceId = deviceInfoRepository.deviceId,
                    location = location,
                    isOpened = isOpened
                )
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    handleError(e)
                }
                e.printStackTrace()
                finishScan(this)
                return
            }
    
            NfcLogger.log.debug("api:/v2/check:response:\n" +
                    "result:" + checkProductReport.chipInfo?.result + "\n" +
                    "secret=***\n" +
                    "secretUrl=" + checkProductReport.chipInfo?.urlCode)
    
            when (checkProductReport.status) {
                // For FAKE, the order is analytics, then the failed stub, then the pending write
                // confirmations, then the reset.
                CheckProductReport.Status.FAKE -> withContext(Dispatchers.Main) {
                    analyticsHelper.logTagNotAuthentic(serial, secret)
                    showScanFailedStub(this@ScanningProcessViewModel)
                    sendPendingData(this@ScanningProcessViewModel)
                    finishScan(this@ScanningProcessViewModel)
                }
                CheckProductReport.Status.AUTHENTIC -> {
                    analyticsHelper.logTagAuthentic(serial)
    
                    val chipInfo = checkProductReport.chipInfo!!
    
                    // await suspends until the write finishes and rethrows any exception from it
                    // into the catches below. The pending confirmations are flushed whether the
                    // write succeeded or not, before the check on the result.
                    val isWritten = submitChip(this, wrapper, chipInfo, password).await()
                    GlobalScope.launch(Dispatchers.IO) {
                        productCheckRepository.sendPendingWriteConfirmations()
                    }
                    // a failed chip update is handled like a lost tag
                    if (!isWritten) throw TagLostException()
                    withContext(Dispatchers.Main) {
                        loading.value = false
                        // This only schedules the delayed sequence. finishScan on the next line
                        // runs at once, so the counters drop to 0 before the bars later rise to
                        // 100.
                        ScanningProcessViewModel.openProductInfoScreen(this@ScanningProcessViewModel, checkProductReport)
                    }
                    finishScan(this)
                }
                CheckProductReport.Status.ON_INVESTIGATION -> withContext(Dispatchers.Main) {
                    sendPendingData(this@ScanningProcessViewModel)
                    showScanFailedStub(this@ScanningProcessViewModel)
                    finishScan(this@ScanningProcessViewModel)
                }
            }
        } catch (ntle: NotTechrockLabelException) {
            NfcLogger.log.error(ntle.toString())
            NfcLogger.log.error(Log.getStackTraceString(ntle))
            ntle.printStackTrace()
            sendScanLog(this)
            finishScan(this)
            showScanFailedStub(this)
        } catch (psme: ChipPasswordsDoestMatchException) {
            NfcLogger.log.error(psme.toString())
            NfcLogger.log.error(Log.getStackTraceString(psme))
            psme.printStackTrace()
            sendScanLog(this)
            finishScan(this)
        } catch (tle: TagLostException) {
            NfcLogger.log.error(tle.toString())
            NfcLogger.log.error(Log.getStackTraceString(tle))
            tle.printStackTrace()
            showScanFailedStub(this)
            withContext(Dispatchers.Main) {
                errorResId.setValue(R.string.scan_error_tag_lost)
                finishScan(this@ScanningProcessViewModel)
            }
        } catch (ioe: IOException) {
            NfcLogger.log.error(ioe.toString())
            NfcLogger.log.error(Log.getStackTraceString(ioe))
            ioe.printStackTrace()
            showScanFailedStub(this)
            withContext(Dispatchers.Main) {
                errorResId.setValue(R.string.scan_error_tag_lost)
                finishScan(this@ScanningProcessViewModel)
            }
        } catch (t: Exception) {
            NfcLogger.log.error(t.toString())
            NfcLogger.log.error(Log.getStackTraceString(t))
            t.printStackTrace()
            showScanFailedStub(this)
            withContext(Dispatchers.Main) {
                handleError(t)
                sendPendingData(this@ScanningProcessViewModel)
                finishScan(this@ScanningProcessViewModel)
            }
        }
    }

    /**
     * The four bars fill one after another, 200 ms apart: 0, 200, 400 and 600 ms after launch.
     * Thread.sleep blocks the IO thread between steps instead of suspending.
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
     * Waits 2000 ms, starts the bar animation without waiting for it, then emits the report about
     * 400 ms later. By then the third bar has just filled and the fourth fills 200 ms after.
     */
    private fun openProductInfoScreen(report: CheckProductReport) {
        viewModelScope.launch(Dispatchers.IO) {
            Thread.sleep(2000)
            withContext(Dispatchers.Main) { playFinishProgressAnimation() }
            Thread.sleep(400)
            withContext(Dispatchers.Main) { productReportEvent.value = report }
        }
    }

    companion object {
        /**
         * The companion state is shared by every instance. delayMs is only read through
         * getDelayMs, and enabled only returns to true through resetEnabled.
         */
        private var delayMs = 2000L
        var enabled = true

        fun getDelayMs() = delayMs

        fun resetEnabled() { enabled = true }

        // Adds params to the query of currentUrl and applies the result to baseUrl;
        // on any failure only params are applied.
        private fun buildUrlWithParams(baseUrl: String, currentUrl: String, params: Map<String, String>): String {
            // Example: with a currentUrl query of id=1&lang=de and params lang=en, the result is
            // baseUrl with id=1 and lang=en. A key in params replaces the same key from
            // currentUrl.
            return try {
                val base = Uri.parse(currentUrl)
                val query = QueryUtils.parse(base)
                for (key in params.keys) {
                    query[key] = params[key] ?: error("Query parameter is null")
                }
                val target = Uri.parse(baseUrl)
                QueryUtils.build(target, query).toString()
            } catch (e: Exception) {
                val target = Uri.parse(baseUrl)
                QueryUtils.build(target, params).toString()
            }
        }

        /**
         * Uploads the whole DebugLog buffer as text under the current chipId.
         */
        private fun sendScanLog(vm: ScanningProcessViewModel) {
            Log.d("ScanningProcessVM", "sendScanLog")
            // chipId is read when the coroutine runs, not when this is called. Failures are
            // only printed, never rethrown.
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    vm.productCheckRepository.sendScanLog(
                        vm.chipId,
                        DebugLog.buffer.toString()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * The stub's retry button uses retryClickListener, which clears the stub again.
         */
        fun showScanFailedStub(vm: ScanningProcessViewModel) {
            val s = vm.host
            val listener = vm.retryClickListener
            // The catches call this on IO; a fragment is made on the main thread only.
            vm.viewModelScope.launch(Dispatchers.Main) { vm.stubLiveData.postValue(s?.scanFailedStub(listener)) }
        }

        /**
         * This runs in viewModelScope, so clearing the view model cancels a flush that has not yet
         * run.
         */
        private fun sendPendingData(vm: ScanningProcessViewModel) {
            vm.viewModelScope.launch(Dispatchers.Main) {
                sendWriteConfirmations(vm)
            }
        }

        /**
         * GlobalScope.async without a dispatcher runs on Dispatchers.Default. The Deferred yields
         * the write result, and await rethrows any failure.
         */
        private fun submitChip(
            vm: ScanningProcessViewModel,
            session: TagSession,
            info: ChipInfo,
            password: Int
        ): Deferred<Boolean> {
            return GlobalScope.async {
                WriteDataCoroutine(vm, session, info, password).run()
            }
        }

        /**
         * Each flag is cleared twice, at two delays, with the last resets at 300 ms.
         */
        private fun scheduleFlagResets(vm: ScanningProcessViewModel) {
            // Handler() binds to the calling thread's Looper, so this must be called on a thread
            // that has one. On one looper, equal delays run in posting order: at 0 ms ClearScanning
            // runs before ClearFinished, and at 100 ms ClearLoading3 runs before ClearWaiting.
            Handler().postDelayed(ClearScanningRunnable(vm), 0L)
            Handler().postDelayed(ClearLoading3Runnable(vm), 100L)
            Handler().postDelayed(ClearLoading3Runnable(vm), 200L)
            Handler().postDelayed(ClearScanningRunnable(vm), 300L)
            Handler().postDelayed(ClearFinishedRunnable(vm), 0L)
            Handler().postDelayed(ClearWaitingRunnable(vm), 100L)
            Handler().postDelayed(ClearFinishedRunnable(vm), 200L)
            Handler().postDelayed(ClearWritingRunnable(vm), 300L)
        }

        /**
         * A public entry point to the private URL merger.
         */
        fun buildUrl(baseUrl: String, currentUrl: String, params: Map<String, String>): String {
            return buildUrlWithParams(baseUrl, currentUrl, params)
        }

        /**
         * Hops to a GlobalScope IO coroutine only to call the instance method, which starts its
         * own viewModelScope job and returns at once.
         */
        private fun openProductInfoScreen(
            vm: ScanningProcessViewModel,
            data: CheckProductReport
        ) {
            Log.d("ScanProcessVM", "openProductInfoScreen")
            GlobalScope.launch(Dispatchers.IO) {
                vm.openProductInfoScreen(data)
            }
        }

        /**
         * Does nothing when no animator has been stored.
         */
        private fun resumeAnimator(vm: ScanningProcessViewModel) {
            vm.animator.get()?.resume()
        }

        private fun finishScan(vm: ScanningProcessViewModel) {
            vm.finishProcess()
        }

        /**
         * Sets the subtitle to 100 percent on the caller's thread, then starts the bar animation
         * through an extra IO launch.
         */
        private fun startScanProgress(vm: ScanningProcessViewModel) {
            vm.progressPercent.set(100)
            vm.viewModelScope.launch(Dispatchers.IO) {
                vm.playFinishProgressAnimation()
            }
        }

        /**
         * These accessors let code outside the class read and write private members, and chipId in
         * particular.
         */
        fun getChipId(vm: ScanningProcessViewModel) = vm.chipId
        fun setChipId(vm: ScanningProcessViewModel, value: String) { vm.chipId = value }

        fun getProductCheckRepository(vm: ScanningProcessViewModel) = vm.productCheckRepository
        fun getLocationMonitor(vm: ScanningProcessViewModel) = vm.locationMonitor
        fun getSystemSettingsRepository(vm: ScanningProcessViewModel) = vm.systemSettingsRepository
        fun getDeviceInfoRepository(vm: ScanningProcessViewModel) = vm.deviceInfoRepository
        fun getAnalyticsHelper(vm: ScanningProcessViewModel) = vm.analyticsHelper
    }
}
