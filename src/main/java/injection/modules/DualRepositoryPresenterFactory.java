/*
 * Produces CostCalculator instances for injection. get() reads six providers in a fixed order (two
 * ApiService, then Picasso, UserSession, Resources and OptionsCallback) and passes their values,
 * with the module, to DualRepositoryModule.provideDualPresenter. The result goes through
 * Preconditions.checkNotNull, so a null presenter raises NullPointerException instead of reaching
 * the caller. The module constructs a new object on each call, so every get() returns a fresh
 * CostCalculator.
 */
package injection.modules;

import javax.inject.Provider;
import android.content.res.Resources;
import com.squareup.picasso.Picasso;
import dagger.internal.Factory;
import callbacks.CostCalculator;
import callbacks.OptionsCallback;
import network.ApiService;
import dagger.internal.Preconditions;
import session.UserSession;

public final class DualRepositoryPresenterFactory implements Factory<CostCalculator> {
    private final DualRepositoryModule module;

    /**
     * First ApiService argument. The name points to a presenter, but this provider supplies the
     * service.
     */
    private final Provider<ApiService> presenterDependency;

    /**
     * Second ApiService argument. It has the same type as the first, so the two are told apart
     * only by their position in each call.
     */
    private final Provider<ApiService> secondPresenterDependency;

    private final Provider<Picasso> picassoDependency;

    /**
     * Supplies the UserSession, despite the name.
     */
    private final Provider<UserSession> viewDependency;

    private final Provider<Resources> resourcesDependency;

    /**
     * Supplies the OptionsCallback that becomes the presenter's last argument.
     */
    private final Provider<OptionsCallback> repositoryDependency;

    public DualRepositoryPresenterFactory(DualRepositoryModule module,
                                          Provider<ApiService> presenterDependency,
                                          Provider<ApiService> secondPresenterDependency,
                                          Provider<Picasso> picassoDependency,
                                          Provider<UserSession> viewDependency,
                                          Provider<Resources> resourcesDependency,
                                          Provider<OptionsCallback> repositoryDependency) {
        this.module = module;
        this.presenterDependency = presenterDependency;
        this.secondPresenterDependency = secondPresenterDependency;
        this.picassoDependency = picassoDependency;
        this.viewDependency = viewDependency;
        this.resourcesDependency = resourcesDependency;
        this.repositoryDependency = repositoryDependency;
    }

    public static DualRepositoryPresenterFactory create(DualRepositoryModule module,
                                                        Provider<ApiService> presenterDependency,
                                                        Provider<ApiService> secondPresenterDependency,
                                                        Provider<Picasso> picassoDependency,
                                                        Provider<UserSession> viewDependency,
                                                        Provider<Resources> resourcesDependency,
                                                        Provider<OptionsCallback> repositoryDependency) {
        return new DualRepositoryPresenterFactory(module, presenterDependency,
                secondPresenterDependency, picassoDependency, viewDependency,
                resourcesDependency, repositoryDependency);
    }

    /**
     * Static path for callers that already hold the values. The argument order must match
     * provideDualPresenter, because swapping apiService and secondApiService still compiles.
     */
    public static CostCalculator proxyProvideDualPresenter(DualRepositoryModule instance, ApiService apiService, ApiService secondApiService, Picasso picasso, UserSession userSession, Resources resources, OptionsCallback optionsCallback) {
        return Preconditions.checkNotNull(instance.provideDualPresenter(apiService, secondApiService, picasso, userSession,
                resources, optionsCallback));
    }

    @Override
    public CostCalculator get() {
        // Each provider is asked once per call, in the same order as the constructor parameters.
        return proxyProvideDualPresenter(module, presenterDependency.get(),
                secondPresenterDependency.get(), picassoDependency.get(), viewDependency.get(),
                resourcesDependency.get(), repositoryDependency.get());
    }
}
