package di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.io.File;
import javax.inject.Provider;
import okhttp3.Cache;

/**
 * Each get() builds a new Cache on the directory from cacheDir. Any sharing has to come from
 * whoever wraps this factory.
 */
public final class CacheProvider implements Factory<Cache> {
    private final OkHttpModule module;
    private final Provider<File> cacheDir;

    public CacheProvider(OkHttpModule module, Provider<File> cacheDir) {
        this.module = module;
        this.cacheDir = cacheDir;
    }

    @Override
    public Cache get() {
        // Throws NullPointerException if provideCache returns null.
        return Preconditions.checkNotNullFromProvides(module.provideCache(cacheDir.get()));
    }

    public static CacheProvider create(OkHttpModule module, Provider<File> cacheDir) {
        return new CacheProvider(module, cacheDir);
    }
}
