/*
 * Supplies MessageBoxPresenterContract objects. get() takes a UserSession from its single provider
 * and passes it to MessageBoxFragmentModule.providePresenter. Unlike the two-provider factories,
 * no ApiService is involved. A null presenter makes Preconditions.checkNotNull throw
 * NullPointerException.
 */
package injection.modules;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import session.UserSession;
import contracts.MessageBoxPresenterContract;

public final class MessageBoxFragmentFactory implements Factory<MessageBoxPresenterContract> {
    private final MessageBoxFragmentModule module;

    /**
     * Supplies the UserSession, despite the name.
     */
    private final Provider<UserSession> viewDependency;

    public MessageBoxFragmentFactory(MessageBoxFragmentModule module,
                                     Provider<UserSession> viewDependency) {
        this.module = module;
        this.viewDependency = viewDependency;
    }

    public static MessageBoxFragmentFactory create(MessageBoxFragmentModule module,
                                                   Provider<UserSession> viewDependency) {
        return new MessageBoxFragmentFactory(module, viewDependency);
    }

    public static MessageBoxPresenterContract proxyProvidePresenter(MessageBoxFragmentModule instance, UserSession view) {
        return Preconditions.checkNotNull(instance.providePresenter(view));
    }

    @Override
    public MessageBoxPresenterContract get() {
        // Every call reads the provider and returns a newly built presenter.
        return proxyProvidePresenter(module, viewDependency.get());
    }
}
