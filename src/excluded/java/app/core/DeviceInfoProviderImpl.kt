package app.core

import android.content.ContentResolver
import android.os.Build
import android.provider.Settings

class DeviceInfoProviderImpl(private val contentResolver: ContentResolver) : ItemInfo {
    override fun getTitle(): String {
        return Build.MANUFACTURER
    }

    override fun getDescription(): String {
        return Build.MODEL
    }

    override fun getSubtitle(): String {
        // ANDROID_ID is tied to the device and the app signing key, and changes after a factory
        // reset.
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
    }

    override fun getPriority(): Int {
        // API level, for example 23 for Android M.
        return Build.VERSION.SDK_INT
    }
}
