package injection.modules;

import providers.DaggerFactory;
import network.ApiService;
import preconditions.NullCheck;
import session.UserSession;
import contracts.WelcomeContract;

public final class WelcomePresenterFactory implements DaggerFactory<WelcomeContract> {
    private final WelcomeFragmentModule module;

    private final DaggerFactory<ApiService> presenterDependency;

    private final DaggerFactory<UserSession> viewDependency;

    public WelcomePresenterFactory(WelcomeFragmentModule module,
                                   DaggerFactory<ApiService> presenterDependency,
                                   DaggerFactory<UserSession> viewDependency) {
        this.module = module;
        this.presenterDependency = presenterDependency;
        this.viewDependency = viewDependency;
    }

    public static WelcomePresenterFactory create(WelcomeFragmentModule module,
                                                 DaggerFactory<ApiService> presenterDependency,
                                                 DaggerFactory<UserSession> viewDependency) {
        return new WelcomePresenterFactory(module, presenterDependency, viewDependency);
    }

    public static WelcomeContract proxyProvidePresenter(WelcomeFragmentModule instance, ApiService presenter, UserSession view) {
        return NullCheck.checkNotNull(instance.providePresenter(presenter, view));
    }

    @Override
    public WelcomeContract get() {
        return proxyProvidePresenter(module, presenterDependency.get(), viewDependency.get());
    }
}
