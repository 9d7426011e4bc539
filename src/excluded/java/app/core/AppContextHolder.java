/*
 * Keeps the application context derived from a supplied context, and fails fast if either the
 * supplied context or its application context is null.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.common.internal.Preconditions;

public final class AppContextHolder {
    final Context appContext;

    public AppContextHolder(Context context) {
        Preconditions.checkNotNull(context);
        Context applicationContext = context.getApplicationContext();
        Preconditions.checkNotNull(applicationContext);
        this.appContext = applicationContext;
    }
}
