/*
 * Holds a static INSTANCE whose get returns a FeatureFlags built over a DefaultFlagSource through
 * Providers.memoize. isEnabled reads the flag from that object.
 */
package app.core;

public final class FlagHolder implements Provider {
    private static FlagHolder INSTANCE = new FlagHolder();
    private final Provider<FeatureFlags> flagSourceProvider;

    public static boolean isEnabled() {
        // The cast is needed because the raw Provider's get returns Object.
        return ((FeatureFlags) INSTANCE.get()).isEnabled();
    }

    private FlagHolder(Provider<FeatureFlags> flagSourceProvider) {
        this.flagSourceProvider = Providers.memoize(flagSourceProvider);
    }

    public FlagHolder() {
        this(Providers.ofInstance(new DefaultFlagSource()));
    }

    @Override
    public final Object get() {
        return this.flagSourceProvider.get();
    }
}
