package ir.lorrilix.passenger.application;

import android.content.Context;
import android.content.res.Resources;

import api.ApiService;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.r_2;

import config.ClientConfig;

import di.AppComponent;
import di.AppModule;
import di.OkHttpModule;
import di.ResourcesModule;
import di.RetrofitModule;
import di.ServiceModule;

import inject.DaggerFactory;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import session.UserSession;

public final class DaggerAppComponent implements AppComponent {
        private DaggerFactory<OkHttpClient> okHttpClient;

        private DaggerFactory<Context> context;

        private DaggerFactory<ClientConfig> appConfig;

        private DaggerFactory<Cache> cache;

        private DaggerFactory<File> cacheDir;

        private DaggerFactory<r_2> downloader;

        private DaggerFactory<ApiService> repository;

        private DaggerFactory<retrofit2.Retrofit> retrofitBase;

        private DaggerFactory<UserSession> sessionManager;

        private DaggerFactory<ApiService> serviceRepository;

        private DaggerFactory<retrofit2.Retrofit> retrofitAlt;

        private DaggerFactory<Resources> resources;

        private DaggerFactory<Picasso> picassoInstance;

        private DaggerFactory<OkHttpClient> okHttpWithCache;

        private DaggerFactory<ApiService> networkRepository;

        private DaggerFactory<r_2> downloaderWithCache;

        private DaggerFactory<retrofit2.Retrofit> retrofitWithCache;

        private DaggerFactory<Picasso> picassoDefault;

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
        return picassoDefault.get();
        }

@Override
public OkHttpClient getOkHttpClient() {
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

private void initialize(final RetrofitModule retrofitModuleParam, final OkHttpModule okHttpModuleParam, final AppModule applicationModuleParam, final ServiceModule downloaderModuleParam, final ResourcesModule resourcesModuleParam) {
        this.context = internal.ScopedProvider.of(di.ContextProvider.create(applicationModuleParam));
        this.appConfig = internal.ScopedProvider.of(di.ConfigProvider.create(okHttpModuleParam));
        this.cacheDir = internal.ScopedProvider.of(di.CacheDirProvider.create(okHttpModuleParam, context));
        this.cache = internal.ScopedProvider.of(di.CacheProvider.create(okHttpModuleParam, cacheDir));
        this.okHttpClient = internal.ScopedProvider.of(di.OkHttpClientFactory.create(okHttpModuleParam, appConfig, context, cache));
        this.downloader = internal.ScopedProvider.of(di.DownloaderProvider.create(downloaderModuleParam, okHttpClient));
        this.picassoInstance = internal.ScopedProvider.of(di.PicassoInstanceProvider.create(downloaderModuleParam, context, downloader));
        this.okHttpWithCache = internal.ScopedProvider.of(di.OkHttpClientProvider.create(okHttpModuleParam, appConfig, context, cache));
        this.downloaderWithCache = internal.ScopedProvider.of(di.DownloaderWithCacheProvider.create(downloaderModuleParam, okHttpWithCache));
        this.picassoDefault = internal.ScopedProvider.of(di.PicassoDefaultProvider.create(downloaderModuleParam, context, downloaderWithCache));
        this.retrofitBase = internal.ScopedProvider.of(di.RetrofitBaseProvider.create(retrofitModuleParam, okHttpClient));
        this.repository = internal.ScopedProvider.of(di.RepositoryProvider.create(retrofitModuleParam, retrofitBase));
        this.retrofitWithCache = internal.ScopedProvider.of(di.RetrofitInstanceProvider.create(retrofitModuleParam, okHttpWithCache));
        this.networkRepository = internal.ScopedProvider.of(di.NetworkRepositoryProvider.create(retrofitModuleParam, retrofitWithCache));
        this.retrofitAlt = internal.ScopedProvider.of(di.RetrofitAltProvider.create(retrofitModuleParam, okHttpWithCache));
        this.serviceRepository = internal.ScopedProvider.of(di.ServiceRepositoryProvider.create(retrofitModuleParam, retrofitAlt));
        this.sessionManager = internal.ScopedProvider.of(di.SessionProvider.create(okHttpModuleParam, context));
        this.resources = internal.ScopedProvider.of(di.ResourcesProvider.create(resourcesModuleParam, context));
        }

private DaggerAppComponent(final RetrofitModule retrofitModuleParam, final OkHttpModule okHttpModuleParam, final AppModule applicationModuleParam, final ServiceModule downloaderModuleParam, final ResourcesModule resourcesModuleParam) {

        initialize(retrofitModuleParam, okHttpModuleParam, applicationModuleParam, downloaderModuleParam, resourcesModuleParam);

        }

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

        internal.NullCheck.requireSet(this.appModule, AppModule.class);

        if (this.serviceModule == null) {
            this.serviceModule = new ServiceModule();
        }

        if (this.resourcesModule == null) {
            this.resourcesModule = new ResourcesModule();
        }

        return new DaggerAppComponent(retrofitModule, okHttpModule, appModule, serviceModule, resourcesModule);
    }

    public Builder setApplicationModule(AppModule applicationModule) {
        this.appModule = internal.NullCheck.requireNonNull(applicationModule);
        return this;
    }

    private Builder() {
    }
}
}
