package app.core;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * Update listener of the title reveal in ProgressDashboardBinding: the view shows as many
 * characters of the text as the animated value has counted.
 */
public final class TextRevealUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final TextView textView;
    private final String text;

    public TextRevealUpdateListener(TextView textView, String text) {
        this.textView = textView;
        this.text = text;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int count = (Integer) animator.getAnimatedValue();
        textView.setText(text.substring(0, Math.min(count, text.length())));
    }
}
