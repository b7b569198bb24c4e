/*
 * Supplies a SelectCityDialog with its presenter, user session and resources. Every dependency
 * comes from a parent AppComponent and a SettingsModule. The Builder collects both and will not
 * build until each is set; the constructor then runs initialize once to wire the providers. The
 * four AppComponent-backed providers must exist before the presenter provider, since
 * SettingsPresenterFactory receives them as arguments. The repository and presenter are cached per
 * component, so every dialog injected through one component shares one presenter, while the
 * session and resources are fetched fresh from AppComponent on each injection.
 */
package app.di;

import javax.inject.Provider;
import static dagger.internal.Preconditions.checkNotNull;

import static dagger.internal.Preconditions.checkBuilderRequirement;

import android.content.res.Resources;

import network.ApiService;
import com.squareup.picasso.Picasso;
import di.AppComponent;
import contracts.CityListView;
import contracts.CityPresenter;
import dagger.internal.DoubleCheck;
import ir.lorrilix.passenger.Controllers.SelectCityDialog;
import ir.lorrilix.passenger.Controllers.SelectCityFields;
import injection.modules.SettingsModule;
import injection.modules.SettingsPresenterFactory;
import injection.modules.SettingsRepositoryFactory;
import dagger.internal.Factory;
import session.UserSession;

public final class ControllerComponentImpl implements ControllerInjector{
  /**
   * Kept after initialize because injectController reads the session and resources directly from
   * it rather than through the providers.
   */
  private final AppComponent appComponent;

  private Provider<ApiService> configProvider;

  private Provider<Picasso> picassoProvider;

  private Provider<UserSession> profileProvider;

  private Provider<Resources> resourcesProvider;

  private Provider<CityListView> locationProvider;

  private Provider<CityPresenter> controllerProvider;

  private ControllerComponentImpl(SettingsModule module, AppComponent appComponent) {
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
    // DoubleCheck caches the result, so the first get() asks the module's repository factory and
    // later calls return that same object; the presenter factory below receives this provider, not
    // a value.
    this.locationProvider =
        DoubleCheck.provider(SettingsRepositoryFactory.create(module));
    // Built last because it takes all five providers above; DoubleCheck makes it create one
    // presenter per component, reused by every later inject call.
    this.controllerProvider =
        DoubleCheck.provider(
            SettingsPresenterFactory.create(
                module, configProvider, picassoProvider, profileProvider, resourcesProvider, locationProvider));
  }

  /**
   * The presenter is fetched first, so it is created on the first injection; if AppComponent
   * returns null for the session or resources, checkNotNull throws a NullPointerException and the
   * dialog keeps only the setters already run.
   */
  private SelectCityDialog injectController(SelectCityDialog instance) {
    SelectCityFields.setPresenter(instance, controllerProvider.get());
    SelectCityFields.setSettings(instance, checkNotNull(appComponent.userSession()));
    SelectCityFields.injectResources(instance, checkNotNull(appComponent.resources()));
    return instance;
  }

  @Override
  public void inject(SelectCityDialog dialog) {
    injectController(dialog);
  }

  public static final class Builder {
    private SettingsModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Throws IllegalStateException naming the missing type if either setter was never called; the
     * module is checked before AppComponent.
     */
    public ControllerInjector build() {
      checkBuilderRequirement(module, SettingsModule.class);
      checkBuilderRequirement(appComponent, AppComponent.class);
      return new ControllerComponentImpl(module, appComponent);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }

    public Builder settingsModule(SettingsModule module) {
      this.module = checkNotNull(module);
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
}
