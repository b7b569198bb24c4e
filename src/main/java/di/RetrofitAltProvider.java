package di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Uses provideRetrofitAlt, which builds the same Retrofit as the other two providers; only the
 * client passed in differs.
 */
public final class RetrofitAltProvider implements Factory<Retrofit> {
    private final RetrofitModule module;
    private final Provider<OkHttpClient> client;

    public RetrofitAltProvider(RetrofitModule module, Provider<OkHttpClient> client) {
        this.module = module;
        this.client = client;
    }

    @Override
    public Retrofit get() {
        // Throws NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(module.provideRetrofitAlt(client.get()));
    }

    public static RetrofitAltProvider create(RetrofitModule module, Provider<OkHttpClient> client) {
        return new RetrofitAltProvider(module, client);
    }
}
