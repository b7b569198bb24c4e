package di;

import android.content.Context;
import config.ClientConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Same inputs as OkHttpClientFactory, but the module attaches the supplied Cache to the client.
 */
public final class OkHttpClientProvider implements Factory<OkHttpClient> {
    private final OkHttpModule module;
    private final Provider<ClientConfig> config;
    private final Provider<Context> context;
    private final Provider<Cache> cache;

    public OkHttpClientProvider(OkHttpModule module, Provider<ClientConfig> config, Provider<Context> context, Provider<Cache> cache) {
        this.module = module;
        this.config = config;
        this.context = context;
        this.cache = cache;
    }

    @Override
    public OkHttpClient get() {
        // Throws NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(module.provideOkHttpClientWithCache(config.get(), context.get(), cache.get()));
    }

    public static OkHttpClientProvider create(OkHttpModule module, Provider<ClientConfig> config, Provider<Context> context, Provider<Cache> cache) {
        return new OkHttpClientProvider(module, config, context, cache);
    }
}
