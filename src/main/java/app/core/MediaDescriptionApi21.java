/*
 * Static helpers that treat an Object as a platform MediaDescription or MediaDescription.Builder
 * and forward to the matching API 21 method, so callers can hold these values as plain Object.
 * Every helper casts first: another type throws ClassCastException, and a null description or
 * builder throws NullPointerException. Descriptions are read through the getters, serialized with
 * writeToParcel and rebuilt with createFromParcel.
 */
package app.core;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;

import androidx.annotation.RequiresApi;

@RequiresApi(21)
public class MediaDescriptionApi21 {

    public static String getMediaId(Object mediaDescription) {
        return ((MediaDescription) mediaDescription).getMediaId();
    }

    public static CharSequence getTitle(Object mediaDescription) {
        return ((MediaDescription) mediaDescription).getTitle();
    }

    public static CharSequence getSubtitle(Object mediaDescription) {
        return ((MediaDescription) mediaDescription).getSubtitle();
    }

    public static CharSequence getDescription(Object mediaDescription) {
        return ((MediaDescription) mediaDescription).getDescription();
    }

    public static Bitmap getIconBitmap(Object mediaDescription) {
        return ((MediaDescription) mediaDescription).getIconBitmap();
    }

    public static Uri getIconUri(Object mediaDescription) {
        return ((MediaDescription) mediaDescription).getIconUri();
    }

    public static Bundle getExtras(Object mediaDescription) {
        return ((MediaDescription) mediaDescription).getExtras();
    }

    /**
     * Appends to dest at its current position and passes flags to the platform method unchanged.
     */
    public static void writeToParcel(Object mediaDescription, Parcel dest, int flags) {
        ((MediaDescription) mediaDescription).writeToParcel(dest, flags);
    }

    /**
     * Reads from the parcel's current data position, so after writeToParcel the parcel must first
     * be rewound with setDataPosition(0).
     */
    public static Object createFromParcel(Parcel in) {
        return MediaDescription.CREATOR.createFromParcel(in);
    }

    /**
     * The builder is also passed around as Object. Create it with newBuilder, call the setters,
     * then call build.
     */
    public static class BuilderImpl {
        public static Object newBuilder() {
            return new MediaDescription.Builder();
        }

        /**
         * Each setter changes the builder in place and drops the builder it returns, so calls need
         * not be chained; a later call for the same field replaces the earlier value.
         */
        public static void setMediaId(Object builderObj, String mediaId) {
            ((MediaDescription.Builder) builderObj).setMediaId(mediaId);
        }

        public static void setTitle(Object builderObj, CharSequence title) {
            ((MediaDescription.Builder) builderObj).setTitle(title);
        }

        public static void setSubtitle(Object builderObj,
                                        CharSequence subtitle) {
            ((MediaDescription.Builder) builderObj).setSubtitle(subtitle);
        }

        public static void setDescription(Object builderObj,
                                           CharSequence description) {
            ((MediaDescription.Builder) builderObj)
                    .setDescription(description);
        }

        public static void setIconBitmap(Object builderObj, Bitmap icon) {
            ((MediaDescription.Builder) builderObj).setIconBitmap(icon);
        }

        public static void setIconUri(Object builderObj, Uri iconUri) {
            ((MediaDescription.Builder) builderObj).setIconUri(iconUri);
        }

        public static void setExtras(Object builderObj, Bundle extras) {
            ((MediaDescription.Builder) builderObj).setExtras(extras);
        }

        /**
         * Each call creates a new MediaDescription from the builder's current values and returns
         * it as Object.
         */
        public static Object build(Object builderObj) {
            return ((MediaDescription.Builder) builderObj).build();
        }
    }
}
