package di;

import config.ClientConfig;

import network.ApiService;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitModule {

    /**
     * The three provide methods are identical and differ only by the client passed in.
     */
    public Retrofit provideRetrofitBase(OkHttpClient client) {
        return build(client);
    }

    public Retrofit provideRetrofitWithCache(OkHttpClient client) {
        return build(client);
    }

    public Retrofit provideRetrofitAlt(OkHttpClient client) {
        return build(client);
    }

    /**
     * Every call creates a new proxy; ApiService must be an interface for create to succeed.
     */
    public ApiService provideApiService(Retrofit retrofit) {
        return retrofit.create(ApiService.class);
    }

    private Retrofit build(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(new ClientConfig().getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
