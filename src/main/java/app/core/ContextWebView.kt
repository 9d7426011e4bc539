/*
 * A WebView whose three constructors all pass their context through createSafeContext. On API 21
 * and 22, that method swaps the context for a configuration context built from an empty
 * Configuration, and on other levels it returns the given context. ConsumableSequence wraps a
 * sequence so that it can be iterated only once.
 */
package app.core

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView
import java.util.concurrent.atomic.AtomicReference
import kotlin.sequences.Sequence

class ContextWebView : WebView {
    companion object {
        // On API 21 and 22 the WebView is created with a fresh configuration context
        // instead of the given context.
        private fun createSafeContext(baseContext: Context): Context {
            var context = baseContext
            if (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22) {
                context = context.createConfigurationContext(Configuration())
            }

            return context
        }
    }

    constructor(context: Context): super(createSafeContext(context))
    constructor(context: Context, attrs: AttributeSet?): super(createSafeContext(context), attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(createSafeContext(context), attrs, defStyleAttr)

    class ConsumableSequence<T>(sequence: Sequence<T>) : Sequence<T> {
        private val sequenceRef = AtomicReference<Sequence<T>?>(sequence)

        override fun iterator(): Iterator<T> {
            // getAndSet(null) is atomic, so if two callers ask for an iterator at once, exactly
            // one gets the sequence and the other throws.
            return (sequenceRef.getAndSet(null)
                ?: throw IllegalStateException("This sequence can be consumed only once.")).iterator()
        }
    }
}
