/*
 * Starts dependency injection and the map SDK once per process, when the Application is created.
 */
package app.core

import android.app.Application
import com.mapbox.mapboxsdk.Mapbox
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class MainApplication : Application() {
    /**
     * startKoin may run only once per process, and Application.onCreate gives exactly that. The
     * started Koin application is kept in KoinGlobals so code outside Koin-aware components can
     * reach it.
     */
    override fun onCreate() {
        super.onCreate()

        // initialize Koin
        KoinGlobals.koinApplication = startKoin {
            // Definitions that need a Context receive the Application rather than an Activity.
            androidContext(this@MainApplication)
            modules(listOf(
                AppModule.module,
                AnalyticsModule.module
            ))
        }

        // initialize map
        Mapbox.getInstance(
            applicationContext,
            "YOUR_MAPBOX_ACCESS_TOKEN"
        )
    }
}
