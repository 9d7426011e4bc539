package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

/**
 * Small UI helpers the screens call: a toast, and a drawable read from the assets.
 */
public final class UiHelpers {
    private UiHelpers() {
    }

    /** Shows {@code text} as a toast for {@code duration} (Toast.LENGTH_SHORT or LENGTH_LONG). */
    public static void showToast(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /** The drawable at {@code path} in the app's assets, or null when there is none. */
    public static Drawable loadAssetDrawable(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return Drawable.createFromStream(in, path);
        } catch (IOException e) {
            return null;
        }
    }
}
