package modules;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import injection.modules.RegisterFragmentModule;
import network.ApiService;
import session.UserSession;
import contracts.RegisterContract;

/**
 * Dagger factory that builds the register presenter through the module. It reads the API service
 * and session from their providers on every get().
 */
public final class RegisterPresenterFactory implements Factory<RegisterContract> {
    private final RegisterFragmentModule module;

    private final Provider<ApiService> presenterDependency;

    private final Provider<UserSession> viewDependency;

    public RegisterPresenterFactory(RegisterFragmentModule module,
                                    Provider<ApiService> presenterDependency,
                                    Provider<UserSession> viewDependency) {
        this.module = module;
        this.presenterDependency = presenterDependency;
        this.viewDependency = viewDependency;
    }

    public static RegisterPresenterFactory create(RegisterFragmentModule module,
                                                  Provider<ApiService> presenterDependency,
                                                  Provider<UserSession> viewDependency) {
        return new RegisterPresenterFactory(module, presenterDependency, viewDependency);
    }

    public static RegisterContract proxyProvidePresenter(RegisterFragmentModule instance, ApiService presenter, UserSession view) {
        // A null from the module's provider method throws here instead of being injected.
        return Preconditions.checkNotNull(instance.providePresenter(presenter, view));
    }

    @Override
    public RegisterContract get() {
        // Both providers are queried on every call, so any reuse of instances is decided by the
        // providers passed in.
        return proxyProvidePresenter(module, presenterDependency.get(), viewDependency.get());
    }
}
