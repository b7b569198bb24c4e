/*
 * Produces SearchPresenter objects for injection. get() reads five providers in order (ApiService,
 * Picasso, UserSession, Resources and SearchView) and passes the values, with the module, to
 * ProfileModule.provideProfilePresenter. Preconditions.checkNotNull turns a null result into a
 * NullPointerException. The module builds a new presenter each time, so every get() returns a
 * fresh one.
 */
package injection.modules;

import javax.inject.Provider;
import android.content.res.Resources;
import com.squareup.picasso.Picasso;
import dagger.internal.Factory;
import contracts.SearchPresenter;
import contracts.SearchView;
import network.ApiService;
import dagger.internal.Preconditions;
import session.UserSession;

public final class ProfilePresenterFactory implements Factory<SearchPresenter> {
    private final ProfileModule module;

    /**
     * Supplies the ApiService, not a presenter.
     */
    private final Provider<ApiService> presenterDependency;

    /**
     * Supplies the Picasso image loader.
     */
    private final Provider<Picasso> picassoDependency;

    /**
     * Supplies the UserSession.
     */
    private final Provider<UserSession> viewDependency;

    private final Provider<Resources> resourcesDependency;

    /**
     * Supplies the SearchView given to the presenter as its last argument.
     */
    private final Provider<SearchView> repositoryDependency;

    /**
     * Stores the providers without calling them; their values are fetched only in get().
     */
    public ProfilePresenterFactory(ProfileModule module,
                                   Provider<ApiService> presenterDependency,
                                   Provider<Picasso> picassoDependency,
                                   Provider<UserSession> viewDependency,
                                   Provider<Resources> resourcesDependency,
                                   Provider<SearchView> repositoryDependency) {
        this.module = module;
        this.presenterDependency = presenterDependency;
        this.picassoDependency = picassoDependency;
        this.viewDependency = viewDependency;
        this.resourcesDependency = resourcesDependency;
        this.repositoryDependency = repositoryDependency;
    }

    public static ProfilePresenterFactory create(ProfileModule module,
                                                 Provider<ApiService> presenterDependency,
                                                 Provider<Picasso> picassoDependency,
                                                 Provider<UserSession> viewDependency,
                                                 Provider<Resources> resourcesDependency,
                                                 Provider<SearchView> repositoryDependency) {
        return new ProfilePresenterFactory(module, presenterDependency, picassoDependency,
                viewDependency, resourcesDependency, repositoryDependency);
    }

    /**
     * Static path for callers that already hold the values. The argument order must match
     * provideProfilePresenter, and the module instance must be non-null.
     */
    public static SearchPresenter proxyProvideProfilePresenter(ProfileModule instance,
                                                               ApiService apiService, Picasso picasso,
                                                               UserSession userSession,
                                                               Resources resources,
                                                               SearchView searchView) {
        return Preconditions.checkNotNull(instance.provideProfilePresenter(apiService, picasso, userSession, resources,
                searchView));
    }

    @Override
    public SearchPresenter get() {
        // Each provider is queried once per call, in constructor parameter order.
        return proxyProvideProfilePresenter(module, presenterDependency.get(),
                picassoDependency.get(), viewDependency.get(), resourcesDependency.get(),
                repositoryDependency.get());
    }
}
