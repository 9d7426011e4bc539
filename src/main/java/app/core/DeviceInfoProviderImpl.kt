/*
 * Reports device facts from Build constants and the secure settings table, reading them fresh on
 * every access.
 */
package app.core

import android.content.ContentResolver
import android.os.Build
import android.provider.Settings

class DeviceInfoProviderImpl(private val contentResolver: ContentResolver) : DeviceInfoProvider {
    override val manufacturer: String get() {
        return Build.MANUFACTURER
    }

    override val model: String get() {
        return Build.MODEL
    }

    /**
     * Reads the ANDROID_ID secure setting through the given content resolver.
     */
    override val deviceId: String get() {
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
    }

    override val sdkVersion: Int get() {
        return Build.VERSION.SDK_INT
    }
}
