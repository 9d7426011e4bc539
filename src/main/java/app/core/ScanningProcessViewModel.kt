package app.core

import android.nfc.Tag
import android.nfc.TagLostException
import android.util.Log
import com.weltatix.client.domain.model.CheckProductReport
import com.weltatix.client.domain.model.LatLng
import com.weltatix.client.domain.model.exception.NotTechrockLabelException
import com.weltatix.client.utils.nfc.exception.ChipPasswordsDoestMatchException
import com.weltatix.client.utils.nfc.model.TTStatus
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScanningProcessViewModel {
    suspend fun startProcessTag(tag: Tag, location: LatLng?) {
        try {
            NfcLogger.Log2.debug("get nfc wrapper ")
            val wrapper = NfcReaderFactory.openSession(tag)
    
            NfcLogger.Log2.debug("wrapper: read serial")
            var serial = wrapper.getUid()
            setCurrentUrl(serial)
            NfcLogger.Log2.debug("wrapper: serial = $serial")
    
            // The password and secret are logged only as ***; keep them masked in any new log
            // line.
            NfcLogger.Log2.debug("api:/v1/password:request: password from server")
            val password = productCheckService.countItems(serial)
            NfcLogger.Log2.debug("api:/v1/password:response: password = ***")

            // Progress views are set on Main; 25 of 100 marks the password step as done.
            withContext(Dispatchers.Main) {
                scanProgressMax.set(100)
                scanProgress.set(25)
            }
    
            NfcLogger.Log2.debug("wrapper: read secret")
            val secret = wrapper.readSecret(password)
            // A missing secret or NDEF ends the scan with a message rather than an exception, so
            // no outer catch runs for it.
            if (secret == null) {
                withContext(Dispatchers.Main) {
                    errorMessage.setValue("Secret is null")
                }
                finishScan()
                return
            }
    
            val urlCode = wrapper.readNdef()
            if (urlCode == null) {
                withContext(Dispatchers.Main) {
                    errorMessage.setValue("Ndef is null")
                }
                finishScan()
                return
            }
    
            NfcLogger.Log2.debug("wrapper: read TT status")
            val ttStatus = wrapper.readTtStatus()
            NfcLogger.Log2.debug("wrapper: ttStatus = $ttStatus")
    
            val isOpened: Boolean
            // Tags without tamper status support count as closed; any other status throws, which
            // ends in the generic Exception catch.
            when (ttStatus){
                TTStatus.OPENED -> isOpened = true
                TTStatus.CLOSED -> isOpened = false
                TTStatus.NOT_SUPPORTED -> isOpened = false
                else -> throw IllegalStateException("Something went wrong. TT status is incorrect")
            }
    
            NfcLogger.Log2.debug("api: request: check product:\n" +
                    "chipId:$serial\n" +
                    "secret:***\n" +
                    "urlCode:$urlCode\n" +
                    "isOpened:$isOpened")
    
            // Failures of the check request are handled here and return, so they never reach the
            // outer catches.
            val checkProductReport = try {
                productCheckService.checkProduct(
                    serial = serial,
                    secret = secret,
                    urlCode = urlCode,
                    fromNfc = true,
                    deviceId = scanRepository.getDeviceId(),
                    location = location,
                    isOpened = isOpened
                )
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    handleError(e)
                }
                e.printStackTrace()
                finishScan()
                return
            }
    
            NfcLogger.Log2.debug("api:/v2/check:response:\n" +
                    "result:" + checkProductReport.chipInfo?.result + "\n" +
                    "secret=***\n" +
                    "secretUrl=" + checkProductReport.chipInfo?.urlCode)
    
            when (checkProductReport.status) {
                CheckProductReport.Status.FAKE -> withContext(Dispatchers.Main) {
                    scanLogger.logFakeScan(serial, secret)
                    showScanFailedStub()
                    sendPendingData()
                    finishScan()
                }
                CheckProductReport.Status.AUTHENTIC -> {
                    scanLogger.logAuthenticScan(serial)
    
                    // An AUTHENTIC report is expected to carry chipInfo; a null here throws and is
                    // handled by the generic Exception catch.
                    val chipInfo = checkProductReport.chipInfo!!
    
                    // Suspends until the chip write finishes; isWritten is false when the update
                    // failed.
                    val isWritten = openProductInfoScreen(wrapper, chipInfo, password).await()
                    // Launched in GlobalScope so the pending-scan sync still runs on IO when the
                    // throw below ends this scan.
                    GlobalScope.launch(Dispatchers.IO) {
                        syncPendingScans()
                    }
                    // a failed chip update is handled like a lost tag
                    if (!isWritten) throw TagLostException()
                    withContext(Dispatchers.Main) {
                        hideProgress()
                        showCheckResult(checkProductReport)
                    }
                    showScanFailedStub()
                }
                CheckProductReport.Status.ON_INVESTIGATION -> withContext(Dispatchers.Main) {
                    sendPendingData()
                    showScanFailedStub()
                    finishScan()
                }
            }
        } catch (ntle: NotTechrockLabelException) {
            NfcLogger.Log2.error(ntle.toString())
            NfcLogger.Log2.error(Log.getStackTraceString(ntle))
            ntle.printStackTrace()
            sendScanLog()
            finishScan()
            showScanFailedStub()
        } catch (psme: ChipPasswordsDoestMatchException) {
            NfcLogger.Log2.error(psme.toString())
            NfcLogger.Log2.error(Log.getStackTraceString(psme))
            psme.printStackTrace()
            sendScanLog()
            finishScan()
        } catch (tle: TagLostException) {
            NfcLogger.Log2.error(tle.toString())
            NfcLogger.Log2.error(Log.getStackTraceString(tle))
            tle.printStackTrace()
            showScanFailedStub()
            withContext(Dispatchers.Main) {
                // string resource id
                errorMessageRes.setValue(2132541501)
                finishScan()
            }
        } catch (ioe: IOException) {
            NfcLogger.Log2.error(ioe.toString())
            NfcLogger.Log2.error(Log.getStackTraceString(ioe))
            ioe.printStackTrace()
            showScanFailedStub()
            withContext(Dispatchers.Main) {
                // string resource id
                errorMessageRes.setValue(2132541501)
                finishScan()
            }
        } catch (t: Exception) {
            NfcLogger.Log2.error(t.toString())
            NfcLogger.Log2.error(Log.getStackTraceString(t))
            t.printStackTrace()
            showScanFailedStub()
            withContext(Dispatchers.Main) {
                handleError(t)
                sendPendingData()
                finishScan()
            }
        }
    }
}
