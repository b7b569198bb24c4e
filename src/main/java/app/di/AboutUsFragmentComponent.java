/*
 * Builds the object graph for an AboutUsFragment. A builder collects a module and an AppComponent,
 * the constructor wires the providers, and injectAboutUsFragment fills four fields of the
 * fragment. Three of those fields are read straight from AppComponent on every call. The fourth is
 * a presenter that AboutUsPresenterFactory makes once from the module plus ApiService and
 * UserSession providers, which read AppComponent only when asked. Fragments injected by the same
 * component share that one presenter, and both builder setters must be called before build.
 */
package app.di;

import di.AppComponent;
import injection.modules.AboutUsFragmentModule;
import injection.modules.AboutUsPresenterFactory;
import ir.lorrilix.passenger.fragments.AboutUsFragment;
import ir.lorrilix.passenger.fragments.AboutUsFragment_MembersInjector;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import network.ApiService;
import session.UserSession;
import api.SupportPresenter;

public final class AboutUsFragmentComponent implements AboutUsFragmentInjector {
  /**
   * Kept for injection time, because imageLoader, userSession and apiService are read from it on
   * each injectAboutUsFragment call rather than stored here.
   */
  private final AppComponent appComponent;

  /**
   * Feeds ApiService to the presenter factory; it reads AppComponent on each get, so nothing is
   * fetched until the presenter is first built.
   */
  private Provider<ApiService> activityProvider;

  private Provider<UserSession> fragmentProvider;

  /**
   * Memoized presenter provider; it is built from the two providers above, so initialize must
   * assign it after them.
   */
  private Provider<SupportPresenter> ownerProvider;

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AboutUsFragmentModule module;

    private AppComponent appComponent;

    public Builder aboutUsFragmentModule(AboutUsFragmentModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public AboutUsFragmentInjector build() {
      // Throws IllegalStateException naming the missing type if a setter was skipped; the setters
      // themselves reject null at once with NullPointerException.
      Preconditions.checkBuilderRequirement(module, AboutUsFragmentModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new AboutUsFragmentComponent(module, appComponent);
    }

    private Builder() {
    }
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AboutUsFragmentModule module, final AppComponent appComponent) {
    this.activityProvider = new ApiServiceProvider(appComponent);
    this.fragmentProvider = new UserSessionProvider(appComponent);
    // DoubleCheck makes the first get create the presenter, and every later get on this component
    // return that same instance.
    this.ownerProvider = DoubleCheck.provider(AboutUsPresenterFactory.create(module, activityProvider, fragmentProvider));
  }

  @SuppressWarnings("unchecked")
  private AboutUsFragment injectMembersAboutUs(AboutUsFragment instance) {
    // checkNotNullFromComponent throws NullPointerException if the AppComponent method returns
    // null, so a null dependency fails here instead of being left in a field.
    AboutUsFragment_MembersInjector.injectPicasso(instance, Preconditions.checkNotNullFromComponent(appComponent.imageLoader()));
    AboutUsFragment_MembersInjector.injectUser(instance, Preconditions.checkNotNullFromComponent(appComponent.userSession()));
    AboutUsFragment_MembersInjector.injectPresenter(instance, Preconditions.checkNotNullFromComponent(appComponent.apiService()));
    // The first call builds the presenter, which pulls ApiService and UserSession through the
    // providers; later injections reuse it.
    AboutUsFragment_MembersInjector.injectNavigator(instance, ownerProvider.get());
    return instance;
  }

  @Override
  public void injectAboutUsFragment(AboutUsFragment instance) {
    injectMembersAboutUs(instance);
  }

  /**
   * Private, so instances come only from Builder.build, which has already checked both arguments
   * for null.
   */
  private AboutUsFragmentComponent(AboutUsFragmentModule module, AppComponent appComponent) {
    this.appComponent = appComponent;
    initialize(module, appComponent);
  }

  /**
   * Re-reads apiService on each get and caches nothing itself; the only caching in this component
   * is in ownerProvider.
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
