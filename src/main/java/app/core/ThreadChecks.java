/*
 * True only when the current thread's looper is the main looper; a thread without a looper gets
 * false.
 */
package app.core;

import android.os.Looper;

public final class ThreadChecks {
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
