package app.core;

/**
 * isEnabled reads through the single static INSTANCE, so every caller goes through the same
 * memoized provider.
 */
public final class SingletonSupplier implements Provider {
    private static SingletonSupplier INSTANCE = new SingletonSupplier();
    private final Provider<Flag> provider;

    public static boolean isEnabled() {
        return ((Flag) INSTANCE.get()).get();
    }

    private SingletonSupplier(Provider<Flag> provider) {
        this.provider = Providers.memoize(provider);
    }

    public SingletonSupplier() {
        this(Providers.ofInstance(new MeasurementLimitsFlag()));
    }

    @Override
    public final Object get() {
        return this.provider.get();
    }
}
