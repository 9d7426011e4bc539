/*
 * Answers device-state questions for LocationState: keyguard security, location and NFC
 * availability, and the current position. The position is held in the ObservableField location,
 * seeded at construction from the newest last-known fix, refreshed by getLocation and, between
 * startLocationUpdates and stopLocationUpdates, by the listener, which also saves each fix to
 * UserSession.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.nfc.NfcManager
import android.os.Bundle
import android.util.Log
import androidx.core.location.LocationManagerCompat
import androidx.databinding.ObservableField
import com.weltatix.client.domain.model.LatLng
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher

class SystemSettingsRepository(
    private val context: Context,
    private val locationManager: LocationManager,
    private val nfcManager: NfcManager,
    private val localStorage : UserSession
) : LocationState {

    /**
     * Returns the same field instance, so bindings see every later set.
     */
    override fun getLocationField(): ObservableField<LatLng> =location


    /**
     * Uses the catching variant so a missing location permission cannot make construction fail;
     * holds DEFAULT_LOCATION when no fix exists.
     */
    val location = ObservableField(getLastKnownLocationSafe())

    override fun isDeviceSecure(): Boolean = KeyguardHelper.isDeviceSecure(context)

    override fun isLocationEnabled(): Boolean = LocationManagerCompat.isLocationEnabled(locationManager)


    /**
     * A null default adapter means the device has no NFC hardware.
     */
    override fun isNfcSupported(): Boolean = nfcManager.defaultAdapter != null


    /**
     * Reads false both when NFC is off and when it is unsupported.
     */
    override fun isNfcEnabled(): Boolean = nfcManager.defaultAdapter?.isEnabled ?: false

    @SuppressLint("MissingPermission")
    override fun getLocation(): LatLng {
        // Unlike the initializer, this can throw SecurityException without location permission;
        // @SuppressLint only silences the lint check.
        val gps =
            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        val network =
            locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
        // Get the last time stamps for both to calculate which is newer
        val gpsTime = gps?.time ?: 0L
        val networkTime = network?.time ?: 0L
        Log.d(
            "SystemSettingsRepo",
            "GPS Coordinates: lat = ${gps?.latitude}, lon = ${gps?.longitude}"
        )
        Log.d(
            "SystemSettingsRepo",
            "GPS Coordinates: lat = ${network?.latitude}, lon = ${network?.longitude}"
        )
        // A missing fix counts as time 0 and GPS wins only when strictly newer: GPS at 5000 ms and
        // network at 4000 ms picks GPS, equal times pick network, and no fix at all gives
        // DEFAULT_LOCATION.
        val latLng = if (gpsTime - networkTime > 0) {
            if (gps != null) LatLng(gps.latitude, gps.longitude) else DEFAULT_LOCATION
        } else {
            if (network != null) LatLng(
                network.latitude,
                network.longitude
            ) else DEFAULT_LOCATION
        }
        // A result equal to DEFAULT_LOCATION leaves the field untouched, so observers keep the
        // last real position.
        if (latLng != DEFAULT_LOCATION) {
            this.location.set(latLng)
        }
        return latLng
    }

    /**
     * Private version of [getLocation] that catches any exception and does not update [location].
     * Used for initialization to avoid exposing possible exceptions at initialization.
     */
    @SuppressLint("MissingPermission")
    private fun getLastKnownLocationSafe(): LatLng {
        return try {
            val gps =
                locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            val network =
                locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            // Get the last time stamps for both to calculate which is newer
            val gpsTime = gps?.time ?: 0L
            val networkTime = network?.time ?: 0L
            Log.d(
                "SystemSettingsRepo",
                "GPS Coordinates: lat = ${gps?.latitude}, " +
                        "lon = ${gps?.longitude}"
            )
            Log.d(
                "SystemSettingsRepo",
                "GPS Coordinates: lat = ${network?.latitude}, " +
                        "lon = ${network?.longitude}"
            )
            if (gpsTime - networkTime > 0) {
                if (gps != null) LatLng(gps.latitude, gps.longitude) else DEFAULT_LOCATION
            } else {
                if (network != null) LatLng(network.latitude, network.longitude) else DEFAULT_LOCATION
            }
        } catch (e: Exception) {
            DEFAULT_LOCATION
        }
    }

    /**
     * The same instance must go to requestLocationUpdates and removeUpdates, otherwise removal
     * would not match the registration.
     */
    private val locationListener =
        object : LocationListener {
            override fun onLocationChanged(location: Location) {
                location?.let {
                    val latLng = LatLng(it.latitude, it.longitude)
                    this@SystemSettingsRepository.location.set(latLng)
                    // Also update the last known coordinate store in localStorage
                    localStorage.setLocation(latLng)
                }
            }

            // Provider changes do not reset the stored position; the last value stays.
            override fun onProviderDisabled(provider: String) {
                // Do nothing

            }

            override fun onProviderEnabled(provider: String) {
                // Do nothing
            }

            override fun onStatusChanged(
                provider: String?,
                status: Int,
                extras: Bundle?
            ) {
                // Do nothing
            }
        }


    //region states
    override fun stopLocationUpdates() {
        try {
            // Exceptions are swallowed, so calling this before any start acts as a no-op for the
            // caller.
            locationManager
                .removeUpdates(locationListener)
        } catch (e: Exception) {
        }
    }

    @SuppressLint("MissingPermission")
    override fun startLocationUpdates() {
        try {
            // GPS only, at most every 30000 ms (30 s) with no minimum distance; a missing
            // permission or absent GPS provider throws and is silently ignored, leaving location
            // unchanged.
            locationManager
                .requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    30000L,
                    0f,
                    locationListener
                )
        } catch (e: Exception) {
        }
    }
    //endregion

    companion object {
        /** Default coordinates set to 0 if there's unavailable value. */
        private val DEFAULT_LOCATION = LatLng(
            latitude = 0.0,
            longitude = 0.0
        )
    }

    /**
     * Utility class for [CoroutineDispatcher]
     * to resume via [Runnable] logic.
     */
    internal class ResumeRunnable(
        private val dispatcher: CoroutineDispatcher,
        private val continuation: CancellableContinuation<Unit>
    ) : Runnable {
        /**
         * with(continuation) brings the member extension resumeUndispatched into scope; it resumes
         * the waiting coroutine with Unit on the thread running this Runnable instead of
         * dispatching again through dispatcher.
         */
        override fun run() = with(continuation) {
            dispatcher.resumeUndispatched(Unit)
        }
    }

}
