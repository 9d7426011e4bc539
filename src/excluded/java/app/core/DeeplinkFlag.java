/*
 * Exposes one boolean flag, built once in the static initializer under the measurement package's
 * flag URI. isEnabled reads its current value on every call.
 */
package app.core;

public final class DeeplinkFlag implements FlagProvider {
    private static final FlagValue<Boolean> deeplinkFlag;

    static {
        deeplinkFlag = (new FlagBuilder(FlagUris.forPackage("com.google.android.gms.measurement"))).createBoolean("measurement.sdk.collection.retrieve_deeplink_from_bow_2", true);
    }

    @Override
    public final boolean isEnabled() {
        return deeplinkFlag.get().booleanValue();
    }
}
