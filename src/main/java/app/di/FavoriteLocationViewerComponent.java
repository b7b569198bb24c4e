package app.di;

import component.AppComponent;
import injection.modules.FavoriteLocationViewerActivityFactory;
import injection.modules.FavoriteLocationViewerActivityModule;
import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;
import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivityInjector;
import javax.inject.Provider;
import injection.Memoizer;
import injection.NullCheck;
import api.FavoriteLocationPresenter;
import api.FavoriteLocationPresenterFactory;

public final class FavoriteLocationViewerComponent implements FavoriteLocationViewerInjector {
  private final AppComponent appComponent;

  private Provider<FavoriteLocationViewerActivity> activityProvider;

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private FavoriteLocationViewerActivityModule module;

    private AppComponent appComponent;

    public Builder module(FavoriteLocationViewerActivityModule module) {
      this.module = NullCheck.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = NullCheck.checkNotNull(appComponent);
      return this;
    }

    public FavoriteLocationViewerInjector build() {
      NullCheck.checkBuilderSet(module, FavoriteLocationViewerActivityModule.class);
      NullCheck.checkBuilderSet(appComponent, AppComponent.class);
      return new FavoriteLocationViewerComponent(module, appComponent);
    }

    private Builder() {
    }
  }

  @SuppressWarnings("unchecked")
  private void initialize(final FavoriteLocationViewerActivityModule module,
      final AppComponent appComponent) {
    this.activityProvider = Memoizer.memoize(FavoriteLocationViewerActivityFactory.create(module));
  }

  @SuppressWarnings("unchecked")
  private FavoriteLocationViewerActivity injectFavoriteLocationViewerActivity2(
      FavoriteLocationViewerActivity instance
  ) {
    FavoriteLocationViewerActivityInjector.injectPresenter(instance, NullCheck.checkNotNullResult(appComponent.apiService()));
    FavoriteLocationViewerActivityInjector.injectNavigator(instance, createFavoritePresenter());
    FavoriteLocationViewerActivityInjector.injectRepository(instance, NullCheck.checkNotNullResult(appComponent.userSession()));
    return instance;
  }

  private FavoriteLocationPresenter createFavoritePresenter() {
    return FavoriteLocationPresenterFactory.create(activityProvider.get(), NullCheck.checkNotNullResult(appComponent.apiService()), NullCheck.checkNotNullResult(appComponent.userSession()));
  }

  @Override
  public void injectFavoriteLocationViewerActivity(FavoriteLocationViewerActivity instance) {
    injectFavoriteLocationViewerActivity2(instance);
  }

  private FavoriteLocationViewerComponent(FavoriteLocationViewerActivityModule module,
      AppComponent appComponent) {
    this.appComponent = appComponent;
    initialize(module, appComponent);
  }
}
