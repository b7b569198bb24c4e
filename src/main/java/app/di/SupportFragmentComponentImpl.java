/*
 * Injects a SupportFragment with the user session and a SupportPresenter2. That presenter is built
 * from a cached SupportFragment, the configService() ApiService and the session. initialize caches
 * the fragment provider from SupportFragmentModule once per component, while a new presenter is
 * created on each inject call.
 */
package app.di;

import javax.inject.Provider;
import static dagger.internal.Preconditions.checkNotNull;

import static dagger.internal.Preconditions.checkBuilderRequirement;

import di.AppComponent;
import dagger.internal.DoubleCheck;
import ir.lorrilix.passenger.fragments.SupportFragment;
import injection.modules.SupportFragmentFactory;
import injection.modules.SupportFragmentModule;
import api.SupportPresenter2;
import api.SupportPresenterFactory;

public final class SupportFragmentComponentImpl implements SupportFragmentInjector {
  private final AppComponent appComponent;

  /**
   * DoubleCheck makes the module's factory run on the first get(); every later presenter receives
   * that same fragment object.
   */
  private Provider<SupportFragment> fragmentProvider;

  private SupportFragmentComponentImpl(SupportFragmentModule supportFragmentModule, AppComponent appComponent) {
    this.appComponent = appComponent;
    initialize(supportFragmentModule,appComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final SupportFragmentModule supportFragmentModule,final AppComponent appComponent) {
    this.fragmentProvider =
        DoubleCheck.provider(SupportFragmentFactory.create(supportFragmentModule));
  }

  /**
   * The session is set before the presenter is created, so a null session aborts with
   * NullPointerException before SupportPresenterFactory runs.
   */
  private SupportFragment injectFragment(SupportFragment instance) {
    ir.lorrilix.passenger.fragments.SupportFragmentInjector.setDrawerHolder(instance, checkNotNull(appComponent.userSession()));
    ir.lorrilix.passenger.fragments.SupportFragmentInjector.setExtraHolder(instance, createInfoHelper());
    return instance;
  }

  /**
   * Called once per injection; the session is fetched and null-checked again here, separately from
   * the one set in injectFragment.
   */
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
      checkBuilderRequirement(supportFragmentModule, SupportFragmentModule.class);
      checkBuilderRequirement(appComponent, AppComponent.class);
      return new SupportFragmentComponentImpl(supportFragmentModule, appComponent);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }

    public Builder supportFragmentModule(SupportFragmentModule supportFragmentModule) {
      this.supportFragmentModule = checkNotNull(supportFragmentModule);
      return this;
    }
  }
}
