/*
 * Parcelable holder that pairs a Bundle of extras with an array of EventItem values and writes
 * them in the SafeParcel format, the bundle as field 1 and the items as field 2. The static
 * CREATOR is the object Android's Parcelable machinery uses to read it back.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.dynamic.RemoteCreator;

public final class ExtrasContainer extends RemoteCreator {
    public static final Parcelable.Creator<ExtrasContainer> CREATOR = new BundleCreator();
    Bundle extras;
    EventItem[] items;

    ExtrasContainer(Bundle extras, EventItem[] items) {
        this.extras = extras;
        this.items = items;
    }

    public ExtrasContainer() {}

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The header position is kept so finishObjectHeader can go back and fill in the object's
        // total length after both fields are written.
        int headerPosition = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeBundle(dest, 1, this.extras, false);
        // Flags are passed on so each EventItem is written with the same parcel flags; false means
        // a null array is left out rather than written as null.
        SafeParcelWriter.writeTypedArray(dest, 2, this.items, flags, false);
        SafeParcelWriter.finishObjectHeader(dest, headerPosition);
    }

    // Not supported by this type.
    protected boolean onTouchEvent(MotionEvent event) {
        throw new AbstractMethodError();
    }
}
