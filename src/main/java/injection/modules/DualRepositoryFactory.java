/*
 * Exposes the OptionsCallback stored in a DualRepositoryModule as a Factory. Each get() returns
 * that same object, and a null one makes checkNotNull throw NullPointerException.
 */
package injection.modules;

import dagger.internal.Factory;
import callbacks.OptionsCallback;
import dagger.internal.Preconditions;

public final class DualRepositoryFactory implements Factory<OptionsCallback> {
    private final DualRepositoryModule module;

    public DualRepositoryFactory(DualRepositoryModule module) {
        this.module = module;
    }

    public static DualRepositoryFactory create(DualRepositoryModule module) {
        return new DualRepositoryFactory(module);
    }

    /**
     * Static form used without a factory instance; the module instance must not be null.
     */
    public static OptionsCallback proxyProvideRepository(DualRepositoryModule instance) {
        return Preconditions.checkNotNull(instance.getRepository());
    }

    @Override
    public OptionsCallback get() {
        return proxyProvideRepository(module);
    }
}
