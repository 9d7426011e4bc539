/*
 * Turns ContentObserver callbacks into SettingsCache.onSettingsChanged calls; the Handler given to
 * the constructor and passed to super decides which thread delivers them.
 */
package app.core;

import android.database.ContentObserver;
import android.os.Handler;

final class SettingsObserver extends ContentObserver {
    private final SettingsCache callback;

    SettingsObserver(SettingsCache callback, Handler handler) {
        super(handler);
        this.callback = callback;
    }

    /**
     * Every notification, including self-caused ones, is forwarded to onSettingsChanged.
     */
    @Override
    public final void onChange(boolean selfChange) {
        callback.onSettingsChanged();
    }
}
