/*
 * Koin module with two singletons: FirebaseAnalytics built from the app context, and a composite
 * AnalyticsHelper wrapping one AnalyticsLogger.
 */
package app.core

import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

object AnalyticsModule {
    @JvmStatic
    val module = module {
        single { FirebaseAnalytics.getInstance(androidContext()) }
        single<AnalyticsHelper> { CompositeAnalytics(arrayOf<AnalyticsHelper>(AnalyticsLogger(get()))) }
    }
}
