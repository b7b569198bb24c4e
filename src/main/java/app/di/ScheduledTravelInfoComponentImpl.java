/*
 * Injects a ScheduledTravelInfoFragment with a session, an ApiService, an image loader, a
 * presenter and a LabelIconAdapter, built from AppComponent and a FragmentInjectionModule.
 * initialize caches a fragment provider from the module, and both helper methods pass that same
 * cached fragment into the objects they build. The presenter and adapter are not cached: each
 * inject call builds a new pair, while the fragment they receive is created once per component.
 */
package app.di;

import javax.inject.Provider;
import static dagger.internal.Preconditions.checkNotNull;

import static dagger.internal.Preconditions.checkBuilderRequirement;

import adapters.LabelIconAdapter;
import di.AppComponent;
import dagger.internal.DoubleCheck;
import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragment;
import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragmentInjector;
import injection.modules.FragmentInjectionModule;
import modules.ScheduledTravelInfoFragmentModule;
import api.ScheduledTravelPresenter;
import api.ScheduledTravelPresenterFactory;

public final class ScheduledTravelInfoComponentImpl implements ScheduledTravelInfoInjector{
  private final AppComponent appComponent;

  /**
   * Cached by DoubleCheck, so every get() in the helper methods returns the one fragment the
   * module's provider produced first.
   */
  private Provider<ScheduledTravelInfoFragment> fragmentProvider;

  private ScheduledTravelInfoComponentImpl(FragmentInjectionModule fragmentInjectionModule, AppComponent appComponent) {
    this.appComponent = appComponent;
    initialize(fragmentInjectionModule, appComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final FragmentInjectionModule fragmentInjectionModule, final AppComponent appComponent) {
    this.fragmentProvider =
        DoubleCheck.provider(ScheduledTravelInfoFragmentModule.provideFragment(fragmentInjectionModule));
  }

  /**
   * The presenter is built before the adapter, and both call fragmentProvider.get(), so the first
   * injection is what makes the module produce the fragment.
   */
  private ScheduledTravelInfoFragment injectFragment(ScheduledTravelInfoFragment instance) {
    ScheduledTravelInfoFragmentInjector.setDataStore(instance, checkNotNull(appComponent.userSession()));
    ScheduledTravelInfoFragmentInjector.setDataSource(instance, createInfoHelper());
    ScheduledTravelInfoFragmentInjector.setSettings(instance, checkNotNull(appComponent.configService()));
    ScheduledTravelInfoFragmentInjector.setImageLoader(instance, checkNotNull(appComponent.picasso()));
    ScheduledTravelInfoFragmentInjector.setAdapter(instance, createTravelPresenter());
    return instance;
  }

  /**
   * Despite the method name, returns a new adapter holding the cached fragment, the image loader
   * and the resources.
   */
  private LabelIconAdapter createTravelPresenter() {
    return new LabelIconAdapter(
        fragmentProvider.get(),
    checkNotNull(appComponent.picasso()),
        checkNotNull(appComponent.resources()));
  }

  /**
   * Creates a new presenter on each call from the cached fragment, the configService() ApiService
   * and the session.
   */
  private ScheduledTravelPresenter createInfoHelper() {
    return ScheduledTravelPresenterFactory.create(
        fragmentProvider.get(),
        checkNotNull(appComponent.configService()),
        checkNotNull(appComponent.userSession()));
  }

  @Override
  public void inject(ScheduledTravelInfoFragment fragment) {
    injectFragment(fragment);
  }

  public static final class Builder {
    private FragmentInjectionModule fragmentInjectionModule;

    private AppComponent appComponent;

    private Builder() {}

    public ScheduledTravelInfoInjector build() {
      checkBuilderRequirement(fragmentInjectionModule, FragmentInjectionModule.class);
      checkBuilderRequirement(appComponent, AppComponent.class);
      return new ScheduledTravelInfoComponentImpl(fragmentInjectionModule, appComponent);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }

    public Builder fragmentInjectionModule(FragmentInjectionModule fragmentInjectionModule) {
      this.fragmentInjectionModule = checkNotNull(fragmentInjectionModule);
      return this;
    }
  }
}
