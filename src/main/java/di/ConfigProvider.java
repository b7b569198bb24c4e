package di;

import config.ClientConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() returns a new ClientConfig from the module.
 */
public final class ConfigProvider implements Factory<ClientConfig> {
    private final OkHttpModule module;

    public ConfigProvider(OkHttpModule module) {
        this.module = module;
    }

    @Override
    public ClientConfig get() {
        return Preconditions.checkNotNullFromProvides(module.provideClientConfig());
    }

    public static ConfigProvider create(OkHttpModule module) {
        return new ConfigProvider(module);
    }
}
