/*
 * Parcelable user attribute holding a non-empty name, a timestamp, an origin, and at most one
 * value stored as a Long, Double or String. The value-taking constructor puts the value into the
 * matching field and rejects other types, and getValue returns whichever field is set. It writes
 * itself in the SafeParcel format and is read back through UserAttributeCreator, which calls the
 * raw-field constructor that turns version 1 float values into doubles.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.dynamic.RemoteCreator;

public final class UserAttribute extends RemoteCreator {
    public static final Parcelable.Creator<UserAttribute> CREATOR = new UserAttributeCreator();
    /**
     * Format version written as field 1; the value-based constructors always set 2, while the
     * parcel constructor keeps whatever was read.
     */
    private final int version;
    public final String name;
    public final long timestamp;
    public final Long longValue;
    /**
     * Null after every constructor: a version 1 float read from a parcel is converted into
     * doubleValue, and a float in a record of any other version is dropped.
     */
    private final Float floatValue;
    public final Double doubleValue;
    public final String stringValue;
    public final String origin;

    UserAttribute(AttributeBuilder builder) {
        // The builder's stringValue is passed as the attribute name, and its value field supplies
        // the typed value.
        this(builder.stringValue, builder.timestamp, builder.value, builder.origin);
    }

    UserAttribute(String name, long timestamp, Object value, String origin) {
        Preconditions.checkNotEmpty(name);
        this.version = 2;
        this.name = name;
        this.timestamp = timestamp;
        this.origin = origin;
        // A null value gives an attribute with no value, so getValue returns null for it.
        if (value == null) {
            this.longValue = null;
            this.floatValue = null;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof Long) {
            this.longValue = (Long) value;
            this.floatValue = null;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (value instanceof String) {
            this.longValue = null;
            this.floatValue = null;
            this.doubleValue = null;
            this.stringValue = (String) value;
        } else if (value instanceof Double) {
            this.longValue = null;
            this.floatValue = null;
            this.doubleValue = (Double) value;
            this.stringValue = null;
        } else {
            throw new IllegalArgumentException("User attribute given of un-supported type");
        }
    }

    /**
     * Builds an attribute with no value, the same result as passing a null value to the
     * constructor above.
     */
    UserAttribute(String name, long timestamp, String origin) {
        Preconditions.checkNotEmpty(name);
        this.version = 2;
        this.name = name;
        this.timestamp = timestamp;
        this.longValue = null;
        this.floatValue = null;
        this.doubleValue = null;
        this.stringValue = null;
        this.origin = origin;
    }

    /**
     * Used when reading a parcel, so no name check runs here and the fields are taken as read.
     */
    UserAttribute(int version, String name, long timestamp, Long longValue, Float floatValue, String stringValue, String origin, Double doubleValue) {
        this.version = version;
        this.name = name;
        this.timestamp = timestamp;
        this.longValue = longValue;
        this.floatValue = null;
        // For example, a version 1 parcel holding 1.5f gives doubleValue 1.5, while 0.1f widens to
        // about 0.10000000149, because widening keeps the float's exact binary value.
        if (version == 1) {
            // Version 1 stored the value as a float.
            this.doubleValue = floatValue != null ? Double.valueOf(floatValue.doubleValue()) : null;
        } else {
            // Any other version, including 0 when field 1 was absent, takes field 8 as it is and
            // ignores any float that was read.
            this.doubleValue = doubleValue;
        }
        this.stringValue = stringValue;
        this.origin = origin;
    }

    /**
     * Checks long, then double, then string, and returns the first non-null one; the value
     * constructors set at most one, but a parcel could carry several, in which case the long wins.
     */
    public final Object getValue() {
        if (this.longValue != null) {
            return this.longValue;
        }
        if (this.doubleValue != null) {
            return this.doubleValue;
        }
        if (this.stringValue != null) {
            return this.stringValue;
        }
        return null;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Field numbers here must match the cases in UserAttributeCreator; a null boxed value or
        // string is left out rather than written, because each call passes false.
        int headerPosition = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, this.version);
        SafeParcelWriter.writeString(dest, 2, this.name, false);
        SafeParcelWriter.writeLong(dest, 3, this.timestamp);
        SafeParcelWriter.writeLongObject(dest, 4, this.longValue, false);
        // Passing null with false means no float is ever written, so readers get any decimal value
        // from field 8.
        SafeParcelWriter.writeFloatObject(dest, 5, null, false);
        SafeParcelWriter.writeString(dest, 6, this.stringValue, false);
        SafeParcelWriter.writeString(dest, 7, this.origin, false);
        SafeParcelWriter.writeDoubleObject(dest, 8, this.doubleValue, false);
        SafeParcelWriter.finishObjectHeader(dest, headerPosition);
    }

    // Not supported by this type.
    protected boolean onTouchEvent(MotionEvent event) {
        throw new AbstractMethodError();
    }
}
