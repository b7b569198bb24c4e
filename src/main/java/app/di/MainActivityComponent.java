package app.di;

import adapters.MenuItemAdapter;
import component.AppComponent;
import injection.modules.MainActivityFactory;
import injection.modules.MainActivityModule;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.activities.MainActivity_MembersInjector;
import javax.inject.Provider;
import injection.Memoizer;
import injection.NullCheck;
import api.MainPresenterFactory;
import api.TravelRepository;

public final class MainActivityComponent implements MainActivityInjector {
  private final AppComponent appComponent;

  private Provider<MainActivity> activityProvider;

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private MainActivityModule module;

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = NullCheck.checkNotNull(appComponent);
      return this;
    }

    public Builder module(MainActivityModule module) {
      this.module = NullCheck.checkNotNull(module);
      return this;
    }

    public MainActivityInjector build() {
      NullCheck.checkBuilderSet(module, MainActivityModule.class);
      NullCheck.checkBuilderSet(appComponent, AppComponent.class);
      return new MainActivityComponent(module, appComponent);
    }

    private Builder() {
    }
  }

  @SuppressWarnings("unchecked")
  private void initialize(final MainActivityModule module, final AppComponent appComponent) {
    this.activityProvider = Memoizer.memoize(MainActivityFactory.create(module));
  }

  @SuppressWarnings("unchecked")
  private MainActivity injectMainActivity2(MainActivity instance) {
    MainActivity_MembersInjector.injectPresenter(instance, NullCheck.checkNotNullResult(appComponent.apiService()));
    MainActivity_MembersInjector.injectRouter(instance, NullCheck.checkNotNullResult(appComponent.router()));
    MainActivity_MembersInjector.injectImageLoader(instance, NullCheck.checkNotNullResult(appComponent.imageLoader()));
    MainActivity_MembersInjector.injectRepository(instance, NullCheck.checkNotNullResult(appComponent.userSession()));
    MainActivity_MembersInjector.injectDataSource(instance, createNavigator());
    MainActivity_MembersInjector.injectNavigator(instance, createMainPresenter());
    return instance;
  }

  private MenuItemAdapter createNavigator() {
    return new MenuItemAdapter(activityProvider.get());
  }

  private TravelRepository createMainPresenter() {
    return MainPresenterFactory.create(activityProvider.get(), NullCheck.checkNotNullResult(appComponent.apiService()), NullCheck.checkNotNullResult(appComponent.router()), NullCheck.checkNotNullResult(appComponent.userSession()), NullCheck.checkNotNullResult(appComponent.imageLoader()), NullCheck.checkNotNullResult(appComponent.connectionManager()));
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
