package di;

import android.content.Context;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() builds a new Picasso from the module, with its own memory cache.
 */
public final class PicassoDefaultProvider implements Factory<Picasso> {
    private final ServiceModule module;
    private final Provider<Context> context;
    private final Provider<OkHttp3Downloader> downloader;

    public PicassoDefaultProvider(ServiceModule module, Provider<Context> context, Provider<OkHttp3Downloader> downloader) {
        this.module = module;
        this.context = context;
        this.downloader = downloader;
    }

    @Override
    public Picasso get() {
        // Context is resolved before the downloader. A null result throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.providePicassoDefault(context.get(), downloader.get()));
    }

    public static PicassoDefaultProvider create(ServiceModule module, Provider<Context> context, Provider<OkHttp3Downloader> downloader) {
        return new PicassoDefaultProvider(module, context, downloader);
    }
}
