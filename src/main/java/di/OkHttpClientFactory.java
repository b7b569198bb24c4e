package di;

import android.content.Context;
import config.ClientConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Builds a client without an HTTP cache. cache.get() is still evaluated on every call.
 */
public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    private final OkHttpModule module;
    private final Provider<ClientConfig> config;
    private final Provider<Context> context;
    private final Provider<Cache> cache;

    public OkHttpClientFactory(OkHttpModule module, Provider<ClientConfig> config, Provider<Context> context, Provider<Cache> cache) {
        this.module = module;
        this.config = config;
        this.context = context;
        this.cache = cache;
    }

    @Override
    public OkHttpClient get() {
        // All three providers are resolved before the module is called, in the order config,
        // context, cache.
        return Preconditions.checkNotNullFromProvides(module.provideOkHttpClient(config.get(), context.get(), cache.get()));
    }

    public static OkHttpClientFactory create(OkHttpModule module, Provider<ClientConfig> config, Provider<Context> context, Provider<Cache> cache) {
        return new OkHttpClientFactory(module, config, context, cache);
    }
}
