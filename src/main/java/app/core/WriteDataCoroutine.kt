/*
 * Writes the chip's secret to an NFC tag, then reads the tag's NDEF to get an id and writes back a
 * URL built from the chip's qrCode, that id and its urlCode. Each step catches and logs its own
 * failure, so the NDEF step still runs when the secret write fails. A confirmation with both step
 * results is saved through the product check repository in finally, whatever happened.
 */
package app.core

import android.net.Uri
import com.weltatix.client.domain.model.ChipInfo

// Запись secret и NDEF URL на метку с подтверждением результата
class WriteDataCoroutine(
    private val viewModel: ScanningProcessViewModel,
    private val writer: TagSession,
    private val chipInfo: ChipInfo,
    private val password: Int
) {
    private fun buildUrl(
        url: String,
        tagId: String,
        params: Map<String, String>
    ): String =
        ScanningProcessViewModel.buildUrl(url, tagId, params)

    suspend fun run(): Boolean {
        val startTime = System.currentTimeMillis()
        // Each flag is 1 when its step succeeded and 0 otherwise; both are sent in the
        // confirmation.
        var writeSecretResult = 0
        var writeNdefResult = 0
        try {
            // Запись secret через NFC
            
                // Шаг 1: Запись secret
                try {
                    writer.writeSecret(chipInfo.secret, password)
                    writeSecretResult = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                    DebugLog.error(android.util.Log.getStackTraceString(e))
                    writeSecretResult = 0
                }
                
                // Шаг 2: Чтение NDEF
                try {
                    // The value readNdef returns becomes tagId; if the read throws, writeNdef is
                    // skipped and writeNdefResult stays 0.
                    val tagId = writer.readNdef()
                    // Шаг 3: Запись NDEF URL
                    val url = buildUrl(
                        url = chipInfo.qrCode,
                        tagId = tagId,
                        params = hashMapOf("s" to chipInfo.urlCode)
                    )
                    writer.writeNdef(Uri.parse(url))
                    writeNdefResult = 1
                } catch (e: Exception) {
                    e.printStackTrace()
                    DebugLog.error(android.util.Log.getStackTraceString(e))
                    writeNdefResult = 0
                }
            
            } catch (e: Exception) {
                e.printStackTrace()
                DebugLog.error(android.util.Log.getStackTraceString(e))
            } finally {
            val duration = System.currentTimeMillis() - startTime
            android.util.Log.d("WRITE_DATA_DURATION", duration.toString())
            // For example, secret written (1) but NDEF failed (0) gives "ERROR".
            val result = if (writeNdefResult == 1 && writeSecretResult == 1) "OK" else "ERROR"
            android.util.Log.d("ScanningProcessVM", "result = $result | secret = *** | chipId = ${chipInfo.chipId} writeSecretResult = $writeSecretResult writeNdefResult = $writeNdefResult")

            DebugLog.debug("local: addWriteConfirmationToQueue: \nresult=$result\nsecret:***\nchipId:${chipInfo.chipId}\nconfirmSecret:$writeSecretResult\nconfirmUrl:$writeNdefResult")
            // Awaited, so run returns only after the confirmation save finishes.
            ScanningProcessViewModel.getProductCheckRepository(viewModel).saveWriteConfirmation(result, chipInfo.chipId, writeNdefResult, writeSecretResult, secret = chipInfo.secret).await()
        }
        
        // True only when both steps reported 1, matching "OK" above.
        return writeNdefResult == 1 && writeSecretResult == 1
    }
}
