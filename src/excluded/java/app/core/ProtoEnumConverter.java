package app.core;

import com.google.android.gms.internal.measurement.zzbr;

/**
 * EnumLookup bound to zzbr.zzh.zza. It declares no members here.
 */
public final class ProtoEnumConverter implements EnumLookup<zzbr.zzh.zza> {
}
