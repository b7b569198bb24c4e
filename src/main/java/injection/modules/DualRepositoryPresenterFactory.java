package injection.modules;

import android.content.res.Resources;
import com.squareup.picasso.s_2;
import providers.DaggerFactory;
import presentation.CostCalculator;
import presentation.OptionsCallback;
import network.ApiService;
import preconditions.NullCheck;
import session.UserSession;

public final class DualRepositoryPresenterFactory implements DaggerFactory<CostCalculator> {
    private final DualRepositoryModule module;

    private final DaggerFactory<ApiService> presenterDependency;

    private final DaggerFactory<ApiService> secondPresenterDependency;

    private final DaggerFactory<s_2> picassoDependency;

    private final DaggerFactory<UserSession> viewDependency;

    private final DaggerFactory<Resources> resourcesDependency;

    private final DaggerFactory<OptionsCallback> repositoryDependency;

    public DualRepositoryPresenterFactory(DualRepositoryModule module,
                                          DaggerFactory<ApiService> presenterDependency,
                                          DaggerFactory<ApiService> secondPresenterDependency,
                                          DaggerFactory<s_2> picassoDependency,
                                          DaggerFactory<UserSession> viewDependency,
                                          DaggerFactory<Resources> resourcesDependency,
                                          DaggerFactory<OptionsCallback> repositoryDependency) {
        this.module = module;
        this.presenterDependency = presenterDependency;
        this.secondPresenterDependency = secondPresenterDependency;
        this.picassoDependency = picassoDependency;
        this.viewDependency = viewDependency;
        this.resourcesDependency = resourcesDependency;
        this.repositoryDependency = repositoryDependency;
    }

    public static DualRepositoryPresenterFactory create(DualRepositoryModule module,
                                                        DaggerFactory<ApiService> presenterDependency,
                                                        DaggerFactory<ApiService> secondPresenterDependency,
                                                        DaggerFactory<s_2> picassoDependency,
                                                        DaggerFactory<UserSession> viewDependency,
                                                        DaggerFactory<Resources> resourcesDependency,
                                                        DaggerFactory<OptionsCallback> repositoryDependency) {
        return new DualRepositoryPresenterFactory(module, presenterDependency,
                secondPresenterDependency, picassoDependency, viewDependency,
                resourcesDependency, repositoryDependency);
    }

    public static CostCalculator proxyProvideDualPresenter(DualRepositoryModule instance, ApiService apiService, ApiService secondApiService, s_2 picasso, UserSession userSession, Resources resources, OptionsCallback optionsCallback) {
        return NullCheck.checkNotNull(instance.provideDualPresenter(apiService, secondApiService, picasso, userSession,
                resources, optionsCallback));
    }

    @Override
    public CostCalculator get() {
        return proxyProvideDualPresenter(module, presenterDependency.get(),
                secondPresenterDependency.get(), picassoDependency.get(), viewDependency.get(),
                resourcesDependency.get(), repositoryDependency.get());
    }
}
