/*
 * Tells whether an int maps to a defined zzbr.zzh.zza constant, counting it defined when the ˏ
 * lookup returns non-null. One shared INSTANCE is used, since the constructor is private.
 */
package app.core;

import com.google.android.gms.internal.measurement.zzbr;

public final class ProtoEnumVerifier implements EnumVerifier {
    public static final EnumVerifier INSTANCE = new ProtoEnumVerifier();

    private ProtoEnumVerifier() {
    }

    @Override
    public final boolean isDefined(int value) {
        return zzbr.zzh.zza.ˏ(value) != null;
    }
}
