/*
 * Rebuilds IntParcel objects from a SafeParcel-formatted Parcel, taking field 1 as the int value.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntParcelCreator implements Parcelable.Creator {
   @Override
   public final Object[] newArray(int size) {
      return new IntParcel[size];
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);

      // Stays 0 when field 1 is absent from the parcel.
      int value = 0;
      while (parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         case 1:
            value = SafeParcelReader.readInt(parcel, header);
            break;
         default:
            // Unknown field ids are skipped, so parcels carrying extra fields can still be read.
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      // Checks that reading stopped exactly at the end position given by the object header.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new IntParcel(value);
   }
}
