/*
 * Binds layout attributes to view behaviour for data binding: one adapter loads a URL into an
 * ImageView through Picasso, and another fades and scales a view fully in or fully out. Both
 * adapters are static companion functions, so generated binding code calls them without creating a
 * BindingAdapters instance. Two listener classes attach to a ValueAnimator: one writes each
 * animated integer as a percent label, and the other cancels the label's view animation when the
 * animator is cancelled.
 */
package com.weltatix.client.utils.binding

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import app.core.BindingDelegate
import com.squareup.picasso.Picasso
import org.koin.core.scope.Scope

class BindingAdapters() {

    /**
     * Lateinit, so reading it before assignment throws; the public no-argument constructor leaves
     * both fields unset.
     */
    lateinit var scope: Scope
    lateinit var delegate: BindingDelegate

    private constructor(
        scope: Scope,
        delegate: BindingDelegate
    ) : this() {
        this.scope = scope
        this.delegate = delegate
    }

    /**
     * Selects how Picasso scales the fitted image; when the attribute is absent, loadImage falls
     * back to center crop.
     */
    enum class ImageScaleType {
        CENTER_CROP,
        CENTER_INSIDE
    }

    companion object {

        @JvmStatic
        @BindingAdapter(
            value = ["imageUrl",
                "imageScaleType"],
            requireAll = false
        )
        /**
         * With requireAll set to false, a layout may set either attribute alone, and any attribute
         * it omits arrives as null.
         */
        fun loadImage(
            view: ImageView,
            url: String?,
            imageScaleType: ImageScaleType?
        ) {
            val picasso = Picasso.get()

            // A null or empty URL returns before any request is made, so the view keeps whatever
            // drawable it already shows.
            if (url.isNullOrEmpty()) {
                return
            }

            // fit() sizes the image to the view, which centerCrop/centerInside require.
            val request = picasso.load(url).apply { noFade(); fit() }
            // The let block returns the request, which is never null, so the elvis branch runs
            // only when imageScaleType is null; for example, an unset imageScaleType gets
            // centerCrop.
            imageScaleType?.let {
                when (it) {
                    ImageScaleType.CENTER_CROP -> request.centerCrop()
                    ImageScaleType.CENTER_INSIDE -> request.centerInside()
                }
            } ?: request.centerCrop()

            // into starts the load and delivers the image to the view later, not during this call.
            request.into(view)
        }

        @JvmStatic
        @BindingAdapter(value = ["fadeVisibility"], requireAll = false)
        fun animateFade(
            view: View,
            visibility: Boolean
        ) {
            // Cancelling first stops an unfinished fade, so a quick toggle animates from the
            // current alpha and scale rather than queuing behind the old animation.
            view.animate().cancel()
            if (visibility) {
                view.animate().apply {
                    // Only alpha and scale change here, never the visibility flag, so a faded-out
                    // view still takes up its layout space.
                    duration = 100
                    alpha(1f)
                    scaleX(1f)
                    scaleY(1f)
                    setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            view.alpha = 1f
                            view.scaleX = 1f
                            view.scaleY = 1f
                        }
                    })
                }
            } else {
                view.animate().apply {
                    duration = 100L
                    alpha(0f)
                    scaleX(0f)
                    scaleY(0f)
                    setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            view.alpha = 0f
                            view.scaleX = 0f
                            view.scaleY = 0f
                        }
                    })
                }
            }
        }

        /**
         * The cast requires an animator that produces Int values; a float animator would throw
         * here. For example, a value of 42 shows as "42 %".
         */
        class PercentUpdateListener(
            private var fromValue: Int,
            private var toValue: Int,
            private var label: TextView
        ) : ValueAnimator.AnimatorUpdateListener {

            override fun onAnimationUpdate(animator: ValueAnimator) {
                val value = animator.animatedValue as Int

                label.text = "$value %"
            }
        }

        /**
         * Of the four callbacks, only cancellation does anything here.
         */
        class AnimatorCancelListener(
            private var fromValue: Int,
            private var toValue: Int,
            private var label: TextView
        ) : Animator.AnimatorListener {

            override fun onAnimationRepeat(animator: Animator) {}

            override fun onAnimationEnd(animator: Animator) {}

            override fun onAnimationStart(animator: Animator) {}

            override fun onAnimationCancel(animator: Animator) {
                // When the animator is cancelled, it also cancels the view animation attached to
                // the label, if there is one.
                label.animation?.cancel()
            }
        }

    }
}
