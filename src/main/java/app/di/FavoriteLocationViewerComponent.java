/*
 * Injects a FavoriteLocationViewerActivity with an ApiService, a FavoriteLocationPresenter and a
 * UserSession, in that order. The activity that the module supplies is cached once per component.
 * A new presenter is built from it, together with fresh lookups of ApiService and UserSession, on
 * every inject call. build requires both the module and the AppComponent.
 */
package app.di;

import di.AppComponent;
import injection.modules.FavoriteLocationViewerActivityFactory;
import injection.modules.FavoriteLocationViewerActivityModule;
import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;
import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivityInjector;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import api.FavoriteLocationPresenter;
import api.FavoriteLocationPresenterFactory;

public final class FavoriteLocationViewerComponent implements FavoriteLocationViewerInjector {
  private final AppComponent appComponent;

  /**
   * The module-provided activity, memoized by DoubleCheck so FavoriteLocationViewerActivityFactory
   * runs at most once per component.
   */
  private Provider<FavoriteLocationViewerActivity> activityProvider;

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private FavoriteLocationViewerActivityModule module;

    private AppComponent appComponent;

    public Builder favoriteLocationViewerActivityModule(FavoriteLocationViewerActivityModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public FavoriteLocationViewerInjector build() {
      // Throws IllegalStateException if either setter was skipped.
      Preconditions.checkBuilderRequirement(module, FavoriteLocationViewerActivityModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new FavoriteLocationViewerComponent(module, appComponent);
    }

    private Builder() {
    }
  }

  @SuppressWarnings("unchecked")
  private void initialize(final FavoriteLocationViewerActivityModule module,
      final AppComponent appComponent) {
    this.activityProvider = DoubleCheck.provider(FavoriteLocationViewerActivityFactory.create(module));
  }

  @SuppressWarnings("unchecked")
  private FavoriteLocationViewerActivity injectFavoriteLocationViewerActivity2(
      FavoriteLocationViewerActivity instance
  ) {
    // A null from apiService throws NullPointerException here, before the presenter or repository
    // is set.
    FavoriteLocationViewerActivityInjector.injectPresenter(instance, Preconditions.checkNotNullFromComponent(appComponent.apiService()));
    // Creates a new presenter for this call; it is not stored by the component.
    FavoriteLocationViewerActivityInjector.injectNavigator(instance, createFavoritePresenter());
    FavoriteLocationViewerActivityInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.userSession()));
    return instance;
  }

  private FavoriteLocationPresenter createFavoritePresenter() {
    // The first argument is the cached activity. ApiService and UserSession are fetched and
    // null-checked again, even though the injector also fetches them for its own fields.
    return FavoriteLocationPresenterFactory.create(activityProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.apiService()), Preconditions.checkNotNullFromComponent(appComponent.userSession()));
  }

  @Override
  public void inject(FavoriteLocationViewerActivity instance) {
    injectFavoriteLocationViewerActivity2(instance);
  }

  private FavoriteLocationViewerComponent(FavoriteLocationViewerActivityModule module,
      AppComponent appComponent) {
    this.appComponent = appComponent;
    // initialize uses the module only to set up the memoized activity provider; the module is not
    // kept as a field.
    initialize(module, appComponent);
  }
}
