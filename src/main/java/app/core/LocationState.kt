/*
 * Contract for querying NFC, lock screen and location settings, reading the current position, and
 * starting or stopping location updates, which are also exposed as an observable field.
 */
package app.core

import androidx.databinding.ObservableField
import com.weltatix.client.domain.model.LatLng

interface LocationState {

    fun isNfcSupported(): Boolean

    fun isDeviceSecure(): Boolean

    fun isNfcEnabled(): Boolean

    fun isLocationEnabled(): Boolean

    fun getLocation(): LatLng

    fun stopLocationUpdates()

    fun startLocationUpdates()

    fun getLocationField(): ObservableField<LatLng>
}
