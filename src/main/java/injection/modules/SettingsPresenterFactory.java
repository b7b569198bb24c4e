/*
 * Produces CityPresenter objects for injection. get() reads five providers in order (ApiService,
 * Picasso, UserSession, Resources and CityListView), then calls
 * SettingsModule.provideSettingsPresenter with the module and those values.
 * Preconditions.checkNotNull turns a null result into a NullPointerException. The module
 * constructs a presenter per call, so each get() returns a new one.
 */
package injection.modules;

import javax.inject.Provider;
import android.content.res.Resources;
import com.squareup.picasso.Picasso;
import dagger.internal.Factory;
import contracts.CityListView;
import contracts.CityPresenter;
import network.ApiService;
import dagger.internal.Preconditions;
import session.UserSession;

public final class SettingsPresenterFactory implements Factory<CityPresenter> {
    private final SettingsModule module;

    /**
     * Supplies the ApiService, not a presenter.
     */
    private final Provider<ApiService> presenterDependency;

    /**
     * Supplies the Picasso instance.
     */
    private final Provider<Picasso> picassoDependency;

    /**
     * Supplies the UserSession, not a view.
     */
    private final Provider<UserSession> viewDependency;

    private final Provider<Resources> resourcesDependency;

    /**
     * Supplies the CityListView passed as the presenter's last argument.
     */
    private final Provider<CityListView> repositoryDependency;

    /**
     * Keeps the providers without calling them; their values are fetched only in get().
     */
    public SettingsPresenterFactory(SettingsModule module,
                                    Provider<ApiService> presenterDependency,
                                    Provider<Picasso> picassoDependency,
                                    Provider<UserSession> viewDependency,
                                    Provider<Resources> resourcesDependency,
                                    Provider<CityListView> repositoryDependency) {
        this.module = module;
        this.presenterDependency = presenterDependency;
        this.picassoDependency = picassoDependency;
        this.viewDependency = viewDependency;
        this.resourcesDependency = resourcesDependency;
        this.repositoryDependency = repositoryDependency;
    }

    public static SettingsPresenterFactory create(SettingsModule module,
                                                  Provider<ApiService> presenterDependency,
                                                  Provider<Picasso> picassoDependency,
                                                  Provider<UserSession> viewDependency,
                                                  Provider<Resources> resourcesDependency,
                                                  Provider<CityListView> repositoryDependency) {
        return new SettingsPresenterFactory(module, presenterDependency, picassoDependency,
                viewDependency, resourcesDependency, repositoryDependency);
    }

    /**
     * Static path for callers that already hold the values. The argument order must match
     * provideSettingsPresenter, and the module instance must be non-null.
     */
    public static CityPresenter proxyProvideSettingsPresenter(SettingsModule instance,
                                                              ApiService apiService,
                                                              Picasso picasso,
                                                              UserSession userSession,
                                                              Resources resources,
                                                              CityListView cityListView) {
        return Preconditions.checkNotNull(instance.provideSettingsPresenter(apiService, picasso, userSession, resources,
                cityListView));
    }

    @Override
    public CityPresenter get() {
        // Each provider is asked once per call, in constructor parameter order. If a provider
        // builds new objects, each presenter therefore gets its own.
        return proxyProvideSettingsPresenter(module, presenterDependency.get(),
                picassoDependency.get(), viewDependency.get(), resourcesDependency.get(),
                repositoryDependency.get());
    }
}
