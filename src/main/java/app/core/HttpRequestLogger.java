package app.core;

import android.util.Log;

import com.mapbox.mapboxsdk.log.Logger;

public final class HttpRequestLogger {
    /**
     * Shared switch for all request logging. Turning it off silences both methods.
     */
    public static boolean loggingEnabled = true;

    public static void logHttpError(int type, String errorMessage) {
        // Type 1 logs as temporary at DEBUG, type 0 as connection at INFO, and any other type
        // as permanent at WARN.
        int logLevel = type == 1 ? Log.DEBUG : type == 0 ? Log.INFO : Log.WARN;
        String errorClass = type == 1 ? "temporary" : type == 0 ? "connection" : "permanent";
        // The empty trailing argument leaves a trailing space. For example: "Request failed due to
        // a temporary error: timeout ".
        String message = String.format("Request failed due to a %s error: %s %s", errorClass, errorMessage, "");
        if (loggingEnabled) {
            Logger.log(logLevel, "Mbgl-HttpRequest", message);
        }
    }

    public static void logMessage(int level, String message) {
        if (loggingEnabled) {
            Logger.log(level, "Mbgl-HttpRequest", message);
        }
    }
}
