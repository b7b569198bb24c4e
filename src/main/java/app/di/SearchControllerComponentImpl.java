/*
 * Supplies a SearchController with its autocomplete requester. That requester is a SearchPresenter
 * built by ProfilePresenterFactory from a ProfileModule, four AppComponent-backed providers and a
 * cached SearchView provider. The Builder requires both inputs, and the constructor runs
 * initialize once. The component keeps no AppComponent reference afterwards, because injection
 * reads only the cached presenter provider. Every controller injected through one component
 * receives the same presenter instance.
 */
package app.di;

import javax.inject.Provider;
import static dagger.internal.Preconditions.checkNotNull;

import static dagger.internal.Preconditions.checkBuilderRequirement;

import android.content.res.Resources;

import network.ApiService;
import com.squareup.picasso.Picasso;
import di.AppComponent;
import contracts.SearchPresenter;
import contracts.SearchView;
import dagger.internal.DoubleCheck;
import ir.lorrilix.passenger.Controllers.SearchController;
import injection.modules.ProfileModule;
import injection.modules.ProfilePresenterFactory;
import injection.modules.ProfileRepositoryFactory;
import dagger.internal.Factory;
import session.UserSession;

public final class SearchControllerComponentImpl implements SearchControllerInjector{
  /**
   * Backed by configService(); like the other three AppComponent providers below, it is not
   * cached, so each get() goes back to AppComponent.
   */
  private Provider<ApiService> configProvider;

  private Provider<Picasso> picassoProvider;

  private Provider<UserSession> profileProvider;

  private Provider<Resources> resourcesProvider;

  /**
   * Cached view repository from the module, used only as the last argument of the presenter
   * factory.
   */
  private Provider<SearchView> locationProvider;

  private Provider<SearchPresenter> controllerProvider;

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
        DoubleCheck.provider(ProfileRepositoryFactory.create(profileModule));
    // Must be created after the five providers it takes; DoubleCheck makes the presenter factory
    // run on the first get() and returns that instance from then on.
    this.controllerProvider =
        DoubleCheck.provider(
            ProfilePresenterFactory.create(
                profileModule, configProvider, picassoProvider, profileProvider, resourcesProvider, locationProvider));
  }

  /**
   * Sets only the cached presenter; the image loader, session and resources serve only as inputs
   * to that presenter's factory.
   */
  private SearchController injectController(SearchController instance) {
    ir.lorrilix.passenger.Controllers.SearchControllerInjector.injectAutocompleteRequester(instance, controllerProvider.get());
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

    /**
     * Throws IllegalStateException naming the first missing input, checking the module before
     * AppComponent.
     */
    public SearchControllerInjector build() {
      checkBuilderRequirement(profileModule, ProfileModule.class);
      checkBuilderRequirement(appComponent, AppComponent.class);
      return new SearchControllerComponentImpl(profileModule, appComponent);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }

    public Builder module(ProfileModule profileModule) {
      this.profileModule = checkNotNull(profileModule);
      return this;
    }
  }

  /**
   * Each nested provider reads one AppComponent accessor per get() and throws NullPointerException
   * through checkNotNull if it returns null.
   */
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
