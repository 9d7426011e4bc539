/*
 * Holds one immutable set of per-app settings and flags and writes it into a Parcel as id-tagged
 * fields, which AppMetadataCreator reads back into the same fields. Two package-private
 * constructors fill the same fields. One takes createdTime right after gmpAppId, checks appId and
 * blanks an empty appInstanceId. The other takes arguments in parcel order, with createdTime after
 * adsEnabled, and checks nothing. writeToParcel wraps its fields between beginObjectHeader and
 * finishObjectHeader so the reader can find where the object ends.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.dynamic.RemoteCreator;

import java.util.List;

/**
 * Parcelable app metadata; AppMetadataCreator reads back exactly the field ids that writeToParcel
 * writes.
 */
public final class AppMetadata extends RemoteCreator {
   /**
    * The platform uses this to rebuild instances; its createFromParcel calls the second
    * constructor with the values it read by field id.
    */
   public static final Parcelable.Creator<AppMetadata> CREATOR = new AppMetadataCreator();
   /**
    * The first constructor rejects an empty value, but the second assigns whatever it is given, so
    * an instance built from a parcel that lacks field 2 holds null here.
    */
   public final String appId;
   /**
    * Through the first constructor an empty string is stored as null; through the second the value
    * is kept as read.
    */
   public final String appInstanceId;
   public final String gmpAppId;
   /**
    * Sits fourth in the first constructor but tenth in the second and is written at id 11, so its
    * position depends on which overload is called.
    */
   public final long createdTime;
   public final String appVersion;
   public final long installTime;
   public final long sessionStart;
   public final String country;
   public final boolean analyticsEnabled;
   public final boolean adsEnabled;
   public final String appConfigHash;
   public final long trialEnd;
   public final long subscriptionEnd;
   public final int sampleRate;
   public final boolean dataCollection;
   public final boolean crashReporting;
   public final boolean debugMode;
   public final String rolloutId;
   /**
    * Boxed so it can be null; every other flag is a primitive boolean with a fixed default on the
    * read side.
    */
   public final Boolean consentGranted;
   public final long expiryTime;
   /**
    * Both constructors store the caller's list reference as is, so later changes to that list show
    * through this field.
    */
   public final List<String> eventNames;
   public final String userId;

   /**
    * The overloads differ in where createdTime and appVersion sit, so the argument types pick
    * which one runs. This one hands appId to Preconditions.checkNotEmpty before assigning anything.
    */
   AppMetadata(String appId, String appInstanceId, String gmpAppId, long createdTime, String appVersion, long installTime, long sessionStart, String country, boolean analyticsEnabled, boolean adsEnabled, String appConfigHash, long trialEnd, long subscriptionEnd, int sampleRate, boolean dataCollection, boolean crashReporting, boolean debugMode, String rolloutId, Boolean consentGranted, long expiryTime, List<String> eventNames, String userId) {
      Preconditions.checkNotEmpty(appId);
      this.appId = appId;
      // TextUtils.isEmpty is true for both null and "", so either becomes null, while "abc" is
      // stored unchanged.
      this.appInstanceId = TextUtils.isEmpty(appInstanceId) ? null : appInstanceId;
      this.gmpAppId = gmpAppId;
      this.createdTime = createdTime;
      this.appVersion = appVersion;
      this.installTime = installTime;
      this.sessionStart = sessionStart;
      this.country = country;
      this.analyticsEnabled = analyticsEnabled;
      this.adsEnabled = adsEnabled;
      this.appConfigHash = appConfigHash;
      this.trialEnd = trialEnd;
      this.subscriptionEnd = subscriptionEnd;
      this.sampleRate = sampleRate;
      this.dataCollection = dataCollection;
      this.crashReporting = crashReporting;
      this.debugMode = debugMode;
      this.rolloutId = rolloutId;
      this.consentGranted = consentGranted;
      this.expiryTime = expiryTime;
      this.eventNames = eventNames;
      this.userId = userId;
   }

