package app.di;

import static injection.Checks.checkNotNull;
import static injection.Checks.checkNotNullBuilder;
import static injection.Checks.checkRequired;

import android.content.res.Resources;

import api.ApiService;
import com.squareup.picasso.Picasso;
import component.AppComponent;
import contract.CostCalculator;
import contract.OptionsCallback;
import injection.ScopedProvider;
import ir.lorrilix.passenger.Controllers.OptionsController;
import ir.lorrilix.passenger.Controllers.OptionsControllerInjector;
import injection.modules.DualRepositoryFactory;
import injection.modules.DualRepositoryModule;
import injection.modules.DualRepositoryPresenterFactory;
import provider.DaggerFactory;
import session.UserSession;

public final class OptionsComponentImpl implements OptionsInjector{
  private final AppComponent appComponent;

  private DaggerFactory<ApiService> profileProvider;

  private DaggerFactory<ApiService> configProvider;

  private DaggerFactory<Picasso> picassoProvider;

  private DaggerFactory<UserSession> preferencesProvider;

  private DaggerFactory<Resources> resourcesProvider;

  private DaggerFactory<OptionsCallback> locationProvider;

  private DaggerFactory<CostCalculator> controllerProvider;

  private OptionsComponentImpl(DualRepositoryModule dualRepositoryModule,AppComponent appComponent) {
    this.appComponent = appComponent;
    initialize(dualRepositoryModule,appComponent);
  }

  public static Builder builder() {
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
    this.locationProvider =
        ScopedProvider.provider(DualRepositoryFactory.create(dualRepositoryModule));
    this.controllerProvider =
        ScopedProvider.provider(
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

  private OptionsController injectController(OptionsController instance) {
    OptionsControllerInjector.setPicasso(instance, checkNotNull(appComponent.picasso()));
    OptionsControllerInjector.setResources(instance, checkNotNull(appComponent.resources()));
    OptionsControllerInjector.setCostCalculator(instance, controllerProvider.get());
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

    public OptionsInjector build() {
      checkRequired(dualRepositoryModule, DualRepositoryModule.class);
      checkRequired(appComponent, AppComponent.class);
      return new OptionsComponentImpl(dualRepositoryModule,appComponent);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNullBuilder(appComponent);
      return this;
    }

    public Builder module(DualRepositoryModule dualRepositoryModule) {
      this.dualRepositoryModule = checkNotNullBuilder(dualRepositoryModule);
      return this;
    }

  }

  private static final class ResourcesProvider implements DaggerFactory<Resources> {
    private final AppComponent appComponent;

    ResourcesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Resources get() {
      return checkNotNull(appComponent.resources());
    }
  }

  private static final class PicassoProvider implements DaggerFactory<Picasso> {
    private final AppComponent appComponent;

    PicassoProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Picasso get() {
      return checkNotNull(appComponent.picasso());
    }
  }

  private static final class ProfileProvider implements DaggerFactory<UserSession> {
    private final AppComponent appComponent;

    ProfileProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserSession get() {
      return checkNotNull(appComponent.userSession());
    }
  }

  private static final class ConfigProvider implements DaggerFactory<ApiService> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApiService get() {
      return checkNotNull(appComponent.configService());
    }
  }

  private static final class SessionProvider implements DaggerFactory<ApiService> {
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
