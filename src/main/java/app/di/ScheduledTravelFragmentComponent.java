/*
 * Injects a PhoneNumberFragment with a LoginContract presenter, a UserSession and an ApiService.
 * The presenter is built once per component by ListFragmentPresenterFactory from the module and
 * two providers. Those providers read ApiService and UserSession from the AppComponent on demand,
 * and DoubleCheck keeps the presenter for reuse. The two services set on the fragment are fetched
 * again on every inject call, and build requires both the module and the AppComponent.
 */
package app.di;

import di.AppComponent;
import injection.modules.ListFragmentModule;
import injection.modules.ListFragmentPresenterFactory;
import ir.lorrilix.passenger.fragments.PhoneNumberFragment;
import ir.lorrilix.passenger.fragments.PhoneNumberFragmentInjector;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import network.ApiService;
import session.UserSession;
import contracts.LoginContract;
import base.BaseFragment_MembersInjector;

public final class ScheduledTravelFragmentComponent implements ScheduledTravelFragmentInjector {
  /**
   * Stored because the fragment's UserSession and ApiService are fetched from it at each
   * injection.
   */
  private final AppComponent appComponent;

  /**
   * Lazy ApiService source for the presenter factory; nothing is fetched until the presenter is
   * first built.
   */
  private Provider<ApiService> activityProvider;

  private Provider<UserSession> fragmentProvider;

  /**
   * The memoized presenter, shared by every fragment this component injects.
   */
  private Provider<LoginContract> presenterProvider;

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ListFragmentModule module;

    private AppComponent appComponent;

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder listFragmentModule(ListFragmentModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public ScheduledTravelFragmentInjector build() {
      // Throws IllegalStateException for a skipped setter, checking the module first.
      Preconditions.checkBuilderRequirement(module, ListFragmentModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new ScheduledTravelFragmentComponent(module, appComponent);
    }

    private Builder() {
    }
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ListFragmentModule module, final AppComponent appComponent) {
    this.activityProvider = new ApiServiceProvider(appComponent);
    this.fragmentProvider = new UserSessionProvider(appComponent);
    // The providers are passed rather than their values, so the services are resolved when the
    // presenter is first requested.
    this.presenterProvider = DoubleCheck.provider(ListFragmentPresenterFactory.create(module, activityProvider, fragmentProvider));
  }

  @SuppressWarnings("unchecked")
  private PhoneNumberFragment injectScheduledTravelFragment(PhoneNumberFragment instance) {
    // The presenter lives on the base fragment, so it is set through BaseFragment_MembersInjector.
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    // A null from the parent throws NullPointerException before the field is set.
    PhoneNumberFragmentInjector.setDataStore(instance, Preconditions.checkNotNullFromComponent(appComponent.userSession()));
    PhoneNumberFragmentInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(appComponent.apiService()));
    return instance;
  }

  @Override
  public void inject(PhoneNumberFragment instance) {
    injectScheduledTravelFragment(instance);
  }

  private ScheduledTravelFragmentComponent(ListFragmentModule module, AppComponent appComponent) {
    this.appComponent = appComponent;
    initialize(module, appComponent);
  }

  /**
   * A nested copy private to this component; each get re-reads the parent and stores nothing.
   */
  private static final class ApiServiceProvider implements Provider<ApiService> {
    private final AppComponent appComponent;

    ApiServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApiService get() {
      return Preconditions.checkNotNullFromComponent(appComponent.apiService());
    }
  }

  private static final class UserSessionProvider implements Provider<UserSession> {
    private final AppComponent appComponent;

    UserSessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserSession get() {
      return Preconditions.checkNotNullFromComponent(appComponent.userSession());
    }
  }
}
