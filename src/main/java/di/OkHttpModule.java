package di;

import android.content.Context;

import config.ClientConfig;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import session.UserSession;

public class OkHttpModule {

    public ClientConfig provideClientConfig() {
        return new ClientConfig();
    }

    public File provideCacheDir(Context context) {
        // The cache directory is "http_cache" inside the app cache directory, which the platform
        // may clear.
        return new File(context.getCacheDir(), "http_cache");
    }

    public Cache provideCache(File cacheDir) {
        // OkHttp treats the second argument as the maximum size in bytes.
        return new Cache(cacheDir, ClientConfig.CACHE_SIZE);
    }

    /**
     * Same timeouts and headers as provideOkHttpClientWithCache, but no Cache is set on the
     * client.
     */
    public OkHttpClient provideOkHttpClient(ClientConfig config, Context context, Cache cache) {
        return builder(config, context).build();
    }

    public OkHttpClient provideOkHttpClientWithCache(ClientConfig config, Context context, Cache cache) {
        return builder(config, context).cache(cache).build();
    }

    public UserSession provideSession(Context context) {
        return new UserSession(context);
    }

    /**
     * The timeouts are read as seconds. The header interceptor is an application interceptor, so
     * it runs once per call and not once per retry.
     */
    private OkHttpClient.Builder builder(ClientConfig config, Context context) {
        return new OkHttpClient.Builder()
                .connectTimeout(ClientConfig.CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(ClientConfig.READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(ClientConfig.WRITE_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(headers(config, context));
    }

    private Interceptor headers(ClientConfig config, Context context) {
        return chain -> {
            Request.Builder request = chain.request().newBuilder();
            // The key header is only sent when a non-empty key is configured; otherwise requests
            // go out without x-api-key.
            if (config.getApiKey() != null && !config.getApiKey().isEmpty()) {
                request.header("x-api-key", config.getApiKey());
            }
            // A call that already sets accept-language keeps its own value; OkHttp matches header
            // names case-insensitively.
            if (chain.request().header("accept-language") == null) {
                // A new UserSession is created for each request, so the locale is read when the
                // request is sent, not when the client is built.
                String locale = new UserSession(context).getLocale();
                // Only the first two characters are sent, e.g. "fa_IR" becomes "fa". A null locale
                // or one shorter than 2 falls back to the device language, e.g. "en".
                request.header("accept-language", locale == null || locale.length() < 2
                        ? Locale.getDefault().getLanguage() : locale.substring(0, 2));
            }
            return chain.proceed(request.build());
        };
    }
}
