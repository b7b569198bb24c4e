package injection.modules;

import providers.DaggerFactory;
import preconditions.NullCheck;
import session.UserSession;
import contracts.MessageBoxPresenterContract;

public final class MessageBoxFragmentFactory implements DaggerFactory<MessageBoxPresenterContract> {
    private final MessageBoxFragmentModule module;

    private final DaggerFactory<UserSession> viewDependency;

    public MessageBoxFragmentFactory(MessageBoxFragmentModule module,
                                     DaggerFactory<UserSession> viewDependency) {
        this.module = module;
        this.viewDependency = viewDependency;
    }

    public static MessageBoxFragmentFactory create(MessageBoxFragmentModule module,
                                                   DaggerFactory<UserSession> viewDependency) {
        return new MessageBoxFragmentFactory(module, viewDependency);
    }

    public static MessageBoxPresenterContract proxyProvidePresenter(MessageBoxFragmentModule instance, UserSession view) {
        return NullCheck.checkNotNull(instance.providePresenter(view));
    }

    @Override
    public MessageBoxPresenterContract get() {
        return proxyProvidePresenter(module, viewDependency.get());
    }
}
