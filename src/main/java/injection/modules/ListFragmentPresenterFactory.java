/*
 * Provides LoginContract objects through Factory. get() reads an ApiService and a UserSession from
 * its providers and forwards them, with the module, to ListFragmentModule.providePresenter. A null
 * result makes Preconditions.checkNotNull throw NullPointerException.
 */
package injection.modules;

import javax.inject.Provider;
import dagger.internal.Factory;
import network.ApiService;
import dagger.internal.Preconditions;
import session.UserSession;
import contracts.LoginContract;

public final class ListFragmentPresenterFactory implements Factory<LoginContract> {
    private final ListFragmentModule module;

    /**
     * Source of the ApiService argument, despite the name.
     */
    private final Provider<ApiService> presenterDependency;

    /**
     * Source of the UserSession argument.
     */
    private final Provider<UserSession> viewDependency;

    public ListFragmentPresenterFactory(ListFragmentModule module,
                                        Provider<ApiService> presenterDependency,
                                        Provider<UserSession> viewDependency) {
        this.module = module;
        this.presenterDependency = presenterDependency;
        this.viewDependency = viewDependency;
    }

    public static ListFragmentPresenterFactory create(ListFragmentModule module,
                                                      Provider<ApiService> presenterDependency,
                                                      Provider<UserSession> viewDependency) {
        return new ListFragmentPresenterFactory(module, presenterDependency, viewDependency);
    }

    /**
     * Static path. Its parameters named presenter and view hold an ApiService and a UserSession,
     * and the module instance must be non-null.
     */
    public static LoginContract proxyProvidePresenter(ListFragmentModule instance, ApiService presenter, UserSession view) {
        return Preconditions.checkNotNull(instance.providePresenter(presenter, view));
    }

    @Override
    public LoginContract get() {
        // Each call reads both providers and returns a fresh presenter.
        return proxyProvidePresenter(module, presenterDependency.get(), viewDependency.get());
    }
}
