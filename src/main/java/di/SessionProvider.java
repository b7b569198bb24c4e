package di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import session.UserSession;

/**
 * Each get() creates a new UserSession for the injected context.
 */
public final class SessionProvider implements Factory<UserSession> {
    private final OkHttpModule module;
    private final Provider<Context> context;

    public SessionProvider(OkHttpModule module, Provider<Context> context) {
        this.module = module;
        this.context = context;
    }

    @Override
    public UserSession get() {
        // Throws NullPointerException if provideSession returns null.
        return Preconditions.checkNotNullFromProvides(module.provideSession(context.get()));
    }

    public static SessionProvider create(OkHttpModule module, Provider<Context> context) {
        return new SessionProvider(module, context);
    }
}
