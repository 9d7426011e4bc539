package app.core

import androidx.annotation.NonNull
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.weltatix.client.eventbus.EventSubject

class EventHubLiveData(private val mSubject: EventSubject) : MutableLiveData<ConsumableEvent>() {
    override fun removeObserver(@NonNull observer: Observer<in ConsumableEvent>) {
        // Override removeObserver method and check for active observers.
        // If no active observers remove data from hub
        super.removeObserver(observer)
        // After the last observer leaves, the hub drops this instance, and the next getLiveData
        // builds a fresh one without the old value.
        if (!hasObservers()) {
            EventLiveDataHub.removeLiveData(mSubject)
        }
    }
}
