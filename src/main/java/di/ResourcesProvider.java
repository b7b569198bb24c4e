package di;

import android.content.Context;
import android.content.res.Resources;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() reads the Resources again through the module.
 */
public final class ResourcesProvider implements Factory<Resources> {
    private final ResourcesModule module;
    private final Provider<Context> context;

    public ResourcesProvider(ResourcesModule module, Provider<Context> context) {
        this.module = module;
        this.context = context;
    }

    @Override
    public Resources get() {
        // Throws NullPointerException if the context yields null Resources.
        return Preconditions.checkNotNullFromProvides(module.provideResources(context.get()));
    }

    public static ResourcesProvider create(ResourcesModule module, Provider<Context> context) {
        return new ResourcesProvider(module, context);
    }
}
