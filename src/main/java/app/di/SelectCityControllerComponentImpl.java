package app.di;

import static injection.Checks.checkNotNull;
import static injection.Checks.checkNotNullBuilder;
import static injection.Checks.checkRequired;

import android.content.res.Resources;

import api.ApiService;
import com.squareup.picasso.Picasso;
import component.AppComponent;
import contract.CityListView;
import contract.CityPresenter;
import injection.ScopedProvider;
import ir.lorrilix.passenger.Controllers.SelectCityController;
import ir.lorrilix.passenger.Controllers.SelectCityControllerMembersInjector;
import injection.modules.SettingsModule;
import injection.modules.SettingsPresenterFactory;
import injection.modules.SettingsRepositoryFactory;
import provider.DaggerFactory;
import session.UserSession;

public final class SelectCityControllerComponentImpl implements SelectCityControllerInjector{
  private final AppComponent appComponent;

  private DaggerFactory<ApiService> configProvider;

  private DaggerFactory<Picasso> picassoProvider;

  private DaggerFactory<UserSession> profileProvider;

  private DaggerFactory<Resources> resourcesProvider;

  private DaggerFactory<CityListView> locationProvider;

  private DaggerFactory<CityPresenter> controllerProvider;

  private SelectCityControllerComponentImpl(SettingsModule module, AppComponent appComponent) {
    this.appComponent = appComponent;
    initialize(module,appComponent);
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  private void initialize(final SettingsModule module,final AppComponent appComponent) {
    this.configProvider = new ConfigProvider(appComponent);
    this.picassoProvider = new PicassoProvider(appComponent);
    this.profileProvider = new ProfileProvider(appComponent);
    this.resourcesProvider = new ResourcesProvider(appComponent);
    this.locationProvider =
        ScopedProvider.provider(SettingsRepositoryFactory.create(module));
    this.controllerProvider =
        ScopedProvider.provider(
            SettingsPresenterFactory.create(
                module, configProvider, picassoProvider, profileProvider, resourcesProvider, locationProvider));

  }

  private SelectCityController injectController(SelectCityController instance) {
    SelectCityControllerMembersInjector.injectPresenter(instance, controllerProvider.get());
    SelectCityControllerMembersInjector.setResources(instance, checkNotNull(appComponent.resources()));
    return instance;
  }

  @Override
  public void inject(SelectCityController controller) {
    injectController(controller);
  }

  public static final class Builder {
    private SettingsModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    public SelectCityControllerInjector build() {
      checkRequired(module, SettingsModule.class);
      checkRequired(appComponent, AppComponent.class);
      return new SelectCityControllerComponentImpl(module, appComponent);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNullBuilder(appComponent);
      return this;
    }

    public Builder module(SettingsModule module) {
      this.module = checkNotNullBuilder(module);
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
}
