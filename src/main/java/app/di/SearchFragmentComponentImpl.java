package app.di;

import static injection.Checks.checkNotNull;
import static injection.Checks.checkNotNullBuilder;
import static injection.Checks.checkRequired;

import api.ApiService;
import base.SliderPageFragment;
import component.AppComponent;
import injection.ScopedProvider;
import ir.lorrilix.passenger.fragments.RegisterFragment;
import ir.lorrilix.passenger.fragments.RegisterFragment_MembersInjector;
import modules.RegisterFragmentModule;
import modules.RegisterPresenterFactory;
import mvp.RegisterContract;
import provider.DaggerFactory;
import session.UserSession;

public final class SearchFragmentComponentImpl implements RegisterFragmentInjector{
  private final AppComponent appComponent;

  private DaggerFactory<ApiService> configProvider;

  private DaggerFactory<UserSession> profileProvider;

  private DaggerFactory<RegisterContract> searchProvider;

  public static Builder newBuilder() {
    return new Builder();
  }

  private SearchFragmentComponentImpl(RegisterFragmentModule registerFragmentModule, AppComponent appComponent) {
    this.appComponent = appComponent;
    initialize(registerFragmentModule,appComponent);
  }

  @SuppressWarnings("unchecked")
  private void initialize(final RegisterFragmentModule fragmentModule,final AppComponent appComponent) {
    this.configProvider =
        new ConfigProvider(appComponent);
    this.profileProvider =
        new ProfileProvider(appComponent);
    this.searchProvider = ScopedProvider.provider(RegisterPresenterFactory.create(fragmentModule, configProvider, profileProvider));
  }

  private RegisterFragment injectFragment(RegisterFragment instance) {
    SliderPageFragment.injectPresenter(instance, searchProvider.get());
    RegisterFragment_MembersInjector.injectUser(instance, checkNotNull(appComponent.userSession()));
    RegisterFragment_MembersInjector.injectPresenter(instance, checkNotNull(appComponent.configService()));
    return instance;
  }

  @Override
  public void inject(RegisterFragment registerFragment) {
    injectFragment(registerFragment);
  }

  public static final class Builder {
    private RegisterFragmentModule registerFragmentModule;

    private AppComponent appComponent;

    private Builder() {}

    public RegisterFragmentInjector build() {
      checkRequired(registerFragmentModule, RegisterFragmentModule.class);
      checkRequired(appComponent, AppComponent.class);
      return new SearchFragmentComponentImpl(registerFragmentModule, appComponent);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNullBuilder(appComponent);
      return this;
    }

    public Builder module(RegisterFragmentModule registerFragmentModule) {
      this.registerFragmentModule = checkNotNullBuilder(registerFragmentModule);
      return this;
    }
  }

  private static final class ProfileProvider implements DaggerFactory<UserSession> {
    private final AppComponent appComponent;

    ProfileProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserSession get() {
      return checkNotNull(appComponent.userSession());
    }
  }

  private static final class ConfigProvider implements DaggerFactory<ApiService> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApiService get() {
      return checkNotNull(appComponent.configService());
    }
  }
}
