/*
 * Answers whether fingerprint unlock can be used and whether the device has a secure lock screen.
 */
package app.core

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat

class FingerprintCheckerImpl(private val context: Context) : FingerprintChecker {
    override val isEnabled: Boolean
        get() {
            // All four checks must pass: API 23 or later, a sensor present, at least one enrolled
            // fingerprint, and USE_FINGERPRINT granted. Evaluation stops at the first false.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && FingerprintManagerCompat.from(context).isHardwareDetected
                && FingerprintManagerCompat.from(context).hasEnrolledFingerprints()
                && ActivityCompat.checkSelfPermission(context, "android.permission.USE_FINGERPRINT") ==
                PackageManager.PERMISSION_GRANTED
        }

    override val isAvailable: Boolean
        get() {
            // Delegates to KeyguardHelper and does not depend on fingerprint hardware.
            return KeyguardHelper.isDeviceSecure(context)
        }
}
