package app.core

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.View

/** The colour pulse of the scan screen's progress circles. */
object ColorPulseAnimator {

    /** Animates the background colour of [view] from [colorFrom] to [colorTo] and back. */
    fun createColorPulse(view: View, colorFrom: Int, colorTo: Int): ValueAnimator =
        ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo, colorFrom).apply {
            addUpdateListener { view.setBackgroundColor(it.animatedValue as Int) }
        }
}
