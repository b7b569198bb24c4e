package injection.modules;

import api.TransactionListPresenter;
import providers.DaggerFactory;
import network.ApiService;
import preconditions.NullCheck;
import session.UserSession;

public final class TransactionListPresenterFactory implements DaggerFactory<TransactionListPresenter> {
    private final TransactionListFragmentModule module;

    private final DaggerFactory<ApiService> presenterDependency;

    private final DaggerFactory<UserSession> viewDependency;

    public TransactionListPresenterFactory(TransactionListFragmentModule module,
                                           DaggerFactory<ApiService> presenterDependency,
                                           DaggerFactory<UserSession> viewDependency) {
        this.module = module;
        this.presenterDependency = presenterDependency;
        this.viewDependency = viewDependency;
    }

    public static TransactionListPresenterFactory create(TransactionListFragmentModule module,
                                                         DaggerFactory<ApiService> presenterDependency,
                                                         DaggerFactory<UserSession> viewDependency) {
        return new TransactionListPresenterFactory(module, presenterDependency, viewDependency);
    }

    public static TransactionListPresenter proxyProvidePresenter(TransactionListFragmentModule instance,
                                                                 ApiService presenter,
                                                                 UserSession view) {
        return NullCheck.checkNotNull(instance.providePresenter(presenter, view));
    }

    @Override
    public TransactionListPresenter get() {
        return proxyProvidePresenter(module, presenterDependency.get(), viewDependency.get());
    }
}
