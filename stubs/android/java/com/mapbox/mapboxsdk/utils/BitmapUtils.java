// Stands in for the Mapbox Maps SDK 9, whose native renderer can't load here: same package, class
// and member names as the members the app calls, keeping what it is given and drawing nothing.
package com.mapbox.mapboxsdk.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** The drawable's bitmap, or a copy of it drawn at its intrinsic size; null for null. */
    public static Bitmap getBitmapFromDrawable(Drawable sourceDrawable) {
        if (sourceDrawable == null) return null;
        if (sourceDrawable instanceof BitmapDrawable) return ((BitmapDrawable) sourceDrawable).getBitmap();
        Drawable.ConstantState state = sourceDrawable.getConstantState();
        if (state == null) return null;
        Drawable drawable = state.newDrawable().mutate();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
