package di;

import com.squareup.picasso.OkHttp3Downloader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * provideDownloaderWithCache builds the same downloader as provideDownloader. Caching comes only
 * from the client passed in.
 */
public final class DownloaderWithCacheProvider implements Factory<OkHttp3Downloader> {
    private final ServiceModule module;
    private final Provider<OkHttpClient> client;

    public DownloaderWithCacheProvider(ServiceModule module, Provider<OkHttpClient> client) {
        this.module = module;
        this.client = client;
    }

    @Override
    public OkHttp3Downloader get() {
        return Preconditions.checkNotNullFromProvides(module.provideDownloaderWithCache(client.get()));
    }

    public static DownloaderWithCacheProvider create(ServiceModule module, Provider<OkHttpClient> client) {
        return new DownloaderWithCacheProvider(module, client);
    }
}
