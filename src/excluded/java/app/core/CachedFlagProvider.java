/*
 * Exposes a static flag check backed by one shared instance, whose supplier of default flag values
 * is wrapped by Providers.memoize at construction.
 */
package app.core;

public final class CachedFlagProvider implements Provider {
   private static CachedFlagProvider instance = new CachedFlagProvider();
   private final Provider<FlagValues> flagSupplier;

   public static boolean isEnabled() {
      // The cast is needed because get is declared to return Object.
      return ((FlagValues)instance.get()).isEnabled();
   }

   private CachedFlagProvider(Provider<FlagValues> supplier) {
      this.flagSupplier = Providers.memoize(supplier);
   }

   public CachedFlagProvider() {
      this(Providers.ofInstance(new DefaultFlagValues()));
   }

   @Override
   public final Object get() {
      return this.flagSupplier.get();
   }
}
