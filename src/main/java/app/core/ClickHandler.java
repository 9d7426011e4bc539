package app.core;

import android.view.View;

/**
 * Reports the position captured at construction, which may differ from the item's current
 * position.
 */
public final class ClickHandler implements View.OnClickListener {

    private PositionCallback callback;

    private int position;

    public ClickHandler(PositionCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        callback.onPositionSelected(position);
    }

    public interface PositionCallback {
        void onPositionSelected(int value);
    }
}
