package di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Returns whatever AppModule holds, which is the Application.
 */
public final class ContextProvider implements Factory<Context> {
    private final AppModule module;

    public ContextProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return Preconditions.checkNotNullFromProvides(module.provideContext());
    }

    public static ContextProvider create(AppModule module) {
        return new ContextProvider(module);
    }
}
