/*
 * Parcelable creator that rebuilds a UserAttribute from a SafeParcel-format parcel. It reads field
 * headers up to the object's end position, stores each value in a local chosen by field id, and
 * skips ids it does not know. It then passes everything to UserAttribute's raw-field constructor,
 * which uses the version to choose between the float and double slots.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class UserAttributeCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new UserAttribute[i];
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        // validateObjectHeader returns the absolute position where this object's data ends, and
        // that position bounds the loop below.
        int end = SafeParcelReader.validateObjectHeader(in);
        // Fields missing from the parcel keep these defaults, so an absent version reads as 0 and
        // is not treated as a version 1 record.
        int version = 0;
        String name = null;
        long timestamp = 0;
        Long longValue = null;
        Float floatValue = null;
        String stringValue = null;
        String origin = null;
        Double doubleValue = null;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(in, header);
                    break;
                case 2:
                    name = SafeParcelReader.createString(in, header);
                    break;
                case 3:
                    timestamp = SafeParcelReader.readLong(in, header);
                    break;
                case 4:
                    longValue = SafeParcelReader.readLongObject(in, header);
                    break;
                case 5:
                    floatValue = SafeParcelReader.readFloatObject(in, header);
                    break;
                case 6:
                    stringValue = SafeParcelReader.createString(in, header);
                    break;
                case 7:
                    origin = SafeParcelReader.createString(in, header);
                    break;
                case 8:
                    doubleValue = SafeParcelReader.readDoubleObject(in, header);
                    break;
                default:
                    // Unknown ids are skipped by their encoded size, so parcels carrying extra
                    // fields can still be read.
                    SafeParcelReader.skipUnknownField(in, header);
                    break;
            }
        }
        // Throws a parse exception if reading stopped anywhere other than the recorded end
        // position.
        SafeParcelReader.ensureAtEnd(in, end);
        return new UserAttribute(version, name, timestamp, longValue, floatValue, stringValue, origin, doubleValue);
    }
}