   // Parameters follow the parcel field order
   AppMetadata(String appId, String appInstanceId, String gmpAppId, String appVersion, long installTime, long sessionStart, String country, boolean analyticsEnabled, boolean adsEnabled, long createdTime, String appConfigHash, long trialEnd, long subscriptionEnd, int sampleRate, boolean dataCollection, boolean crashReporting, boolean debugMode, String rolloutId, Boolean consentGranted, long expiryTime, List<String> eventNames, String userId) {
      // No field is checked or normalized here, so values from the parcel, including creator
      // defaults for absent ids, land unchanged.
      this.appId = appId;
      this.appInstanceId = appInstanceId;
      this.gmpAppId = gmpAppId;
      this.createdTime = createdTime;
      this.appVersion = appVersion;
      this.installTime = installTime;
      this.sessionStart = sessionStart;
      this.country = country;
      this.analyticsEnabled = analyticsEnabled;
      this.adsEnabled = adsEnabled;
      this.appConfigHash = appConfigHash;
      this.trialEnd = trialEnd;
      this.subscriptionEnd = subscriptionEnd;
      this.sampleRate = sampleRate;
      this.dataCollection = dataCollection;
      this.crashReporting = crashReporting;
      this.debugMode = debugMode;
      this.rolloutId = rolloutId;
      this.consentGranted = consentGranted;
      this.expiryTime = expiryTime;
      this.eventNames = eventNames;
      this.userId = userId;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // Reserves an object header and returns its position; finishObjectHeader below writes the
      // final length there, and validateObjectHeader on the read side uses it as the end.
      int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
      // Ids run from 2 to 24 with 20 unused; each must match the case that reads it in
      // AppMetadataCreator.
      SafeParcelWriter.writeString(parcel, 2, this.appId, false);
      // With the last argument false, a null string is left out of the parcel entirely, so the
      // reader keeps its own default of null for that id.
      SafeParcelWriter.writeString(parcel, 3, this.appInstanceId, false);
      SafeParcelWriter.writeString(parcel, 4, this.gmpAppId, false);
      SafeParcelWriter.writeString(parcel, 5, this.appVersion, false);
      SafeParcelWriter.writeLong(parcel, 6, this.installTime);
      SafeParcelWriter.writeLong(parcel, 7, this.sessionStart);
      SafeParcelWriter.writeString(parcel, 8, this.country, false);
      SafeParcelWriter.writeBoolean(parcel, 9, this.analyticsEnabled);
      SafeParcelWriter.writeBoolean(parcel, 10, this.adsEnabled);
      SafeParcelWriter.writeLong(parcel, 11, this.createdTime);
      SafeParcelWriter.writeString(parcel, 12, this.appConfigHash, false);
      SafeParcelWriter.writeLong(parcel, 13, this.trialEnd);
      SafeParcelWriter.writeLong(parcel, 14, this.subscriptionEnd);
      // sampleRate is an int and is read back by AppMetadataCreator with readInt.
      SafeParcelWriter.writeInt(parcel, 15, this.sampleRate);
      SafeParcelWriter.writeBoolean(parcel, 16, this.dataCollection);
      SafeParcelWriter.writeBoolean(parcel, 17, this.crashReporting);
      SafeParcelWriter.writeBoolean(parcel, 18, this.debugMode);
      SafeParcelWriter.writeString(parcel, 19, this.rolloutId, false);
      // consentGranted is boxed and may be null; AppMetadataCreator reads it back with
      // readBooleanObject.
      SafeParcelWriter.writeBooleanObject(parcel, 21, this.consentGranted, false);
      SafeParcelWriter.writeLong(parcel, 22, this.expiryTime);
      // A null list is likewise omitted, and the reader then leaves eventNames null.
      SafeParcelWriter.writeStringList(parcel, 23, this.eventNames, false);
      SafeParcelWriter.writeString(parcel, 24, this.userId, false);
      // Must come after the last field so the recorded length covers fields 2 through 24.
      SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
   }

   protected boolean onTouchEvent(MotionEvent event) {
      throw new AbstractMethodError();
   }
}
