package injection.modules;

import api.FavoritePlacePresenter;
import providers.DaggerFactory;
import network.ApiService;
import preconditions.NullCheck;
import session.UserSession;

public final class FragmentPresenterFactory implements DaggerFactory<FavoritePlacePresenter> {
    private final FragmentModule module;

    private final DaggerFactory<ApiService> presenterDependency;

    private final DaggerFactory<UserSession> viewDependency;

    public FragmentPresenterFactory(FragmentModule module,
                                    DaggerFactory<ApiService> presenterDependency,
                                    DaggerFactory<UserSession> viewDependency) {
        this.module = module;
        this.presenterDependency = presenterDependency;
        this.viewDependency = viewDependency;
    }

    public static FragmentPresenterFactory create(FragmentModule module,
                                                  DaggerFactory<ApiService> presenterDependency,
                                                  DaggerFactory<UserSession> viewDependency) {
        return new FragmentPresenterFactory(module, presenterDependency, viewDependency);
    }

    public static FavoritePlacePresenter proxyProvidePresenter(FragmentModule instance,
                                                               ApiService presenter,
                                                               UserSession view) {
        return NullCheck.checkNotNull(instance.providePresenter(presenter, view));
    }

    @Override
    public FavoritePlacePresenter get() {
        return proxyProvidePresenter(module, presenterDependency.get(), viewDependency.get());
    }
}
