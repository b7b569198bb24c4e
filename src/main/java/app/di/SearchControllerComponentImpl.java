package app.di;

import static injection.Checks.checkNotNull;
import static injection.Checks.checkNotNullBuilder;
import static injection.Checks.checkRequired;

import android.content.res.Resources;

import api.ApiService;
import com.squareup.picasso.Picasso;
import component.AppComponent;
import contract.SearchPresenter;
import contract.SearchView;
import injection.ScopedProvider;
import ir.lorrilix.passenger.Controllers.SearchController;
import ir.lorrilix.passenger.Controllers.SearchControllerMembersInjector;
import injection.modules.ProfileModule;
import injection.modules.ProfilePresenterFactory;
import injection.modules.ProfileRepositoryFactory;
import provider.DaggerFactory;
import session.UserSession;

public final class SearchControllerComponentImpl implements SearchControllerInjector{
  private DaggerFactory<ApiService> configProvider;

  private DaggerFactory<Picasso> picassoProvider;

  private DaggerFactory<UserSession> profileProvider;

  private DaggerFactory<Resources> resourcesProvider;

  private DaggerFactory<SearchView> locationProvider;

  private DaggerFactory<SearchPresenter> controllerProvider;

  public static Builder newBuilder() {
    return new Builder();
  }

  private SearchControllerComponentImpl(ProfileModule profileModule, AppComponent appComponent) {
    initialize(profileModule,appComponent);
  }

  private void initialize(final ProfileModule profileModule, final AppComponent appComponent) {
    this.configProvider = new ConfigProvider(appComponent);
    this.picassoProvider = new PicassoProvider(appComponent);
    this.profileProvider = new ProfileProvider(appComponent);
    this.resourcesProvider = new ResourcesProvider(appComponent);
    this.locationProvider =
        ScopedProvider.provider(ProfileRepositoryFactory.create(profileModule));
    this.controllerProvider =
        ScopedProvider.provider(
            ProfilePresenterFactory.create(
                profileModule, configProvider, picassoProvider, profileProvider, resourcesProvider, locationProvider));
  }

  private SearchController injectController(SearchController instance) {
    SearchControllerMembersInjector.injectPresenter(instance, controllerProvider.get());
    return instance;
  }

  @Override
  public void inject(SearchController controller) {
    injectController(controller);
  }

  public static final class Builder {
    private ProfileModule profileModule;

    private AppComponent appComponent;

    private Builder() {}

    public SearchControllerInjector build() {
      checkRequired(profileModule, ProfileModule.class);
      checkRequired(appComponent, AppComponent.class);
      return new SearchControllerComponentImpl(profileModule, appComponent);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNullBuilder(appComponent);
      return this;
    }

    public Builder module(ProfileModule profileModule) {
      this.profileModule = checkNotNullBuilder(profileModule);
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
