package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

private val backgroundScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

/**
 * App-wide scope for background work that belongs to no screen (IO threads; one failed job does
 * not cancel the others).
 */
val Dispatchers.scope: CoroutineScope
    get() = backgroundScope
