/*
 * Builds the application's object graph from provider factories. The Builder collects the modules,
 * creating defaults for all of them except AppModule, and the constructor runs initialize once.
 * Every provider is wrapped in DoubleCheck, so each binding is created on its first get() and
 * reused afterwards. There are two OkHttp client chains: okHttpClient feeds downloader,
 * picassoInstance and retrofitBase, while okHttpWithCache feeds downloaderWithCache,
 * picassoDefault, retrofitWithCache and retrofitAlt. Each getter simply calls get() on the
 * matching provider.
 */
package ir.lorrilix.passenger.application;

import android.content.Context;
import android.content.res.Resources;

import network.ApiService;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.OkHttp3Downloader;

import config.ClientConfig;

import di.AppComponent;
import di.AppModule;
import di.OkHttpModule;
import di.ResourcesModule;
import di.RetrofitModule;
import di.ServiceModule;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import session.UserSession;

public final class DaggerAppComponent implements AppComponent {
        private Provider<OkHttpClient> okHttpClient;

        private Provider<Context> context;

        private Provider<ClientConfig> appConfig;

        private Provider<Cache> cache;

        private Provider<File> cacheDir;

        private Provider<OkHttp3Downloader> downloader;

        private Provider<ApiService> repository;

        private Provider<retrofit2.Retrofit> retrofitBase;

        private Provider<UserSession> sessionManager;

        private Provider<ApiService> serviceRepository;

        private Provider<retrofit2.Retrofit> retrofitAlt;

        private Provider<Resources> resources;

        private Provider<Picasso> picassoInstance;

        private Provider<OkHttpClient> okHttpWithCache;

        private Provider<ApiService> networkRepository;

        private Provider<OkHttp3Downloader> downloaderWithCache;

        private Provider<retrofit2.Retrofit> retrofitWithCache;

        private Provider<Picasso> picassoDefault;

        public static Builder newBuilder() {
        return new Builder();
        }

@Override
public ApiService getServiceRepository() {
        return serviceRepository.get();
        }

@Override
public ApiService getRepository() {
        return repository.get();
        }

@Override
public Picasso getPicasso() {
        // Returns the Picasso built on the okHttpWithCache chain; getPicassoInstance returns the
        // one built on okHttpClient.
        return picassoDefault.get();
        }

@Override
public OkHttpClient getOkHttpClient() {
        // Returns the same client on every call; App hands it to the socket layer as well.
        return okHttpClient.get();
        }

@Override
public Resources getResources() {
        return resources.get();
        }

@Override
public Picasso getPicassoInstance() {
        return picassoInstance.get();
        }

@Override
public ApiService getNetworkRepository() {
        return networkRepository.get();
        }

@Override
public UserSession getSessionManager() {
        return sessionManager.get();
        }

/**
 * The assignment order matters because each create call takes providers that must already be set.
 * For example, cacheDir needs context, cache needs cacheDir, and okHttpClient needs appConfig,
 * context and cache. Moving a line above its dependencies would pass null into the factory.
 */
private void initialize(final RetrofitModule retrofitModuleParam, final OkHttpModule okHttpModuleParam, final AppModule applicationModuleParam, final ServiceModule downloaderModuleParam, final ResourcesModule resourcesModuleParam) {
        this.context = DoubleCheck.provider(di.ContextProvider.create(applicationModuleParam));
        // The config and, further down, the session providers come from OkHttpModule, not from
        // AppModule.
        this.appConfig = DoubleCheck.provider(di.ConfigProvider.create(okHttpModuleParam));
        this.cacheDir = DoubleCheck.provider(di.CacheDirProvider.create(okHttpModuleParam, context));
        this.cache = DoubleCheck.provider(di.CacheProvider.create(okHttpModuleParam, cacheDir));
        this.okHttpClient = DoubleCheck.provider(di.OkHttpClientFactory.create(okHttpModuleParam, appConfig, context, cache));
        this.downloader = DoubleCheck.provider(di.DownloaderProvider.create(downloaderModuleParam, okHttpClient));
        this.picassoInstance = DoubleCheck.provider(di.PicassoInstanceProvider.create(downloaderModuleParam, context, downloader));
        this.okHttpWithCache = DoubleCheck.provider(di.OkHttpClientProvider.create(okHttpModuleParam, appConfig, context, cache));
        this.downloaderWithCache = DoubleCheck.provider(di.DownloaderWithCacheProvider.create(downloaderModuleParam, okHttpWithCache));
        this.picassoDefault = DoubleCheck.provider(di.PicassoDefaultProvider.create(downloaderModuleParam, context, downloaderWithCache));
        this.retrofitBase = DoubleCheck.provider(di.RetrofitBaseProvider.create(retrofitModuleParam, okHttpClient));
        this.repository = DoubleCheck.provider(di.RepositoryProvider.create(retrofitModuleParam, retrofitBase));
        this.retrofitWithCache = DoubleCheck.provider(di.RetrofitInstanceProvider.create(retrofitModuleParam, okHttpWithCache));
        this.networkRepository = DoubleCheck.provider(di.NetworkRepositoryProvider.create(retrofitModuleParam, retrofitWithCache));
        this.retrofitAlt = DoubleCheck.provider(di.RetrofitAltProvider.create(retrofitModuleParam, okHttpWithCache));
        this.serviceRepository = DoubleCheck.provider(di.ServiceRepositoryProvider.create(retrofitModuleParam, retrofitAlt));
        this.sessionManager = DoubleCheck.provider(di.SessionProvider.create(okHttpModuleParam, context));
        this.resources = DoubleCheck.provider(di.ResourcesProvider.create(resourcesModuleParam, context));
        }

private DaggerAppComponent(final RetrofitModule retrofitModuleParam, final OkHttpModule okHttpModuleParam, final AppModule applicationModuleParam, final ServiceModule downloaderModuleParam, final ResourcesModule resourcesModuleParam) {

        initialize(retrofitModuleParam, okHttpModuleParam, applicationModuleParam, downloaderModuleParam, resourcesModuleParam);

        }

/**
 * The only setter is for AppModule, so the other four modules are always the default instances
 * created in build().
 */
public static final class Builder {
    private RetrofitModule retrofitModule;

    private OkHttpModule okHttpModule;

    private AppModule appModule;

    private ServiceModule serviceModule;

    private ResourcesModule resourcesModule;

    public AppComponent build() {
        if (this.retrofitModule == null) {
            this.retrofitModule = new RetrofitModule();
        }

        if (this.okHttpModule == null) {
            this.okHttpModule = new OkHttpModule();
        }

        // build() throws IllegalStateException if setApplicationModule was never called.
        Preconditions.checkBuilderRequirement(this.appModule, AppModule.class);

        if (this.serviceModule == null) {
            this.serviceModule = new ServiceModule();
        }

        if (this.resourcesModule == null) {
            this.resourcesModule = new ResourcesModule();
        }

        return new DaggerAppComponent(retrofitModule, okHttpModule, appModule, serviceModule, resourcesModule);
    }

    public Builder setApplicationModule(AppModule applicationModule) {
        // A null module is rejected here with a NullPointerException, before build() is reached.
        this.appModule = Preconditions.checkNotNull(applicationModule);
        return this;
    }

    /**
     * Private, so a Builder can only be obtained through newBuilder().
     */
    private Builder() {
    }
}
}
