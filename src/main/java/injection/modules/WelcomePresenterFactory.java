/*
 * Supplies WelcomeContract objects as a Factory. get() fetches an ApiService and a UserSession
 * from its providers and forwards them, with the module, to
 * WelcomeFragmentModule.providePresenter. A null result makes Preconditions.checkNotNull throw
 * NullPointerException.
 */
package injection.modules;

import javax.inject.Provider;
import dagger.internal.Factory;
import network.ApiService;
import dagger.internal.Preconditions;
import session.UserSession;
import contracts.WelcomeContract;

public final class WelcomePresenterFactory implements Factory<WelcomeContract> {
    private final WelcomeFragmentModule module;

    /**
     * Source of the ApiService argument, despite the name.
     */
    private final Provider<ApiService> presenterDependency;

    /**
     * Source of the UserSession argument.
     */
    private final Provider<UserSession> viewDependency;

    public WelcomePresenterFactory(WelcomeFragmentModule module,
                                   Provider<ApiService> presenterDependency,
                                   Provider<UserSession> viewDependency) {
        this.module = module;
        this.presenterDependency = presenterDependency;
        this.viewDependency = viewDependency;
    }

    public static WelcomePresenterFactory create(WelcomeFragmentModule module,
                                                 Provider<ApiService> presenterDependency,
                                                 Provider<UserSession> viewDependency) {
        return new WelcomePresenterFactory(module, presenterDependency, viewDependency);
    }

    /**
     * Static path. Its parameters named presenter and view carry an ApiService and a UserSession,
     * and the module instance must be non-null.
     */
    public static WelcomeContract proxyProvidePresenter(WelcomeFragmentModule instance, ApiService presenter, UserSession view) {
        return Preconditions.checkNotNull(instance.providePresenter(presenter, view));
    }

    @Override
    public WelcomeContract get() {
        // Each call reads both providers and returns a fresh presenter.
        return proxyProvidePresenter(module, presenterDependency.get(), viewDependency.get());
    }
}
