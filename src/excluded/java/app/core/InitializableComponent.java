/*
 * Base for components that register with the host's registry when constructed and can be
 * initialized only once. Both initialize and forceInitialize throw on a second call, and
 * checkInitialized throws until one of them has succeeded.
 */
package app.core;

public abstract class InitializableComponent extends BaseComponent {
    private boolean initialized;

    protected abstract boolean performInit();

    InitializableComponent(ComponentHost componentHost) {
        super(componentHost);
        this.registry.register(this);
    }

    final boolean isInitialized() {
        return this.initialized;
    }

    public final void checkInitialized() {
        if (!isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        } else if (!performInit()) {
            this.registry.notifyInitialized();
            this.initialized = true;
        }
    }

    public final void forceInitialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        onInitialize();
        this.registry.notifyInitialized();
        this.initialized = true;
    }

    protected void onInitialize() {
    }
}
