package injection.modules;

import presentation.CityListView;
import preconditions.NullCheck;
import providers.DaggerFactory;

public final class SettingsRepositoryFactory implements DaggerFactory<CityListView> {
    private final SettingsModule module;

    public SettingsRepositoryFactory(SettingsModule module) {
        this.module = module;
    }

    public static SettingsRepositoryFactory create(SettingsModule module) {
        return new SettingsRepositoryFactory(module);
    }

    public static CityListView proxyProvideRepository(SettingsModule instance) {
        return NullCheck.checkNotNull(instance.getRepository());
    }

    @Override
    public CityListView get() {
        return proxyProvideRepository(module);
    }
}
