/*
 * Injects a MainActivity with six values. Four of them, ApiService, router, imageLoader and
 * UserSession, come straight from the AppComponent. The other two are made on each call: a
 * MenuItemAdapter and a TravelRepository from MainPresenterFactory. Both receive the same
 * MainActivity that the module supplies once per component. build requires the module and the
 * AppComponent.
 */
package app.di;

import adapters.MenuItemAdapter;
import di.AppComponent;
import injection.modules.MainActivityFactory;
import injection.modules.MainActivityModule;
import ir.lorrilix.passenger.activities.MainActivity;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import api.MainPresenterFactory;
import api.TravelRepository;

public final class MainActivityComponent implements MainActivityInjector {
  /**
   * Read on every injection for the four direct values and for the inputs to the presenter
   * factory.
   */
  private final AppComponent appComponent;

  /**
   * Memoized by DoubleCheck, so MainActivityFactory runs once and both the adapter and the
   * repository get the same object.
   */
  private Provider<MainActivity> activityProvider;

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private MainActivityModule module;

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder module(MainActivityModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public MainActivityInjector build() {
      // A missing module is reported before a missing AppComponent; both cases throw
      // IllegalStateException.
      Preconditions.checkBuilderRequirement(module, MainActivityModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new MainActivityComponent(module, appComponent);
    }

    private Builder() {
    }
  }

  @SuppressWarnings("unchecked")
  private void initialize(final MainActivityModule module, final AppComponent appComponent) {
    this.activityProvider = DoubleCheck.provider(MainActivityFactory.create(module));
  }

  @SuppressWarnings("unchecked")
  private MainActivity injectMainActivity2(MainActivity instance) {
    ir.lorrilix.passenger.activities.MainActivityInjector.injectPresenter(instance, Preconditions.checkNotNullFromComponent(appComponent.apiService()));
    ir.lorrilix.passenger.activities.MainActivityInjector.injectRouter(instance, Preconditions.checkNotNullFromComponent(appComponent.router()));
    ir.lorrilix.passenger.activities.MainActivityInjector.injectImageLoader(instance, Preconditions.checkNotNullFromComponent(appComponent.imageLoader()));
    ir.lorrilix.passenger.activities.MainActivityInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.userSession()));
    // Both of the next two values are freshly constructed per call; neither is cached by the
    // component.
    ir.lorrilix.passenger.activities.MainActivityInjector.injectDataSource(instance, createNavigator());
    ir.lorrilix.passenger.activities.MainActivityInjector.injectNavigator(instance, createMainPresenter());
    return instance;
  }

  private MenuItemAdapter createNavigator() {
    // Each call builds a new adapter around the cached activity.
    return new MenuItemAdapter(activityProvider.get());
  }

  private TravelRepository createMainPresenter() {
    // Passes six inputs in a fixed order: activity, ApiService, router, UserSession, imageLoader,
    // connectionManager. Any of the five parent lookups returning null throws
    // NullPointerException.
    return MainPresenterFactory.create(activityProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.apiService()), Preconditions.checkNotNullFromComponent(appComponent.router()), Preconditions.checkNotNullFromComponent(appComponent.userSession()), Preconditions.checkNotNullFromComponent(appComponent.imageLoader()), Preconditions.checkNotNullFromComponent(appComponent.connectionManager()));
  }

  @Override
  public void injectMainActivity(MainActivity instance) {
    injectMainActivity2(instance);
  }

  private MainActivityComponent(MainActivityModule module, AppComponent appComponent) {
    this.appComponent = appComponent;
    initialize(module, appComponent);
  }
}
