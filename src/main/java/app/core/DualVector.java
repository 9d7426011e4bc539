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

    /**
     * The result is computed once and then cached for the process, so later calls ignore the
     * context. Below API 20 the feature is never queried and false is cached.
     */
    @TargetApi(20)
    public static boolean isWatch(Context context) {
        if (cachedWatchFeature == null) {
            boolean z;
            if (Build.VERSION.SDK_INT < 20 || !context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                z = false;
            } else {
                z = true;
            }
            cachedWatchFeature = z;
        }
        return cachedWatchFeature.booleanValue();
    }

    @TargetApi(21)
    public static boolean isCnGoogle(Context context) {
        // Same caching as isWatch, but with an API 21 floor.
        if (cachedCnFeature == null) {
            boolean z;
            if (Build.VERSION.SDK_INT < 21 || !context.getPackageManager().hasSystemFeature("cn.google")) {
                z = false;
            } else {
                z = true;
            }
            cachedCnFeature = z;
        }
        return cachedCnFeature.booleanValue();
    }

    public DualVector(float v1, float v2, float v3, float v4) {
        this.x1 = v1;
        this.y1 = v2;
        this.x2 = v3;
        this.y2 = v4;
        // Euclidean length of (x1, y1). For example, (3, 4) gives 5.
        this.length1 = (float) Math.sqrt((double) ((v1 * v1) + (v2 * v2)));
        this.length2 = (float) Math.sqrt((double) ((v3 * v3) + (v4 * v4)));
    }
}
