/*
 * Wraps a Bundle for parceling and for reads. writeToParcel writes a copy of the bundle as
 * SafeParcel field 2, the typed getters read single keys, and iteration goes through
 * BundleKeyIterator. The constructor keeps the caller's bundle itself, so later changes the caller
 * makes to it show through.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.dynamic.RemoteCreator;

import java.util.Iterator;

public final class ParcelableBundle extends RemoteCreator implements Iterable<String> {
    public static final Parcelable.Creator<ParcelableBundle> CREATOR = new ParcelableBundleCreator();
    final Bundle bundle;

    public ParcelableBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int beginHeader = SafeParcelWriter.beginObjectHeader(dest);
        // A fresh copy is written, not the held bundle.
        SafeParcelWriter.writeBundle(dest, 2, copyBundle(), false);
        SafeParcelWriter.finishObjectHeader(dest, beginHeader);
    }

    final Object getObject(String key) {
        return this.bundle.get(key);
    }

    final Long getLong(String key) {
        // Bundle.getLong returns 0L for a missing key and the result is boxed, so a missing key is
        // not told apart from a stored zero; getDouble behaves the same way with 0.0.
        return this.bundle.getLong(key);
    }

    final Double getDouble(String key) {
        return this.bundle.getDouble(key);
    }

    final String getString(String key) {
        return this.bundle.getString(key);
    }

    public final int size() {
        return this.bundle.size();
    }

    @Override
    public final String toString() {
        return this.bundle.toString();
    }

    public final Bundle copyBundle() {
        return new Bundle(this.bundle);
    }

    @Override
    public final Iterator<String> iterator() {
        return new BundleKeyIterator(this);
    }

    protected boolean onTouchEvent(MotionEvent event) {
        throw new AbstractMethodError();
    }
}
