package app.core;

import com.mapbox.mapboxsdk.log.Logger;

public final class HttpRequestLogger {
    /**
     * Shared switch for all request logging. Turning it off silences both methods.
     */
    public static boolean loggingEnabled = true;

    public static void logHttpError(int type, String errorMessage) {
        // Type 1 logs as temporary at level 3, type 0 as connection at level 4, and any other type
        // as permanent at level 5.
        int logLevel = type == 1 ? 3 : type == 0 ? 4 : 5;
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
