/*
 * Supplies TransactionListPresenter instances through Factory. get() takes an ApiService and a
 * UserSession from two providers and hands them, with the module, to
 * TransactionListFragmentModule.providePresenter. Preconditions.checkNotNull turns a null result
 * into a NullPointerException.
 */
package injection.modules;

import javax.inject.Provider;
import api.TransactionListPresenter;
import dagger.internal.Factory;
import network.ApiService;
import dagger.internal.Preconditions;
import session.UserSession;

public final class TransactionListPresenterFactory implements Factory<TransactionListPresenter> {
    private final TransactionListFragmentModule module;

    /**
     * Source of the ApiService argument, whatever the name says.
     */
    private final Provider<ApiService> presenterDependency;

    /**
     * Source of the UserSession argument.
     */
    private final Provider<UserSession> viewDependency;

    /**
     * Stores the providers without calling them.
     */
    public TransactionListPresenterFactory(TransactionListFragmentModule module,
                                           Provider<ApiService> presenterDependency,
                                           Provider<UserSession> viewDependency) {
        this.module = module;
        this.presenterDependency = presenterDependency;
        this.viewDependency = viewDependency;
    }

    public static TransactionListPresenterFactory create(TransactionListFragmentModule module,
                                                         Provider<ApiService> presenterDependency,
                                                         Provider<UserSession> viewDependency) {
        return new TransactionListPresenterFactory(module, presenterDependency, viewDependency);
    }

    /**
     * Static path with the same null check; the module instance must be non-null.
     */
    public static TransactionListPresenter proxyProvidePresenter(TransactionListFragmentModule instance,
                                                                 ApiService presenter,
                                                                 UserSession view) {
        return Preconditions.checkNotNull(instance.providePresenter(presenter, view));
    }

    @Override
    public TransactionListPresenter get() {
        // Both providers are read on every call, and every call yields a new presenter.
        return proxyProvidePresenter(module, presenterDependency.get(), viewDependency.get());
    }
}
