package app.core;

public final class MeasurementLimitsFlag implements InternalLimitsFlags {
   /**
    * Reads the flag from the measurement package with false as the default.
    */
   private static final FlagValue<Boolean> internalLimitsFlag = new FlagBuilder(FlagUris.forPackage("com.google.android.gms.measurement")).createBoolean("measurement.validation.internal_limits_internal_event_params", false);

   @Override
   public final boolean isInternalLimitsEnabled() {
      return internalLimitsFlag.get().booleanValue();
   }
}
