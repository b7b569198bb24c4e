package injection.modules;

import android.content.res.Resources;
import com.squareup.picasso.s_2;
import providers.DaggerFactory;
import presentation.CityListView;
import presentation.CityPresenter;
import network.ApiService;
import preconditions.NullCheck;
import session.UserSession;

public final class SettingsPresenterFactory implements DaggerFactory<CityPresenter> {
    private final SettingsModule module;

    private final DaggerFactory<ApiService> presenterDependency;

    private final DaggerFactory<s_2> picassoDependency;

    private final DaggerFactory<UserSession> viewDependency;

    private final DaggerFactory<Resources> resourcesDependency;

    private final DaggerFactory<CityListView> repositoryDependency;

    public SettingsPresenterFactory(SettingsModule module,
                                    DaggerFactory<ApiService> presenterDependency,
                                    DaggerFactory<s_2> picassoDependency,
                                    DaggerFactory<UserSession> viewDependency,
                                    DaggerFactory<Resources> resourcesDependency,
                                    DaggerFactory<CityListView> repositoryDependency) {
        this.module = module;
        this.presenterDependency = presenterDependency;
        this.picassoDependency = picassoDependency;
        this.viewDependency = viewDependency;
        this.resourcesDependency = resourcesDependency;
        this.repositoryDependency = repositoryDependency;
    }

    public static SettingsPresenterFactory create(SettingsModule module,
                                                  DaggerFactory<ApiService> presenterDependency,
                                                  DaggerFactory<s_2> picassoDependency,
                                                  DaggerFactory<UserSession> viewDependency,
                                                  DaggerFactory<Resources> resourcesDependency,
                                                  DaggerFactory<CityListView> repositoryDependency) {
        return new SettingsPresenterFactory(module, presenterDependency, picassoDependency,
                viewDependency, resourcesDependency, repositoryDependency);
    }

    public static CityPresenter proxyProvideSettingsPresenter(SettingsModule instance,
                                                              ApiService apiService,
                                                              s_2 picasso,
                                                              UserSession userSession,
                                                              Resources resources,
                                                              CityListView cityListView) {
        return NullCheck.checkNotNull(instance.provideSettingsPresenter(apiService, picasso, userSession, resources,
                cityListView));
    }

    @Override
    public CityPresenter get() {
        return proxyProvideSettingsPresenter(module, presenterDependency.get(),
                picassoDependency.get(), viewDependency.get(), resourcesDependency.get(),
                repositoryDependency.get());
    }
}
