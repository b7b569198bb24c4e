/*
 * Injects a FavoriteListFragment with four values: UserSession, ApiService and imageCache taken
 * straight from the AppComponent, plus a FavoritePlacePresenter. The presenter comes from
 * FragmentPresenterFactory, which receives the module and two providers that read ApiService and
 * UserSession from the AppComponent on demand. The presenter is memoized, so every fragment
 * injected by one component instance receives the same presenter. build needs both the module and
 * the AppComponent.
 */
package app.di;

import di.AppComponent;
import injection.modules.FragmentModule;
import injection.modules.FragmentPresenterFactory;
import ir.lorrilix.passenger.fragments.FavoriteListFragment;
import ir.lorrilix.passenger.fragments.FavoriteListFragmentInjector;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import network.ApiService;
import session.UserSession;
import api.FavoritePlacePresenter;

public final class FavoriteListComponent implements FavoriteListInjector {
  /**
   * Retained because three of the four injected values are fetched from it on each inject call.
   */
  private final AppComponent appComponent;

  /**
   * Reads apiService on every get; it caches nothing, so the presenter factory sees whatever the
   * parent returns at creation time.
   */
  private Provider<ApiService> activityProvider;

  private Provider<UserSession> fragmentProvider;

  /**
   * Created after both providers it depends on; DoubleCheck keeps the first presenter built.
   */
  private Provider<FavoritePlacePresenter> presenterProvider;

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private FragmentModule module;

    private AppComponent appComponent;

    public Builder fragmentModule(FragmentModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public FavoriteListInjector build() {
      // The order of these checks decides which missing dependency is reported first: the module,
      // then the AppComponent.
      Preconditions.checkBuilderRequirement(module, FragmentModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new FavoriteListComponent(module, appComponent);
    }

    private Builder() {
    }
  }

  @SuppressWarnings("unchecked")
  private void initialize(final FragmentModule module, final AppComponent appComponent) {
    this.activityProvider = new ApiServiceProvider(appComponent);
    this.fragmentProvider = new UserSessionProvider(appComponent);
    // The factory receives the providers, not their values, so ApiService and UserSession are
    // fetched only when the presenter is first created.
    this.presenterProvider = DoubleCheck.provider(FragmentPresenterFactory.create(module, activityProvider, fragmentProvider));
  }

  @SuppressWarnings("unchecked")
  private FavoriteListFragment injectFavoriteListFragment(FavoriteListFragment instance) {
    FavoriteListFragmentInjector.setDataStore(instance, Preconditions.checkNotNullFromComponent(appComponent.userSession()));
    FavoriteListFragmentInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(appComponent.apiService()));
    // Unlike the other components that inject images, this one reads imageCache rather than
    // imageLoader.
    FavoriteListFragmentInjector.setImageLoader(instance, Preconditions.checkNotNullFromComponent(appComponent.imageCache()));
    // The first inject call creates the presenter; later calls reuse it.
    FavoriteListFragmentInjector.setDataSource(instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(FavoriteListFragment instance) {
    injectFavoriteListFragment(instance);
  }

  private FavoriteListComponent(FragmentModule module, AppComponent appComponent) {
    this.appComponent = appComponent;
    initialize(module, appComponent);
  }

  /**
   * A nested copy private to this component; it reads the parent lazily on each get.
   */
  private static final class ApiServiceProvider implements Provider<ApiService> {
    private final AppComponent appComponent;

    ApiServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApiService get() {
      return Preconditions.checkNotNullFromComponent(appComponent.apiService());
    }
  }

  private static final class UserSessionProvider implements Provider<UserSession> {
    private final AppComponent appComponent;

    UserSessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserSession get() {
      return Preconditions.checkNotNullFromComponent(appComponent.userSession());
    }
  }
}
