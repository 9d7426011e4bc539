package app.core;

import android.content.Context;
import android.support.v4.media.session.ParcelableVolumeInfo$4;

public final class AppContextHolder {
    final Context appContext;

    /**
     * Keeps the application context rather than the given one, so the holder does not pin an
     * activity.
     */
    public AppContextHolder(Context context) {
        ParcelableVolumeInfo$4.ˏ(context);
        Context applicationContext = context.getApplicationContext();
        ParcelableVolumeInfo$4.ˏ(applicationContext);
        this.appContext = applicationContext;
    }
}
