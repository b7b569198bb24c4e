package app.di;

import component.AppComponent;
import injection.modules.DrawerActivityFactory;
import injection.modules.DrawerActivityModule;
import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.activities.ImageLoaderInjector;
import javax.inject.Provider;
import injection.Memoizer;
import injection.NullCheck;
import api.PaymentPresenter;
import api.PaymentPresenterFactory;

public final class DrawerActivityComponent implements DrawerActivityInjector {
  private final AppComponent appComponent;

  private Provider<DrawerActivity> activityProvider;

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private DrawerActivityModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder module(DrawerActivityModule module) {
      this.module = NullCheck.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = NullCheck.checkNotNull(appComponent);
      return this;
    }

    public DrawerActivityInjector build() {
      NullCheck.checkBuilderSet(module, DrawerActivityModule.class);
      NullCheck.checkBuilderSet(appComponent, AppComponent.class);
      return new DrawerActivityComponent(module, appComponent);
    }
  }

  @SuppressWarnings("unchecked")
  private void initialize(final DrawerActivityModule module, final AppComponent appComponent) {
    this.activityProvider = Memoizer.memoize(DrawerActivityFactory.create(module));
  }

  @SuppressWarnings("unchecked")
  private DrawerActivity injectDrawerActivity2(DrawerActivity instance) {
    ImageLoaderInjector.injectSettings(instance, NullCheck.checkNotNullResult(appComponent.userSession()));
    ImageLoaderInjector.injectNavigator(instance, createDrawerPresenter());
    return instance;
  }

  private PaymentPresenter createDrawerPresenter() {
    return PaymentPresenterFactory.create(activityProvider.get(), NullCheck.checkNotNullResult(appComponent.apiService()), NullCheck.checkNotNullResult(appComponent.userSession()));
  }

  @Override
  public void injectDrawerActivity(DrawerActivity instance) {
    injectDrawerActivity2(instance);
  }

  private DrawerActivityComponent(DrawerActivityModule module, AppComponent appComponent) {
    this.appComponent = appComponent;
    initialize(module, appComponent);
  }
}
