package app.core;

import android.view.View;

/**
 * A binding's click listener: reports to the binding the id it was given at construction, so one
 * onClick(int) serves all of the binding's clickable views.
 */
public final class ClickHandler implements View.OnClickListener {

    private Listener callback;

    private int sourceId;

    public ClickHandler(Listener callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public final void onClick(View v) {
        callback.onClick(sourceId);
    }

    public interface Listener {
        void onClick(int sourceId);
    }
}
