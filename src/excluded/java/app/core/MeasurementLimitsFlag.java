package app.core;

public final class MeasurementLimitsFlag implements InternalLimitsFlags {
   /**
    * Reads the flag from the measurement namespace with false as the default.
    */
   private static final ConfigFlag<Boolean> internalLimitsFlag = new ConfigFlagFactory(ConfigSources.forNamespace("com.google.android.gms.measurement")).createFlag("measurement.validation.internal_limits_internal_event_params", false);

   @Override
   public final boolean isInternalLimitsEnabled() {
      return internalLimitsFlag.get().booleanValue();
   }
}
