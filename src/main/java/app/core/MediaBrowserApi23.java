/*
 * Adapts the API 23 MediaBrowser item callback to a callback that takes a Parcel, so item data
 * reaches the caller without the caller using the platform MediaItem type.
 */
package app.core;

import android.media.browse.MediaBrowser;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(23)
public class MediaBrowserApi23 {

    public static Object wrapItemCallback(ItemLoadCallback callback) {
        return new ItemCallbackWrapper<>(callback);
    }

    static class ItemCallbackWrapper<T extends ItemLoadCallback> extends MediaBrowser
            .ItemCallback {

        protected final T callback;

        public ItemCallbackWrapper(T callback) {
            this.callback = callback;
        }

        @Override
        public void onItemLoaded(MediaBrowser.MediaItem item) {
            if (item == null) {
                this.callback.onItemLoaded(null);
            } else {
                // The item is written with flags 0 and handed over without being recycled or
                // rewound, so the receiver must set the data position to 0 before reading and is
                // responsible for recycling it.
                Parcel parcel = Parcel.obtain();
                item.writeToParcel(parcel, 0);
                this.callback.onItemLoaded(parcel);
            }
        }

        @Override
        public void onError(@NonNull String cachePartition) {
            this.callback.onError(cachePartition);
        }
    }

    public interface ItemLoadCallback {
        void onItemLoaded(Parcel parcel);
        void onError(@NonNull String cachePartition);
    }
}
