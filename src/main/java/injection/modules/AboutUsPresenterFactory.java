/*
 * Supplies SupportPresenter instances through the Dagger Factory interface. get() pulls an
 * ApiService and a UserSession from its two providers and passes them, with the module, to
 * AboutUsFragmentModule.providePresenter. Preconditions.checkNotNull rejects a null result by
 * throwing NullPointerException.
 */
package injection.modules;

import javax.inject.Provider;
import api.SupportPresenter;
import dagger.internal.Factory;
import network.ApiService;
import dagger.internal.Preconditions;
import session.UserSession;

public final class AboutUsPresenterFactory implements Factory<SupportPresenter> {
    private final AboutUsFragmentModule module;

    /**
     * Despite its name, this provider yields the ApiService argument.
     */
    private final Provider<ApiService> presenterDependency;

    /**
     * Supplies the UserSession argument, not a view.
     */
    private final Provider<UserSession> viewDependency;

    public AboutUsPresenterFactory(AboutUsFragmentModule module,
                                   Provider<ApiService> presenterDependency,
                                   Provider<UserSession> viewDependency) {
        this.module = module;
        this.presenterDependency = presenterDependency;
        this.viewDependency = viewDependency;
    }

    public static AboutUsPresenterFactory create(AboutUsFragmentModule module,
                                                 Provider<ApiService> presenterDependency,
                                                 Provider<UserSession> viewDependency) {
        return new AboutUsPresenterFactory(module, presenterDependency, viewDependency);
    }

    /**
     * Static entry that skips the providers. The instance must be non-null, and a null presenter
     * from the module throws.
     */
    public static SupportPresenter proxyProvidePresenter(AboutUsFragmentModule instance,
                                                         ApiService presenter,
                                                         UserSession view) {
        return Preconditions.checkNotNull(instance.providePresenter(presenter, view));
    }

    @Override
    public SupportPresenter get() {
        // Both providers are queried on every call, so each get() builds a new presenter.
        return proxyProvidePresenter(module, presenterDependency.get(), viewDependency.get());
    }
}
