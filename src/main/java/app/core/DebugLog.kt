package app.core

import android.util.Log

/**
 * The scan's debug log. Each line goes to logcat and into [buffer], whose text the scan log
 * upload sends (ScanningProcessViewModel.sendScanLog), so no line may carry a password or secret.
 */
object DebugLog {
    private const val TAG = "DebugLog"
    val buffer = StringBuffer()

    fun debug(message: String) {
        Log.d(TAG, message)
        buffer.append("D ").append(message).append('\n')
    }

    fun error(message: String) {
        Log.e(TAG, message)
        buffer.append("E ").append(message).append('\n')
    }
}
