package app.core

import org.koin.core.KoinApplication

/** Koin's types under the names the view models use. */
typealias KoinComponent = org.koin.core.component.KoinComponent
typealias Koin = org.koin.core.Koin

/** The KoinApplication that MainApplication started. */
object KoinGlobals {
    var koinApplication: KoinApplication? = null
}

/** Where the view models resolve the module's singles: Koin's root scope, through Koin itself. */
val Koin.scope: Koin
    get() = this
