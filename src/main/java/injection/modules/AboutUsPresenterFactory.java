package injection.modules;

import api.SupportPresenter;
import providers.DaggerFactory;
import network.ApiService;
import preconditions.NullCheck;
import session.UserSession;

public final class AboutUsPresenterFactory implements DaggerFactory<SupportPresenter> {
    private final AboutUsFragmentModule module;

    private final DaggerFactory<ApiService> presenterDependency;

    private final DaggerFactory<UserSession> viewDependency;

    public AboutUsPresenterFactory(AboutUsFragmentModule module,
                                   DaggerFactory<ApiService> presenterDependency,
                                   DaggerFactory<UserSession> viewDependency) {
        this.module = module;
        this.presenterDependency = presenterDependency;
        this.viewDependency = viewDependency;
    }

    public static AboutUsPresenterFactory create(AboutUsFragmentModule module,
                                                 DaggerFactory<ApiService> presenterDependency,
                                                 DaggerFactory<UserSession> viewDependency) {
        return new AboutUsPresenterFactory(module, presenterDependency, viewDependency);
    }

    public static SupportPresenter proxyProvidePresenter(AboutUsFragmentModule instance,
                                                         ApiService presenter,
                                                         UserSession view) {
        return NullCheck.checkNotNull(instance.providePresenter(presenter, view));
    }

    @Override
    public SupportPresenter get() {
        return proxyProvidePresenter(module, presenterDependency.get(), viewDependency.get());
    }
}
