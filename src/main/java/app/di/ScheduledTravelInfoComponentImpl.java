package app.di;

import static injection.Checks.checkNotNull;
import static injection.Checks.checkNotNullBuilder;
import static injection.Checks.checkRequired;

import adapters.LabelIconAdapter;
import component.AppComponent;
import injection.ScopedProvider;
import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragment;
import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragmentInjector;
import injection.modules.FragmentInjectionModule;
import modules.ScheduledTravelInfoFragmentModule;
import api.ScheduledTravelPresenter;
import api.ScheduledTravelPresenterFactory;
import provider.DaggerFactory;

public final class ScheduledTravelInfoComponentImpl implements ScheduledTravelInfoInjector{
  private final AppComponent appComponent;

  private DaggerFactory<ScheduledTravelInfoFragment> fragmentProvider;

  private ScheduledTravelInfoComponentImpl(FragmentInjectionModule fragmentInjectionModule, AppComponent appComponent) {
    this.appComponent = appComponent;
    initialize(fragmentInjectionModule, appComponent);
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  private void initialize(final FragmentInjectionModule fragmentInjectionModule, final AppComponent appComponent) {
    this.fragmentProvider =
        ScopedProvider.provider(ScheduledTravelInfoFragmentModule.provideFragment(fragmentInjectionModule));
  }

  private ScheduledTravelInfoFragment injectFragment(ScheduledTravelInfoFragment instance) {
    ScheduledTravelInfoFragmentInjector.setDataStore(instance, checkNotNull(appComponent.userSession()));
    ScheduledTravelInfoFragmentInjector.setDataSource(instance, createInfoHelper());
    ScheduledTravelInfoFragmentInjector.setSettings(instance, checkNotNull(appComponent.configService()));
    ScheduledTravelInfoFragmentInjector.setImageLoader(instance, checkNotNull(appComponent.picasso()));
    ScheduledTravelInfoFragmentInjector.setAdapter(instance, createTravelPresenter());
    return instance;
  }

  private LabelIconAdapter createTravelPresenter() {
    return new LabelIconAdapter(
        fragmentProvider.get(),
    checkNotNull(appComponent.picasso()),
        checkNotNull(appComponent.resources()));
  }

  private ScheduledTravelPresenter createInfoHelper() {
    return ScheduledTravelPresenterFactory.create(
        fragmentProvider.get(),
        checkNotNull(appComponent.configService()),
        checkNotNull(appComponent.userSession()));
  }

  @Override
  public void injectScheduledTravelInfoFragment(ScheduledTravelInfoFragment fragment) {
    injectFragment(fragment);
  }

  public static final class Builder {
    private FragmentInjectionModule fragmentInjectionModule;

    private AppComponent appComponent;

    private Builder() {}

    public ScheduledTravelInfoInjector build() {
      checkRequired(fragmentInjectionModule, FragmentInjectionModule.class);
      checkRequired(appComponent, AppComponent.class);
      return new ScheduledTravelInfoComponentImpl(fragmentInjectionModule, appComponent);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNullBuilder(appComponent);
      return this;
    }

    public Builder module(FragmentInjectionModule fragmentInjectionModule) {
      this.fragmentInjectionModule = checkNotNullBuilder(fragmentInjectionModule);
      return this;
    }
  }
}
