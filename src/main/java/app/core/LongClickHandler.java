/*
 * A long-click listener whose onLongClick returns false, so the event is not consumed and the
 * view's other long-click handling still runs.
 */
package app.core;

import android.view.View;

public final class LongClickHandler implements View.OnLongClickListener {

    private LongClickCallback listener;

    private int state;

    public LongClickHandler(LongClickCallback listener) {
        this.listener = listener;
        this.state = 1;
    }

    @Override
    public final boolean onLongClick(View v) {
        return false;
    }

    public interface LongClickCallback {
    }
}
