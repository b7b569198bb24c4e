package injection.modules;

import android.content.res.Resources;
import com.squareup.picasso.s_2;
import providers.DaggerFactory;
import presentation.SearchPresenter;
import presentation.SearchView;
import network.ApiService;
import preconditions.NullCheck;
import session.UserSession;

public final class ProfilePresenterFactory implements DaggerFactory<SearchPresenter> {
    private final ProfileModule module;

    private final DaggerFactory<ApiService> presenterDependency;

    private final DaggerFactory<s_2> picassoDependency;

    private final DaggerFactory<UserSession> viewDependency;

    private final DaggerFactory<Resources> resourcesDependency;

    private final DaggerFactory<SearchView> repositoryDependency;

    public ProfilePresenterFactory(ProfileModule module,
                                   DaggerFactory<ApiService> presenterDependency,
                                   DaggerFactory<s_2> picassoDependency,
                                   DaggerFactory<UserSession> viewDependency,
                                   DaggerFactory<Resources> resourcesDependency,
                                   DaggerFactory<SearchView> repositoryDependency) {
        this.module = module;
        this.presenterDependency = presenterDependency;
        this.picassoDependency = picassoDependency;
        this.viewDependency = viewDependency;
        this.resourcesDependency = resourcesDependency;
        this.repositoryDependency = repositoryDependency;
    }

    public static ProfilePresenterFactory create(ProfileModule module,
                                                 DaggerFactory<ApiService> presenterDependency,
                                                 DaggerFactory<s_2> picassoDependency,
                                                 DaggerFactory<UserSession> viewDependency,
                                                 DaggerFactory<Resources> resourcesDependency,
                                                 DaggerFactory<SearchView> repositoryDependency) {
        return new ProfilePresenterFactory(module, presenterDependency, picassoDependency,
                viewDependency, resourcesDependency, repositoryDependency);
    }

    public static SearchPresenter proxyProvideProfilePresenter(ProfileModule instance,
                                                               ApiService apiService, s_2 picasso,
                                                               UserSession userSession,
                                                               Resources resources,
                                                               SearchView searchView) {
        return NullCheck.checkNotNull(instance.provideProfilePresenter(apiService, picasso, userSession, resources,
                searchView));
    }

    @Override
    public SearchPresenter get() {
        return proxyProvideProfilePresenter(module, presenterDependency.get(),
                picassoDependency.get(), viewDependency.get(), resourcesDependency.get(),
                repositoryDependency.get());
    }
}
