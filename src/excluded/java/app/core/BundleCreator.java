/*
 * Rebuilds an ExtrasContainer from a Parcel, reading a Bundle at id 1 and an array of EventItem at
 * id 2 and skipping any other id.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BundleCreator implements Parcelable.Creator {
   @Override
   public final Object[] newArray(int size) {
      // Arrays are of ExtrasContainer, the type createFromParcel returns.
      return new ExtrasContainer[size];
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      int header = 0;
      Bundle extras = null;
      EventItem[] items = null;

      while(parcel.dataPosition() < end) {
         header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         case 1:
            extras = SafeParcelReader.createBundle(parcel, header);
            break;
         case 2:
            // Each array element is built by EventItem.CREATOR.
            items = SafeParcelReader.createTypedArray(parcel, header, EventItem.CREATOR);
            break;
         default:
            SafeParcelReader.skipUnknownField(parcel, header);
         }
      }

      SafeParcelReader.ensureAtEnd(parcel, end);
      // Either value stays null when its id is absent from the parcel.
      return new ExtrasContainer(extras, items);
   }
}
