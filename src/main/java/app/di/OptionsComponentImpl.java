/*
 * Fills an OptionsController with an image loader, resources and a cost calculator, taking shared
 * services from AppComponent and the rest from a DualRepositoryModule. The Builder must receive
 * both before build; the constructor then calls initialize once. initialize creates five
 * AppComponent-backed providers and hands them, with a cached repository provider, to
 * DualRepositoryPresenterFactory. The resulting cost calculator is cached per component, so every
 * controller injected through one instance gets the same object. Two providers of the same
 * ApiService type are kept, one backed by configService() and one by apiService(), and only their
 * position in the factory call tells them apart.
 */
package app.di;

import javax.inject.Provider;
import static dagger.internal.Preconditions.checkNotNull;

import static dagger.internal.Preconditions.checkBuilderRequirement;

import android.content.res.Resources;

import network.ApiService;
import com.squareup.picasso.Picasso;
import di.AppComponent;
import callbacks.CostCalculator;
import callbacks.OptionsCallback;
import dagger.internal.DoubleCheck;
import ir.lorrilix.passenger.Controllers.OptionsController;
import ir.lorrilix.passenger.Controllers.OptionsControllerInjector;
import injection.modules.DualRepositoryFactory;
import injection.modules.DualRepositoryModule;
import injection.modules.DualRepositoryPresenterFactory;
import dagger.internal.Factory;
import session.UserSession;

public final class OptionsComponentImpl implements OptionsInjector{
  private final AppComponent appComponent;

  /**
   * Holds the configService()-backed provider and is passed as the first of the two ApiService
   * arguments to the presenter factory.
   */
  private Provider<ApiService> profileProvider;

  /**
   * Holds the apiService()-backed provider and is passed second; both are typed ApiService, so
   * swapping the two argument positions would swap the services without any compile error.
   */
  private Provider<ApiService> configProvider;

  private Provider<Picasso> picassoProvider;

  private Provider<UserSession> preferencesProvider;

  private Provider<Resources> resourcesProvider;

  private Provider<OptionsCallback> locationProvider;

  private Provider<CostCalculator> controllerProvider;

  private OptionsComponentImpl(DualRepositoryModule dualRepositoryModule,AppComponent appComponent) {
    this.appComponent = appComponent;
    initialize(dualRepositoryModule,appComponent);
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final DualRepositoryModule dualRepositoryModule,
                                  final AppComponent appComponent) {
    this.profileProvider = new ConfigProvider(appComponent);
    this.configProvider = new SessionProvider(appComponent);
    this.picassoProvider = new PicassoProvider(appComponent);
    this.preferencesProvider = new ProfileProvider(appComponent);
    this.resourcesProvider = new ResourcesProvider(appComponent);
    // Cached so the repository factory runs at most once per component; only the presenter factory
    // below reads it.
    this.locationProvider =
        DoubleCheck.provider(DualRepositoryFactory.create(dualRepositoryModule));
    // The arguments follow this order: module, the two ApiService providers, image loader,
    // session, resources, repository. DoubleCheck makes the first get() build the calculator and
    // later calls reuse it.
    this.controllerProvider =
        DoubleCheck.provider(
            DualRepositoryPresenterFactory.create(
                dualRepositoryModule,
                profileProvider,
                configProvider,
                picassoProvider,
                preferencesProvider,
                resourcesProvider,
                locationProvider
                ));
  }

  /**
   * The image loader and resources come straight from AppComponent on every call, while the cost
   * calculator comes from the cached provider; a null from AppComponent makes checkNotNull throw
   * before the later setters run.
   */
  private OptionsController injectController(OptionsController instance) {
    OptionsControllerInjector.injectPicasso(instance, checkNotNull(appComponent.picasso()));
    OptionsControllerInjector.injectResources(instance, checkNotNull(appComponent.resources()));
    OptionsControllerInjector.injectCostCalculator(instance, controllerProvider.get());
    return instance;
  }

  @Override
  public void injectOptionsController(OptionsController controller) {
    injectController(controller);
  }

  public static final class Builder {
    private DualRepositoryModule dualRepositoryModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Both requirements are checked, module first; a missing one throws IllegalStateException
     * naming its type.
     */
    public OptionsInjector build() {
      checkBuilderRequirement(dualRepositoryModule, DualRepositoryModule.class);
      checkBuilderRequirement(appComponent, AppComponent.class);
      return new OptionsComponentImpl(dualRepositoryModule,appComponent);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }

    public Builder module(DualRepositoryModule dualRepositoryModule) {
      this.dualRepositoryModule = checkNotNull(dualRepositoryModule);
      return this;
    }

  }

  private static final class ResourcesProvider implements Factory<Resources> {
    private final AppComponent appComponent;

    ResourcesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Resources get() {
      return checkNotNull(appComponent.resources());
    }
  }

  private static final class PicassoProvider implements Factory<Picasso> {
    private final AppComponent appComponent;

    PicassoProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Picasso get() {
      return checkNotNull(appComponent.picasso());
    }
  }

  private static final class ProfileProvider implements Factory<UserSession> {
    private final AppComponent appComponent;

    ProfileProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserSession get() {
      return checkNotNull(appComponent.userSession());
    }
  }

  private static final class ConfigProvider implements Factory<ApiService> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApiService get() {
      return checkNotNull(appComponent.configService());
    }
  }

  /**
   * Supplies appComponent.apiService(), a different ApiService source from ConfigProvider; it
   * caches nothing, so each get() calls AppComponent again.
   */
  private static final class SessionProvider implements Factory<ApiService> {
    private final AppComponent appComponent;

    SessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApiService get() {
      return checkNotNull(appComponent.apiService());
    }
  }
}
