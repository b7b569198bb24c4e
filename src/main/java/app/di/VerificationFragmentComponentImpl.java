package app.di;

import javax.inject.Provider;

import static dagger.internal.Preconditions.checkNotNull;

import static dagger.internal.Preconditions.checkBuilderRequirement;

import network.ApiService;
import base.BaseFragment_MembersInjector;
import di.AppComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import injection.modules.ExtraListFragmentModule;
import injection.modules.ExtraListPresenterFactory;
import ir.lorrilix.passenger.fragments.VerificationCodeFragment;
import ir.lorrilix.passenger.fragments.VerificationCodeFragment_MembersInjector;
import contracts.VerificationCodeContract;
import session.UserSession;

/**
 * Component for VerificationCodeFragment. It combines the ExtraListFragmentModule presenter with
 * services taken straight from AppComponent.
 */
public final class VerificationFragmentComponentImpl implements VerificationCodeFragmentInjector {
  private final AppComponent appComponent;

  private Provider<ApiService> configProvider;

  private Provider<UserSession> profileProvider;

  private Provider<VerificationCodeContract> presenterProvider;

  public static Builder newBuilder() {
    return new Builder();
  }

  private VerificationFragmentComponentImpl(ExtraListFragmentModule fragmentModule, AppComponent appComponent) {
    this.appComponent = appComponent;
    initialize(fragmentModule, appComponent);
  }

  /**
   * The two small factories read AppComponent on every get(). Only the presenter is wrapped in
   * DoubleCheck, so it is created once per component and shared by every fragment this component
   * injects.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ExtraListFragmentModule fragmentModule, final AppComponent appComponent) {
    this.configProvider = new ConfigProvider(appComponent);
    this.profileProvider = new ProfileProvider(appComponent);
    this.presenterProvider = DoubleCheck.provider(ExtraListPresenterFactory.create(fragmentModule, configProvider, profileProvider));
  }

  /**
   * The BaseFragment presenter field is set first, from the cached contract. The subclass members
   * then receive AppComponent's config service and user session.
   */
  private VerificationCodeFragment injectFragment(VerificationCodeFragment instance) {
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    VerificationCodeFragment_MembersInjector.injectPresenter(instance, checkNotNull(appComponent.configService()));
    VerificationCodeFragment_MembersInjector.injectUser(instance, checkNotNull(appComponent.userSession()));
    return instance;
  }

  @Override
  public void inject(VerificationCodeFragment fragment) {
    injectFragment(fragment);
  }

  public static final class Builder {
    private ExtraListFragmentModule fragmentModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException unless both fragmentModule and appComponent were set.
     */
    public VerificationCodeFragmentInjector build() {
      checkBuilderRequirement(fragmentModule, ExtraListFragmentModule.class);
      checkBuilderRequirement(appComponent, AppComponent.class);
      return new VerificationFragmentComponentImpl(fragmentModule, appComponent);
    }

    /**
     * Null is rejected here rather than at build().
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }

    public Builder fragmentModule(ExtraListFragmentModule fragmentModule) {
      this.fragmentModule = checkNotNull(fragmentModule);
      return this;
    }
  }

  /**
   * Uncached: each get() asks AppComponent again, and a null result fails with
   * NullPointerException.
   */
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

  /**
   * Uncached like ProfileProvider. Each get() goes back to AppComponent.configService().
   */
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
