package injection.modules;

import providers.DaggerFactory;
import network.ApiService;
import preconditions.NullCheck;
import session.UserSession;
import contracts.VerificationCodeContract;

public final class ExtraListPresenterFactory implements DaggerFactory<VerificationCodeContract> {
    private final ExtraListFragmentModule module;

    private final DaggerFactory<ApiService> presenterDependency;

    private final DaggerFactory<UserSession> viewDependency;

    public ExtraListPresenterFactory(ExtraListFragmentModule module,
                                     DaggerFactory<ApiService> presenterDependency,
                                     DaggerFactory<UserSession> viewDependency) {
        this.module = module;
        this.presenterDependency = presenterDependency;
        this.viewDependency = viewDependency;
    }

    public static ExtraListPresenterFactory create(ExtraListFragmentModule module,
                                                   DaggerFactory<ApiService> presenterDependency,
                                                   DaggerFactory<UserSession> viewDependency) {
        return new ExtraListPresenterFactory(module, presenterDependency, viewDependency);
    }

    public static VerificationCodeContract proxyProvidePresenter(ExtraListFragmentModule instance,
                                                                 ApiService presenter,
                                                                 UserSession view) {
        return NullCheck.checkNotNull(instance.providePresenter(presenter, view));
    }

    @Override
    public VerificationCodeContract get() {
        return proxyProvidePresenter(module, presenterDependency.get(), viewDependency.get());
    }
}
