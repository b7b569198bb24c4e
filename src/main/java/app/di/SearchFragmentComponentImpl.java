/*
 * Despite its name, injects a RegisterFragment with a cached RegisterContract presenter, the user
 * session and an ApiService. The Builder needs a RegisterFragmentModule and AppComponent.
 * initialize then creates two uncached AppComponent-backed providers and passes them to
 * RegisterPresenterFactory under DoubleCheck. As a result, each component yields one presenter
 * shared by every fragment it injects.
 */
package app.di;

import javax.inject.Provider;
import static dagger.internal.Preconditions.checkNotNull;

import static dagger.internal.Preconditions.checkBuilderRequirement;

import network.ApiService;
import base.BaseFragment_MembersInjector;
import di.AppComponent;
import dagger.internal.DoubleCheck;
import ir.lorrilix.passenger.fragments.RegisterFragment;
import ir.lorrilix.passenger.fragments.RegisterFragment_MembersInjector;
import injection.modules.RegisterFragmentModule;
import modules.RegisterPresenterFactory;
import contracts.RegisterContract;
import dagger.internal.Factory;
import session.UserSession;

public final class SearchFragmentComponentImpl implements RegisterFragmentInjector{
  private final AppComponent appComponent;

  private Provider<ApiService> configProvider;

  private Provider<UserSession> profileProvider;

  /**
   * Holds the RegisterContract presenter despite the field name, cached per component.
   */
  private Provider<RegisterContract> searchProvider;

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
    // The session and ApiService providers must exist before this line because the factory takes
    // them; the presenter itself is built lazily on the first get().
    this.searchProvider = DoubleCheck.provider(RegisterPresenterFactory.create(fragmentModule, configProvider, profileProvider));
  }

  /**
   * Two injectors write to the fragment. BaseFragment_MembersInjector receives the cached
   * RegisterContract, and RegisterFragment_MembersInjector receives the session and then the
   * configService() ApiService, the latter through a method also named injectPresenter. A null
   * from AppComponent throws NullPointerException after the earlier setters have run.
   */
  private RegisterFragment injectFragment(RegisterFragment instance) {
    BaseFragment_MembersInjector.injectPresenter(instance, searchProvider.get());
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

    /**
     * Throws IllegalStateException naming the missing input; the module is checked first.
     */
    public RegisterFragmentInjector build() {
      checkBuilderRequirement(registerFragmentModule, RegisterFragmentModule.class);
      checkBuilderRequirement(appComponent, AppComponent.class);
      return new SearchFragmentComponentImpl(registerFragmentModule, appComponent);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }

    public Builder fragmentModule(RegisterFragmentModule registerFragmentModule) {
      this.registerFragmentModule = checkNotNull(registerFragmentModule);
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
      return checkNotNull(appComponent.configService());
    }
  }
}
