/*
 * Rebuilds an AppMetadata from a Parcel by reading id-tagged fields, in whatever order they
 * appear, until the object's recorded end. Each local starts at a default that stands whenever its
 * id is absent, so a parcel written with fewer fields still yields a full object. Ids outside 2 to
 * 24, and id 20, are skipped. The collected values go to the AppMetadata constructor that takes
 * them in parcel order.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class AppMetadataCreator implements Parcelable.Creator {
   @Override
   public final Object[] newArray(int size) {
      return new AppMetadata[size];
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      // Returns the position where this object's data ends, taken from the header that
      // writeToParcel wrote.
      int end = SafeParcelReader.validateObjectHeader(parcel);
      String appId = null;
      String appInstanceId = null;
      String gmpAppId = null;
      String appVersion = null;
      long installTime = 0L;
      long sessionStart = 0L;
      String country = null;
      // Defaults when the matching id is missing: analyticsEnabled, dataCollection and
      // crashReporting start true, and the other booleans start false.
      boolean analyticsEnabled = true;
      boolean adsEnabled = false;
      // The int constant widens to the long -2147483648, so an absent field 11 gives that value
      // rather than 0.
      long createdTime = Integer.MIN_VALUE;
      String appConfigHash = null;
      long trialEnd = 0L;
      long subscriptionEnd = 0L;
      int sampleRate = 0;
      boolean dataCollection = true;
      boolean crashReporting = true;
      boolean debugMode = false;
      String rolloutId = null;
      Boolean consentGranted = null;
      long expiryTime = 0L;
      ArrayList<String> eventNames = null;
      String userId = null;

      // Read each field by its id until the end of the object; unknown ids are skipped
      while(parcel.dataPosition() < end) {
         // Each header packs a field id with the field's size, and the reader call chosen below
         // consumes exactly that field.
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         case 2:
            appId = SafeParcelReader.createString(parcel, header);
            break;
         case 3:
            appInstanceId = SafeParcelReader.createString(parcel, header);
            break;
         case 4:
            gmpAppId = SafeParcelReader.createString(parcel, header);
            break;
         case 5:
            appVersion = SafeParcelReader.createString(parcel, header);
            break;
         case 6:
            installTime = SafeParcelReader.readLong(parcel, header);
            break;
         case 7:
            sessionStart = SafeParcelReader.readLong(parcel, header);
            break;
         case 8:
            country = SafeParcelReader.createString(parcel, header);
            break;
         case 9:
            analyticsEnabled = SafeParcelReader.readBoolean(parcel, header);
            break;
         case 10:
            adsEnabled = SafeParcelReader.readBoolean(parcel, header);
            break;
         case 11:
            createdTime = SafeParcelReader.readLong(parcel, header);
            break;
         case 12:
            appConfigHash = SafeParcelReader.createString(parcel, header);
            break;
         case 13:
            trialEnd = SafeParcelReader.readLong(parcel, header);
            break;
         case 14:
            subscriptionEnd = SafeParcelReader.readLong(parcel, header);
            break;
         case 15:
            sampleRate = SafeParcelReader.readInt(parcel, header);
            break;
         case 16:
            dataCollection = SafeParcelReader.readBoolean(parcel, header);
            break;
         case 17:
            crashReporting = SafeParcelReader.readBoolean(parcel, header);
            break;
         case 18:
            debugMode = SafeParcelReader.readBoolean(parcel, header);
            break;
         case 19:
            rolloutId = SafeParcelReader.createString(parcel, header);
            break;
         // Id 20 carries no field here, so it is skipped like any unknown id; placing default
         // among the cases changes nothing because each case breaks.
         case 20:
         default:
            SafeParcelReader.skipUnknownField(parcel, header);
            break;
         case 21:
            consentGranted = SafeParcelReader.readBooleanObject(parcel, header);
            break;
         case 22:
            expiryTime = SafeParcelReader.readLong(parcel, header);
            break;
         case 23:
            eventNames = SafeParcelReader.createStringList(parcel, header);
            break;
         // Last case, so no break is needed.
         case 24:
            userId = SafeParcelReader.createString(parcel, header);
         }
      }

      // Checks that reading stopped exactly at end, so a field of the wrong length makes parsing
      // fail instead of running into the next object.
      SafeParcelReader.ensureAtEnd(parcel, end);
      // Arguments follow the second constructor's order, with appVersion fourth and createdTime
      // tenth; that overload leaves appId unchecked and appInstanceId as read.
      return new AppMetadata(appId, appInstanceId, gmpAppId, appVersion, installTime, sessionStart, country, analyticsEnabled, adsEnabled, createdTime, appConfigHash, trialEnd, subscriptionEnd, sampleRate, dataCollection, crashReporting, debugMode, rolloutId, consentGranted, expiryTime, eventNames, userId);
   }
}
