package di;

import com.squareup.picasso.OkHttp3Downloader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

/**
 * Whether disk caching applies depends only on the OkHttpClient this provider is given.
 */
public final class DownloaderProvider implements Factory<OkHttp3Downloader> {
    private final ServiceModule module;
    private final Provider<OkHttpClient> client;

    public DownloaderProvider(ServiceModule module, Provider<OkHttpClient> client) {
        this.module = module;
        this.client = client;
    }

    @Override
    public OkHttp3Downloader get() {
        return Preconditions.checkNotNullFromProvides(module.provideDownloader(client.get()));
    }

    public static DownloaderProvider create(ServiceModule module, Provider<OkHttpClient> client) {
        return new DownloaderProvider(module, client);
    }
}
