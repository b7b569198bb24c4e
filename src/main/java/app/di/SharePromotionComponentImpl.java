/*
 * Injects a SharePromotionFragment with the user session, an ApiService and a
 * SharePromotionPresenter. SharePromotionPresenterFactory builds the presenter from the fragment
 * module and two uncached AppComponent-backed providers, and DoubleCheck caches it per component.
 * The session and ApiService set directly on the fragment are read from AppComponent on every
 * injection. The Builder requires the module and AppComponent before it will construct the
 * component.
 */
package app.di;

import javax.inject.Provider;
import static dagger.internal.Preconditions.checkNotNull;

import static dagger.internal.Preconditions.checkBuilderRequirement;

import network.ApiService;
import di.AppComponent;
import dagger.internal.DoubleCheck;
import ir.lorrilix.passenger.fragments.SharePromotionFragment;
import injection.modules.SharePromotionFragmentModule;
import injection.modules.SharePromotionPresenterFactory;
import api.SharePromotionPresenter;
import dagger.internal.Factory;
import session.UserSession;

public final class SharePromotionComponentImpl implements SharePromotionFragmentInjector{
  private final AppComponent appComponent;

  private Provider<ApiService> configProvider;

  private Provider<UserSession> profileProvider;

  /**
   * Cached presenter; every fragment injected through this component receives the same instance.
   */
  private Provider<SharePromotionPresenter> shareProvider;

  private SharePromotionComponentImpl(SharePromotionFragmentModule fragmentModule, AppComponent appComponent) {
    this.appComponent = appComponent;
    initialize(fragmentModule,appComponent);
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  private void initialize(final SharePromotionFragmentModule fragmentModule,final AppComponent appComponent) {
    this.configProvider =
        new ConfigProvider(appComponent);
    this.profileProvider =
        new ProfileProvider(appComponent);
    // Depends on configProvider and profileProvider, so those must be assigned first; the factory
    // takes the providers, and the presenter is created only on the first get().
    this.shareProvider = DoubleCheck.provider(SharePromotionPresenterFactory.create(fragmentModule, configProvider, profileProvider));
  }

  /**
   * The session and ApiService are set before the presenter, so the presenter is first built only
   * after those two setters succeed; a null from AppComponent throws NullPointerException and
   * skips the presenter.
   */
  private SharePromotionFragment injectFragment(SharePromotionFragment instance) {
    ir.lorrilix.passenger.fragments.SharePromotionFragmentInjector.setDataStore(instance, checkNotNull(appComponent.userSession()));
    ir.lorrilix.passenger.fragments.SharePromotionFragmentInjector.setSettings(instance, checkNotNull(appComponent.configService()));
    ir.lorrilix.passenger.fragments.SharePromotionFragmentInjector.setDataSource(instance, shareProvider.get());
    return instance;
  }

  @Override
  public void inject(SharePromotionFragment instance) {
    injectFragment(instance);
  }

  public static final class Builder {
    private SharePromotionFragmentModule fragmentModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException naming the missing input, module checked first.
     */
    public SharePromotionFragmentInjector build() {
      checkBuilderRequirement(fragmentModule, SharePromotionFragmentModule.class);
      checkBuilderRequirement(appComponent, AppComponent.class);
      return new SharePromotionComponentImpl(fragmentModule, appComponent);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }

    public Builder module(SharePromotionFragmentModule fragmentModule) {
      this.fragmentModule = checkNotNull(fragmentModule);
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
