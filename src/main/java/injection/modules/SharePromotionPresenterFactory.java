/*
 * Supplies SharePromotionPresenter instances as a Factory. get() reads an ApiService and a
 * UserSession from its providers and passes them, with the module, to
 * SharePromotionFragmentModule.providePresenter. A null result makes Preconditions.checkNotNull
 * throw NullPointerException.
 */
package injection.modules;

import javax.inject.Provider;
import api.SharePromotionPresenter;
import dagger.internal.Factory;
import network.ApiService;
import dagger.internal.Preconditions;
import session.UserSession;

public final class SharePromotionPresenterFactory implements Factory<SharePromotionPresenter> {
    private final SharePromotionFragmentModule module;

    /**
     * Provides the ApiService, despite its name.
     */
    private final Provider<ApiService> presenterDependency;

    /**
     * Provides the UserSession.
     */
    private final Provider<UserSession> viewDependency;

    public SharePromotionPresenterFactory(SharePromotionFragmentModule module,
                                          Provider<ApiService> presenterDependency,
                                          Provider<UserSession> viewDependency) {
        this.module = module;
        this.presenterDependency = presenterDependency;
        this.viewDependency = viewDependency;
    }

    public static SharePromotionPresenterFactory create(SharePromotionFragmentModule module,
                                                        Provider<ApiService> presenterDependency,
                                                        Provider<UserSession> viewDependency) {
        return new SharePromotionPresenterFactory(module, presenterDependency, viewDependency);
    }

    /**
     * Static path with the same null check. Its parameters named presenter and view hold an
     * ApiService and a UserSession.
     */
    public static SharePromotionPresenter proxyProvidePresenter(SharePromotionFragmentModule instance, ApiService presenter, UserSession view) {
        return Preconditions.checkNotNull(instance.providePresenter(presenter, view));
    }

    @Override
    public SharePromotionPresenter get() {
        // Both providers are read on each call, so each get() returns a newly built presenter.
        return proxyProvidePresenter(module, presenterDependency.get(), viewDependency.get());
    }
}
