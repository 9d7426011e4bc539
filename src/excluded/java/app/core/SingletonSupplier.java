package app.core;

/**
 * isEnabled reads through the single static INSTANCE, so every caller goes through the same
 * doubleCheck-wrapped provider.
 */
public final class SingletonSupplier implements Provider {
    private static SingletonSupplier INSTANCE = new SingletonSupplier();
    private final Provider<Flag> provider;

    public static boolean isEnabled() {
        return ((Flag) INSTANCE.get()).get();
    }

    private SingletonSupplier(Provider<Flag> provider) {
        this.provider = Providers.doubleCheck(provider);
    }

    public SingletonSupplier() {
        this(Providers.of(new MeasurementLimitsFlag()));
    }

    @Override
    public final Object get() {
        return this.provider.get();
    }
}
