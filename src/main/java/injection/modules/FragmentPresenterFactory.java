/*
 * Supplies FavoritePlacePresenter instances through Factory. get() takes an ApiService and a
 * UserSession from two providers and calls FragmentModule.providePresenter with them.
 * Preconditions.checkNotNull stops a null result by throwing NullPointerException.
 */
package injection.modules;

import javax.inject.Provider;
import api.FavoritePlacePresenter;
import dagger.internal.Factory;
import network.ApiService;
import dagger.internal.Preconditions;
import session.UserSession;

public final class FragmentPresenterFactory implements Factory<FavoritePlacePresenter> {
    private final FragmentModule module;

    /**
     * Provides the ApiService, whatever the name suggests.
     */
    private final Provider<ApiService> presenterDependency;

    /**
     * Provides the UserSession.
     */
    private final Provider<UserSession> viewDependency;

    public FragmentPresenterFactory(FragmentModule module,
                                    Provider<ApiService> presenterDependency,
                                    Provider<UserSession> viewDependency) {
        this.module = module;
        this.presenterDependency = presenterDependency;
        this.viewDependency = viewDependency;
    }

    public static FragmentPresenterFactory create(FragmentModule module,
                                                  Provider<ApiService> presenterDependency,
                                                  Provider<UserSession> viewDependency) {
        return new FragmentPresenterFactory(module, presenterDependency, viewDependency);
    }

    /**
     * Static entry with the same null check; the module instance must be non-null.
     */
    public static FavoritePlacePresenter proxyProvidePresenter(FragmentModule instance,
                                                               ApiService presenter,
                                                               UserSession view) {
        return Preconditions.checkNotNull(instance.providePresenter(presenter, view));
    }

    @Override
    public FavoritePlacePresenter get() {
        // Both providers are read on each call, so every get() returns a newly built presenter.
        return proxyProvidePresenter(module, presenterDependency.get(), viewDependency.get());
    }
}
