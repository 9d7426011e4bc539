package app.core

import android.animation.AnimatorSet
import android.net.Uri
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
import com.weltatix.client.domain.model.CheckProductReport
import com.weltatix.client.domain.model.ChipInfo
import com.weltatix.client.ui.custom.fragment.StubFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Stub selection is recomputed whenever the location field of the settings repository changes, and
 * the registration made in init is undone in onCleared.
 */
class ScanningProcessViewModel : BaseViewModel() {

    var host: StubScreens? = null
    var navController: NavController? = null

    private val systemSettingsRepository by koinScope().inject<SystemSettingsRepository>()
    private val productCheckRepository by koinScope().inject<ProductCheckRepository>()
    private val deviceInfoRepository by koinScope().inject<DeviceInfoRepository>()
    private val analyticsHelper by koinScope().inject<AnalyticsHelper>()

    val stubLiveData = MutableLiveData<StubFragment>()

    val scanning = ObservableBoolean(false)
    val loading3 = ObservableBoolean(false)
    val failed = ObservableBoolean(false)
    val connected = ObservableBoolean(false)
    val paused = ObservableBoolean(false)
    val finished = ObservableBoolean(false)
    val uploading = ObservableBoolean(false)
    val confirmed = ObservableBoolean(false)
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
    val productReportEvent = EventLiveData<CheckProductReport>()
    val dialogEvent = EventLiveData<Int>()
    val animator = ObservableField<AnimatorSet>()

    private var currentUrl: String = ""

    /**
     * Clearing the stub uses setValue, so this listener must run on the main thread, which is
     * where Android delivers click events.
     */
    private val retryClickListener = View.OnClickListener {
        stubLiveData.value = null
    }

