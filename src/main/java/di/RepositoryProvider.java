package di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import network.ApiService;
import retrofit2.Retrofit;

/**
 * Each get() creates a new ApiService proxy from the supplied Retrofit.
 */
public final class RepositoryProvider implements Factory<ApiService> {
    private final RetrofitModule module;
    private final Provider<Retrofit> retrofit;

    public RepositoryProvider(RetrofitModule module, Provider<Retrofit> retrofit) {
        this.module = module;
        this.retrofit = retrofit;
    }

    @Override
    public ApiService get() {
        // Throws NullPointerException if provideApiService returns null.
        return Preconditions.checkNotNullFromProvides(module.provideApiService(retrofit.get()));
    }

    public static RepositoryProvider create(RetrofitModule module, Provider<Retrofit> retrofit) {
        return new RepositoryProvider(module, retrofit);
    }
}
