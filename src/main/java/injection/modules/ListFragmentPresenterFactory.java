package injection.modules;

import providers.DaggerFactory;
import network.ApiService;
import preconditions.NullCheck;
import session.UserSession;
import contracts.LoginContract;

public final class ListFragmentPresenterFactory implements DaggerFactory<LoginContract> {
    private final ListFragmentModule module;

    private final DaggerFactory<ApiService> presenterDependency;

    private final DaggerFactory<UserSession> viewDependency;

    public ListFragmentPresenterFactory(ListFragmentModule module,
                                        DaggerFactory<ApiService> presenterDependency,
                                        DaggerFactory<UserSession> viewDependency) {
        this.module = module;
        this.presenterDependency = presenterDependency;
        this.viewDependency = viewDependency;
    }

    public static ListFragmentPresenterFactory create(ListFragmentModule module,
                                                      DaggerFactory<ApiService> presenterDependency,
                                                      DaggerFactory<UserSession> viewDependency) {
        return new ListFragmentPresenterFactory(module, presenterDependency, viewDependency);
    }

    public static LoginContract proxyProvidePresenter(ListFragmentModule instance, ApiService presenter, UserSession view) {
        return NullCheck.checkNotNull(instance.providePresenter(presenter, view));
    }

    @Override
    public LoginContract get() {
        return proxyProvidePresenter(module, presenterDependency.get(), viewDependency.get());
    }
}
