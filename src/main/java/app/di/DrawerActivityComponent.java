/*
 * Injects a DrawerActivity with a UserSession and a PaymentPresenter. The presenter is rebuilt on
 * every inject call from a DrawerActivity supplied by the module plus the parent's ApiService and
 * UserSession. The module's DrawerActivity is cached per component, so each injection gets a new
 * presenter, but all of them share that same activity object.
 */
package app.di;

import di.AppComponent;
import injection.modules.DrawerActivityFactory;
import injection.modules.DrawerActivityModule;
import ir.lorrilix.passenger.activities.DrawerActivity;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import api.PaymentPresenter;
import api.PaymentPresenterFactory;

public final class DrawerActivityComponent implements DrawerActivityInjector {
  private final AppComponent appComponent;

  /**
   * Wraps the module's activity in DoubleCheck, so DrawerActivityFactory runs at most once per
   * component and every presenter receives the same object.
   */
  private Provider<DrawerActivity> activityProvider;

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private DrawerActivityModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder drawerActivityModule(DrawerActivityModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public DrawerActivityInjector build() {
      // Both setters must have been called; a missing one throws IllegalStateException naming its
      // type.
      Preconditions.checkBuilderRequirement(module, DrawerActivityModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DrawerActivityComponent(module, appComponent);
    }
  }

  @SuppressWarnings("unchecked")
  private void initialize(final DrawerActivityModule module, final AppComponent appComponent) {
    this.activityProvider = DoubleCheck.provider(DrawerActivityFactory.create(module));
  }

  @SuppressWarnings("unchecked")
  private DrawerActivity injectDrawerActivity2(DrawerActivity instance) {
    ir.lorrilix.passenger.activities.DrawerActivityInjector.injectSettings(instance, Preconditions.checkNotNullFromComponent(appComponent.userSession()));
    // A fresh PaymentPresenter is created on this call; nothing caches it.
    ir.lorrilix.passenger.activities.DrawerActivityInjector.injectNavigator(instance, createDrawerPresenter());
    return instance;
  }

  private PaymentPresenter createDrawerPresenter() {
    // The arguments are the cached activity, then ApiService, then UserSession. The first
    // activityProvider.get here triggers the module lookup.
    return PaymentPresenterFactory.create(activityProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.apiService()), Preconditions.checkNotNullFromComponent(appComponent.userSession()));
  }

  @Override
  public void inject(DrawerActivity instance) {
    injectDrawerActivity2(instance);
  }

  private DrawerActivityComponent(DrawerActivityModule module, AppComponent appComponent) {
    // The field is assigned before initialize, and the private constructor leaves Builder.build as
    // the only entry point.
    this.appComponent = appComponent;
    initialize(module, appComponent);
  }
}
