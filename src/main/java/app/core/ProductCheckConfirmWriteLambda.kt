package app.core

import kotlinx.coroutines.CoroutineScope

/** Builds a coroutine block that rethrows [exception] in the scope it runs in. */
fun confirmWriteFailure(exception: Exception): suspend CoroutineScope.() -> Nothing = {
    throw exception
}
