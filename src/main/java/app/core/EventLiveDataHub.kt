/*
 * Shares one EventHubLiveData per EventSubject: getLiveData creates it lazily, observe attaches
 * lifecycle-bound observers to it, and removeLiveData drops the entry once that instance loses its
 * last observer.
 */
package app.core

import androidx.annotation.NonNull
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.weltatix.client.eventbus.EventSubject
import java.util.HashMap

object EventLiveDataHub {
    private val liveDataBySubject =
        HashMap<EventSubject, EventHubLiveData>()

    @JvmStatic
    @NonNull
    fun getLiveData(subject: EventSubject): EventHubLiveData =
        liveDataBySubject[subject] ?: EventHubLiveData(subject).also {
            // Storing before returning makes later calls with an equal subject reuse this instance
            // until it is removed.
            liveDataBySubject[subject] = it
        }

    @JvmStatic
    fun observe(
        subject: EventSubject,
        @NonNull lifecycle: LifecycleOwner,
        @NonNull action: Observer<ConsumableEvent>
    ) {
        // Errors from registering the observer are printed and otherwise ignored
        try {
            getLiveData(subject).observe(lifecycle, action)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun removeLiveData(subject: EventSubject) {
        liveDataBySubject.remove(subject)
    }
}
