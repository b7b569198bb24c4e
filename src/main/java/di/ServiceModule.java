package di;

import android.content.Context;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

public class ServiceModule {

    /**
     * Both downloader methods are identical. Caching comes only from the client given.
     */
    public OkHttp3Downloader provideDownloader(OkHttpClient client) {
        return new OkHttp3Downloader(client);
    }

    public OkHttp3Downloader provideDownloaderWithCache(OkHttpClient client) {
        return new OkHttp3Downloader(client);
    }

    /**
     * Each call builds a new Picasso with its own memory cache; two instances do not share
     * bitmaps.
     */
    public Picasso providePicassoInstance(Context context, OkHttp3Downloader downloader) {
        return new Picasso.Builder(context).downloader(downloader).build();
    }

    public Picasso providePicassoDefault(Context context, OkHttp3Downloader downloader) {
        return new Picasso.Builder(context).downloader(downloader).build();
    }
}
