/*
 * Exposes the CityListView stored in a SettingsModule as a Factory. Every get() returns that same
 * object, and checkNotNull throws NullPointerException if it is null.
 */
package injection.modules;

import contracts.CityListView;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class SettingsRepositoryFactory implements Factory<CityListView> {
    private final SettingsModule module;

    public SettingsRepositoryFactory(SettingsModule module) {
        this.module = module;
    }

    public static SettingsRepositoryFactory create(SettingsModule module) {
        return new SettingsRepositoryFactory(module);
    }

    /**
     * Static variant; requires a non-null module instance.
     */
    public static CityListView proxyProvideRepository(SettingsModule instance) {
        return Preconditions.checkNotNull(instance.getRepository());
    }

    @Override
    public CityListView get() {
        return proxyProvideRepository(module);
    }
}
