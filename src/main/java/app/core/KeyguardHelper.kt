package app.core

import android.app.KeyguardManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build

/**
 * Lock-screen and network state of the device.
 */
object KeyguardHelper {
    /**
     * True when the device is protected by a PIN, pattern or password (or, before API 23, a
     * secure keyguard).
     */
    fun isDeviceSecure(context: Context): Boolean {
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) keyguardManager.isDeviceSecure
        else keyguardManager.isKeyguardSecure
    }

    /** True when the device has a connected network. */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
