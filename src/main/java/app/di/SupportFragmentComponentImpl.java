package app.di;

import static injection.Checks.checkNotNull;
import static injection.Checks.checkNotNullBuilder;
import static injection.Checks.checkRequired;

import component.AppComponent;
import injection.ScopedProvider;
import ir.lorrilix.passenger.fragments.SupportFragment;
import ir.lorrilix.passenger.fragments.SupportFragmentMembersInjector;
import injection.modules.SupportFragmentFactory;
import injection.modules.SupportFragmentModule;
import api.SupportPresenter2;
import api.SupportPresenterFactory;
import provider.DaggerFactory;

public final class SupportFragmentComponentImpl implements SupportFragmentInjector {
  private final AppComponent appComponent;

  private DaggerFactory<SupportFragment> fragmentProvider;

  private SupportFragmentComponentImpl(SupportFragmentModule supportFragmentModule, AppComponent appComponent) {
    this.appComponent = appComponent;
    initialize(supportFragmentModule,appComponent);
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  private void initialize(final SupportFragmentModule supportFragmentModule,final AppComponent appComponent) {
    this.fragmentProvider =
        ScopedProvider.provider(SupportFragmentFactory.create(supportFragmentModule));
  }

  private SupportFragment injectFragment(SupportFragment instance) {
    SupportFragmentMembersInjector.setDrawerHolder(instance, checkNotNull(appComponent.userSession()));
    SupportFragmentMembersInjector.setExtraHolder(instance, createInfoHelper());
    return instance;
  }

  private SupportPresenter2 createInfoHelper() {
    return SupportPresenterFactory.create(
        fragmentProvider.get(),
        checkNotNull(appComponent.configService()),
        checkNotNull(appComponent.userSession()));
  }

  @Override
  public void inject(SupportFragment fragment) {
    injectFragment(fragment);
  }

  public static final class Builder {
    private SupportFragmentModule supportFragmentModule;

    private AppComponent appComponent;

    private Builder() {}

    public SupportFragmentInjector build() {
      checkRequired(supportFragmentModule, SupportFragmentModule.class);
      checkRequired(appComponent, AppComponent.class);
      return new SupportFragmentComponentImpl(supportFragmentModule, appComponent);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNullBuilder(appComponent);
      return this;
    }

    public Builder module(SupportFragmentModule supportFragmentModule) {
      this.supportFragmentModule = checkNotNullBuilder(supportFragmentModule);
      return this;
    }
  }
}
