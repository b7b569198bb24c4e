/*
 * Provides VerificationCodeContract objects. get() fetches an ApiService and a UserSession from
 * its providers and hands them, with the module, to ExtraListFragmentModule.providePresenter.
 * Preconditions.checkNotNull turns a null result into a NullPointerException.
 */
package injection.modules;

import javax.inject.Provider;
import dagger.internal.Factory;
import network.ApiService;
import dagger.internal.Preconditions;
import session.UserSession;
import contracts.VerificationCodeContract;

public final class ExtraListPresenterFactory implements Factory<VerificationCodeContract> {
    private final ExtraListFragmentModule module;

    /**
     * Yields ApiService values; the name does not match the type.
     */
    private final Provider<ApiService> presenterDependency;

    /**
     * Yields the UserSession.
     */
    private final Provider<UserSession> viewDependency;

    public ExtraListPresenterFactory(ExtraListFragmentModule module,
                                     Provider<ApiService> presenterDependency,
                                     Provider<UserSession> viewDependency) {
        this.module = module;
        this.presenterDependency = presenterDependency;
        this.viewDependency = viewDependency;
    }

    public static ExtraListPresenterFactory create(ExtraListFragmentModule module,
                                                   Provider<ApiService> presenterDependency,
                                                   Provider<UserSession> viewDependency) {
        return new ExtraListPresenterFactory(module, presenterDependency, viewDependency);
    }

    /**
     * Static path with the same null check. Its parameters named presenter and view carry an
     * ApiService and a UserSession.
     */
    public static VerificationCodeContract proxyProvidePresenter(ExtraListFragmentModule instance,
                                                                 ApiService presenter,
                                                                 UserSession view) {
        return Preconditions.checkNotNull(instance.providePresenter(presenter, view));
    }

    @Override
    public VerificationCodeContract get() {
        // Both providers are queried on every call, and each call yields a new presenter.
        return proxyProvidePresenter(module, presenterDependency.get(), viewDependency.get());
    }
}
