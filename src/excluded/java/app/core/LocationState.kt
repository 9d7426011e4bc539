package app.core

import androidx.databinding.ObservableField
import com.weltatix.client.domain.model.LatLng

interface LocationState {

    val isEnabled: Boolean

    val isLocating: Boolean

    val isReady: Boolean

    val isInside: Boolean

    val location: LatLng

    fun refresh()

    fun reset()

    /**
     * Exposes location to data binding observers.
     */
    val locationField: ObservableField<LatLng>
}
