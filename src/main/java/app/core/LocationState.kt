package app.core

import androidx.databinding.ObservableField
import com.weltatix.client.domain.model.LatLng

interface LocationState {

    fun isEnabled(): Boolean

    fun isLocating(): Boolean

    fun isReady(): Boolean

    fun isInside(): Boolean

    fun getLocation(): LatLng

    fun refresh()

    fun reset()

    /**
     * Exposes location to data binding observers.
     */
    fun getLocationField(): ObservableField<LatLng>
}
