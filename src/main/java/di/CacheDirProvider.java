package di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.io.File;
import javax.inject.Provider;

/**
 * Each get() asks the module again, so a new File is built per call.
 */
public final class CacheDirProvider implements Factory<File> {
    private final OkHttpModule module;
    private final Provider<Context> context;

    public CacheDirProvider(OkHttpModule module, Provider<Context> context) {
        this.module = module;
        this.context = context;
    }

    @Override
    public File get() {
        // checkNotNullFromProvides throws NullPointerException if the module returns null.
        return Preconditions.checkNotNullFromProvides(module.provideCacheDir(context.get()));
    }

    public static CacheDirProvider create(OkHttpModule module, Provider<Context> context) {
        return new CacheDirProvider(module, context);
    }
}
