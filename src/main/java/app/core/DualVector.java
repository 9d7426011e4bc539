/*
 * Holds two 2D vectors and computes their Euclidean lengths once at construction, and also offers
 * cached device-feature checks. Each check asks the package manager on its first call and stores
 * the answer in a static field, so later calls ignore the context passed in.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

public final class DualVector {
    private static Boolean cachedWatchFeature;
    public static Boolean cachedFlag;
    private static Boolean cachedCnFeature;
    public final float x1;
    public final float y1;
    public final float x2;
    public final float y2;
    private final float length1;
    public final float length2;

    @TargetApi(20)
    public static boolean isWatch(Context context) {
        if (cachedWatchFeature == null) {
            // On API levels below 20 the answer is false without asking the package manager.
            cachedWatchFeature = Build.VERSION.SDK_INT >= 20 && context.getPackageManager().hasSystemFeature("android.hardware.type.watch");
        }
        return cachedWatchFeature.booleanValue();
    }

    @TargetApi(21)
    public static boolean isCnGoogle(Context context) {
        if (cachedCnFeature == null) {
            cachedCnFeature = Build.VERSION.SDK_INT >= 21 && context.getPackageManager().hasSystemFeature("cn.google");
        }
        return cachedCnFeature.booleanValue();
    }

    public DualVector(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        // For example, x1 = 3 and y1 = 4 give a length1 of 5.
        this.length1 = (float) Math.sqrt((x1 * x1) + (y1 * y1));
        this.length2 = (float) Math.sqrt((x2 * x2) + (y2 * y2));
    }
}
