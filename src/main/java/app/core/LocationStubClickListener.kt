package app.core

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LocationStubClickListener(
    private val viewModel: ScanningProcessViewModel
) : View.OnClickListener {
    
    override fun onClick(v: View) {
        // Loading is shown for one second before the location monitor refreshes, then cleared.
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel.loading.postValue(true)
            delay(1000)
            viewModel.locationMonitor.stopLocationUpdates()
            viewModel.loading.postValue(false)
        }
    }
}
