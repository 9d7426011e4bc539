/*
 * Reports instance ID handling as always available. isDisabled returns the current value of a
 * boolean flag built once in the static initializer under the measurement package's flag URI.
 */
package app.core;

public final class InstanceIdFlag implements InstanceIdFlags {
    private static final FlagValue<Boolean> instanceIdFlag;

    static {
        instanceIdFlag = (new FlagBuilder(FlagUris.forPackage("com.google.android.gms.measurement"))).createBoolean("measurement.integration.disable_firebase_instance_id", false);
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final boolean isDisabled() {
        return instanceIdFlag.get().booleanValue();
    }
}
