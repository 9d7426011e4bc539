// Stands in for the Mapbox Maps SDK 9, whose native renderer can't load here: same package, class
// and member names as the members the app calls, keeping what it is given and drawing nothing.
package com.mapbox.mapboxsdk.log;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    /** Logs at an android.util.Log priority (2 verbose .. 6 error). */
    public static void log(int severity, String tag, String message) {
        Log.println(severity, tag, message);
    }
}
