/*
 * Carries a client's request to connect to a service: the service id, package name, binder,
 * scopes, extras, account, two feature lists and an enabled flag. It is written as a
 * length-prefixed object of numbered fields. The public constructor fills in defaults for a new
 * request. The package constructor takes every field as read back and adjusts requests with a
 * layout version below 2.
 */
package app.core;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.dynamic.RemoteCreator;

public final class ConnectRequest extends RemoteCreator {
    public static final Parcelable.Creator<ConnectRequest> CREATOR = new ParcelCreatorImpl();
    private final int version;
    private int versionCode;
    String packageName;
    IBinder serviceBinder;
    Scope[] scopes;
    Bundle extras;
    Account account;
    EventItem[] features;
    EventItem[] availableFeatures;
    private final int serviceId;
    private boolean enabled;

    /**
     * New requests get layout version 4, versionCode 12451000 and enabled set to true, and every
     * reference field starts null.
     */
    public ConnectRequest(int serviceId) {
        this.version = 4;
        this.versionCode = 12451000;
        this.serviceId = serviceId;
        this.enabled = true;
    }

    ConnectRequest(int version, int serviceId, int versionCode, String packageName, IBinder serviceBinder, Scope[] scopes, Bundle extras, Account account, EventItem[] features, EventItem[] availableFeatures, boolean enabled) {
        this.version = version;
        this.serviceId = serviceId;
        this.versionCode = versionCode;
        // An equal name is replaced by the literal itself; the stored text is the same either way.
        if ("com.google.android.gms".equals(packageName)) {
            this.packageName = "com.google.android.gms";
        } else {
            this.packageName = packageName;
        }
        // Below version 2 the binder is turned into an account through AccountResolver, the
        // account argument is ignored and serviceBinder stays null. A null binder gives a null
        // account.
        if (version < 2) {
            this.account = serviceBinder != null ? AccountResolver.resolve(AccountSource.IBinderCaster.cast(serviceBinder)) : null;
        } else {
            this.serviceBinder = serviceBinder;
            this.account = account;
        }
        this.scopes = scopes;
        this.extras = extras;
        this.features = features;
        this.availableFeatures = availableFeatures;
        this.enabled = enabled;
    }

    @Override
    public final void writeToParcel(Parcel _dest, int flags) {
        // object header with a length placeholder that is patched at the end
        _dest.writeInt(-45243);
        _dest.writeInt(0);
        // The start is taken after the length slot, so the patched length excludes the eight
        // header bytes.
        int start = _dest.dataPosition();
        // int field headers are (size 4 << 16) | field id
        _dest.writeInt(262145);
        _dest.writeInt(this.version);
        _dest.writeInt(262146);
        _dest.writeInt(this.serviceId);
        _dest.writeInt(262147);
        _dest.writeInt(this.versionCode);
        // Passing false makes a null value be skipped instead of written as an empty field.
        SafeParcelWriter.writeString(_dest, 4, this.packageName, false);
        SafeParcelWriter.writeIBinder(_dest, 5, this.serviceBinder, false);
        SafeParcelWriter.writeTypedArray(_dest, 6, this.scopes, flags, false);
        SafeParcelWriter.writeBundle(_dest, 7, this.extras, false);
        SafeParcelWriter.writeParcelable(_dest, 8, this.account, flags, false);
        SafeParcelWriter.writeTypedArray(_dest, 10, this.features, flags, false);
        SafeParcelWriter.writeTypedArray(_dest, 11, this.availableFeatures, flags, false);
        // 262156 is (4 << 16) | 12, the header for field 12, which holds enabled as 1 or 0.
        _dest.writeInt(262156);
        _dest.writeInt(this.enabled ? 1 : 0);
        int end;
        // For example, a header at 0 gives start 8, and fields ending at 128 give a length of 120,
        // which is written back at position 4. The position is then restored to end so later
        // writes append after this object.
        int length = (end = _dest.dataPosition()) - start;
        _dest.setDataPosition(start - 4);
        _dest.writeInt(length);
        _dest.setDataPosition(end);
    }

    protected boolean onTouchEvent(MotionEvent ev) {
        throw new AbstractMethodError();
    }
}
