package injection.modules;

import api.SharePromotionPresenter;
import providers.DaggerFactory;
import network.ApiService;
import preconditions.NullCheck;
import session.UserSession;

public final class SharePromotionPresenterFactory implements DaggerFactory<SharePromotionPresenter> {
    private final SharePromotionFragmentModule module;

    private final DaggerFactory<ApiService> presenterDependency;

    private final DaggerFactory<UserSession> viewDependency;

    public SharePromotionPresenterFactory(SharePromotionFragmentModule module,
                                          DaggerFactory<ApiService> presenterDependency,
                                          DaggerFactory<UserSession> viewDependency) {
        this.module = module;
        this.presenterDependency = presenterDependency;
        this.viewDependency = viewDependency;
    }

    public static SharePromotionPresenterFactory create(SharePromotionFragmentModule module,
                                                        DaggerFactory<ApiService> presenterDependency,
                                                        DaggerFactory<UserSession> viewDependency) {
        return new SharePromotionPresenterFactory(module, presenterDependency, viewDependency);
    }

    public static SharePromotionPresenter proxyProvidePresenter(SharePromotionFragmentModule instance, ApiService presenter, UserSession view) {
        return NullCheck.checkNotNull(instance.providePresenter(presenter, view));
    }

    @Override
    public SharePromotionPresenter get() {
        return proxyProvidePresenter(module, presenterDependency.get(), viewDependency.get());
    }
}
