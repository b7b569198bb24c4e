package di;

import javax.inject.Provider;

import static dagger.internal.Preconditions.checkNotNull;

import static dagger.internal.Preconditions.checkBuilderRequirement;

import network.ApiService;
import base.BaseFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import injection.modules.WelcomeFragmentModule;
import injection.modules.WelcomePresenterFactory;
import ir.lorrilix.passenger.fragments.WelcomeFragment;
import contracts.WelcomeContract;
import session.UserSession;

/**
 * Inside this class, ConfigProvider means the nested ApiService factory below, not
 * di.ConfigProvider.
 */
public final class WelcomeComponentBuilder {
  private Provider<WelcomeContract> presenterProvider;

  public static Builder builder() {
    return new Builder();
  }

  private WelcomeComponentBuilder(WelcomeFragmentModule welcomeFragmentModule, AppComponent appComponent) {
    // DoubleCheck caches the first presenter, so every inject on this component gets the same
    // instance.
    this.presenterProvider = DoubleCheck.provider(WelcomePresenterFactory.create(welcomeFragmentModule,
        new ConfigProvider(appComponent), new ProfileProvider(appComponent)));
  }

  public void inject(WelcomeFragment fragment) {
    // The presenter is created lazily, on the first inject call.
    BaseFragment_MembersInjector.injectPresenter(fragment, presenterProvider.get());
  }

  public static final class Builder {
    private WelcomeFragmentModule welcomeFragmentModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException if either setter was skipped.
     */
    public WelcomeComponentBuilder build() {
      checkBuilderRequirement(welcomeFragmentModule, WelcomeFragmentModule.class);
      checkBuilderRequirement(appComponent, AppComponent.class);
      return new WelcomeComponentBuilder(welcomeFragmentModule, appComponent);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }

    public Builder welcomeFragmentModule(WelcomeFragmentModule welcomeFragmentModule) {
      this.welcomeFragmentModule = checkNotNull(welcomeFragmentModule);
      return this;
    }
  }

  private static final class ProfileProvider implements Factory<UserSession> {
    private final AppComponent appComponent;

    ProfileProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserSession get() {
      // Read from the AppComponent on each call; a null session throws NullPointerException.
      return checkNotNull(appComponent.userSession());
    }
  }

  private static final class ConfigProvider implements Factory<ApiService> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApiService get() {
      // Supplies apiService(), which resolves through getRepository.
      return checkNotNull(appComponent.apiService());
    }
  }
}