    private val propertyCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            refreshFragment()
        }
    }

    /**
     * This callback must be removed in onCleared. Otherwise the repository keeps a reference to
     * this view model after it is cleared.
     */
    init {
        systemSettingsRepository.location.addOnPropertyChangedCallback(propertyCallback)
    }

    fun refreshFragment() {
        val loc = systemSettingsRepository.location.get()
        val s = host
        // Checks run in order and the first failing one picks the stub. Reordering them changes
        // which screen shows when several conditions fail at once. With no host every branch
        // yields null, which clears the stub.
        val fragment = when {
            !systemSettingsRepository.isEnabled() -> s?.locationServiceDisabledStub()
            !systemSettingsRepository.isLocating() -> s?.nfcDisabledStub()
            !systemSettingsRepository.isInside() -> s?.nfcNotSupportedStub()
            !systemSettingsRepository.isReady() -> s?.noInternetStub()
            !locationReady.get() -> s?.permissionDeniedStub(
                View.OnClickListener { dialogEvent.value = 10000 }
            )
            // A fix with latitude or longitude of exactly 0.0 is treated as no fix. For example
            // (0.0, 12.5) shows the failure stub even if the device really is on the equator.
            loc == null || loc.latitude == 0.0 || loc.longitude == 0.0 -> s?.locationFailedStub(
                object : View.OnClickListener {
                    // Retry just re-runs the same check chain. It does not request a new location.
                    override fun onClick(v: View?) { refreshFragment() }
                }
            )
            else -> null
        }
        // postValue lets this run off the main thread. When several calls happen before delivery,
        // only the last fragment is shown.
        stubLiveData.postValue(fragment)
    }

    fun finishProcess() {
        // UI resets go through viewModelScope and are dropped if the view model is cleared first.
        // The IO work below is on GlobalScope and keeps running regardless.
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
            FinishProcessTagCoroutine()
        }
    }

    override fun onCleared() {
        super.onCleared()
        systemSettingsRepository.location.removeOnPropertyChangedCallback(propertyCallback)
    }

    companion object {
        /**
         * Companion state is shared by every instance of this view model, not held per screen.
         */
        private var delayMs = 2000L
        var enabled = true

        fun getDelayMs() = delayMs

        fun resetEnabled() { enabled = true }

        // Adds params to the query of currentUrl and applies the result to baseUrl;
        // on any failure only params are applied.
        private fun buildUrlWithParams(baseUrl: String, currentUrl: String, params: Map<String, String>): String {
            return try {
                val base = Uri.parse(currentUrl)
                val pairs2 = QueryUtils.parse(base)
                for (key in params.keys) {
                    pairs2[key] = params[key] ?: error("Query parameter is null")
                }
                val b2 = Uri.parse(baseUrl)
                QueryUtils.build(b2, pairs2).toString()
            } catch (e: Exception) {
                val b2 = Uri.parse(baseUrl)
                QueryUtils.build(b2, params).toString()
            }
        }

        private fun sendScanLog(vm: ScanningProcessViewModel) {
            Log.d("ScanningProcessVM", "sendScanLog")
            // currentUrl is read when the coroutine runs, not when this is called. Failures are
            // only printed, never rethrown.
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    vm.productCheckRepository.sendVerificationCode(
                        vm.currentUrl,
                        DebugLog.buffer.toString()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        private fun showScanFailedStub(vm: ScanningProcessViewModel) {
            val s = vm.host
            val listener = vm.retryClickListener
            vm.stubLiveData.postValue(s?.repeatStubParams(listener))
        }

        private fun sendPendingData(vm: ScanningProcessViewModel) {
            vm.viewModelScope.launch(Dispatchers.Main) {
                showProgressCoroutine(vm)
            }
        }

        private fun submitChip(
            vm: ScanningProcessViewModel,
            session: TagSession,
            info: ChipInfo,
            attempt: Int
        ): Deferred<Unit> {
            // Exceptions from the write surface only when the caller awaits this result.
            return GlobalScope.async {
                WriteDataCoroutine(session, info, attempt)()
            }
        }

        private fun scheduleStubReveal(vm: ScanningProcessViewModel) {
            // Handler() binds to the calling thread's Looper, so this must be called on a thread
            // that has one. On one looper, equal delays run in posting order: at 0 ms FirstFlagOff
            // runs before ThirdFlagOff, and at 100 ms SecondFlagOff runs before FifthFlagFalse.
            Handler().postDelayed(FirstFlagOffRunnable(vm), 0L)
            Handler().postDelayed(SecondFlagOffRunnable(vm), 100L)
            Handler().postDelayed(SecondFlagFalseRunnable(vm), 200L)
            Handler().postDelayed(FlagFalseRunnable(vm), 300L)
            Handler().postDelayed(ThirdFlagOffRunnable(vm), 0L)
            Handler().postDelayed(FifthFlagFalseRunnable(vm), 100L)
            Handler().postDelayed(ThirdFlagFalseRunnable(vm), 200L)
            Handler().postDelayed(FourthFlagFalseRunnable(vm), 300L)
        }

        fun buildUrl(baseUrl: String, currentUrl: String, params: Map<String, String>): String {
            return buildUrlWithParams(baseUrl, currentUrl, params)
        }

        private fun openProductInfoScreen(
            vm: ScanningProcessViewModel,
            data: CheckProductReport
        ) {
            Log.d("ScanProcessVM", "openProductInfoScreen")
            GlobalScope.launch(Dispatchers.IO) {
                ProductInfoScreenOpener(data)
            }
        }

        private fun resumeAnimator(vm: ScanningProcessViewModel) {
            vm.animator.get()?.resume()
        }

        private fun finishScan(vm: ScanningProcessViewModel) {
            vm.finishProcess()
        }

        private fun startScanProgress(vm: ScanningProcessViewModel) {
            // Progress is set to 100 synchronously, before the IO job starts.
            vm.progressPercent.set(100)
            vm.viewModelScope.launch(Dispatchers.IO) {
                FinishProgressAnimator()
            }
        }

        fun getCurrentUrl(vm: ScanningProcessViewModel) = vm.currentUrl
        fun setCurrentUrl(vm: ScanningProcessViewModel, value: String) { vm.currentUrl = value }

        fun getProductCheckRepository(vm: ScanningProcessViewModel) = vm.productCheckRepository
        fun getPlaceRepository(vm: ScanningProcessViewModel) = vm.placeRepository
        fun getSystemSettingsRepository(vm: ScanningProcessViewModel) = vm.systemSettingsRepository
        fun getDeviceInfoRepository(vm: ScanningProcessViewModel) = vm.deviceInfoRepository
        fun getAnalyticsHelper(vm: ScanningProcessViewModel) = vm.analyticsHelper
    }
}
