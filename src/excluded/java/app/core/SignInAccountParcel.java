/*
 * Carries an account, request flags and a sign-in account as a parcelable with a version field,
 * written by hand in SafeParcel layout. writeToParcel emits an object header, then the version,
 * account, flags and sign-in account in that order, and finally patches the header's length. The
 * public constructor fixes the version at 2.
 */
package app.core;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.MotionEvent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.dynamic.RemoteCreator;

public final class SignInAccountParcel extends RemoteCreator {
   public static final Parcelable.Creator<SignInAccountParcel> CREATOR = new SignInAccountParcelCreator();
   private final int version;
   private final Account account;
   private final int requestFlags;
   private final GoogleSignInAccount signInAccount;

   SignInAccountParcel(int version, Account account, int requestFlags, GoogleSignInAccount signInAccount) {
      this.version = version;
      this.account = account;
      this.requestFlags = requestFlags;
      this.signInAccount = signInAccount;
   }

   public SignInAccountParcel(Account account, int requestFlags, GoogleSignInAccount signInAccount) {
      this(2, account, requestFlags, signInAccount);
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // Object header with a length placeholder that is filled in once all fields are written
      parcel.writeInt(-45243);
      parcel.writeInt(0);
      // start marks the first byte after the length slot, so the patched length excludes the
      // header itself.
      int start = parcel.dataPosition();
      parcel.writeInt(262145);
      parcel.writeInt(this.version);
      SafeParcelWriter.writeParcelable(parcel, 2, this.account, flags, false);
      parcel.writeInt(262147);
      parcel.writeInt(this.requestFlags);
      SafeParcelWriter.writeParcelable(parcel, 4, this.signInAccount, flags, false);
      int end = parcel.dataPosition();
      int length = end - start;
      // Steps back four bytes to the placeholder, writes the length, then restores the position so
      // later writes follow this object.
      parcel.setDataPosition(start - 4);
      parcel.writeInt(length);
      parcel.setDataPosition(end);
   }

   protected boolean onTouchEvent(MotionEvent event) {
      throw new AbstractMethodError();
   }
}
