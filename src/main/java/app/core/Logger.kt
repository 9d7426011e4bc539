package app.core

import android.util.Log

/**
 * Debug log of the map code (MapOverlayController): a message, formatted with its arguments when
 * it has any, or a caught exception.
 */
object Logger {
    private const val TAG = "Map"

    fun log(message: String, vararg args: Any?) {
        Log.d(TAG, if (args.isEmpty()) message else String.format(message, *args))
    }

    fun log(error: Throwable) {
        Log.w(TAG, error)
    }
}
