package app.di;

import static injection.Checks.checkNotNull;
import static injection.Checks.checkNotNullBuilder;
import static injection.Checks.checkRequired;

import api.ApiService;
import component.AppComponent;
import injection.ScopedProvider;
import ir.lorrilix.passenger.fragments.SharePromotionFragment;
import ir.lorrilix.passenger.fragments.SharePromotionFragmentMembersInjector;
import injection.modules.SharePromotionFragmentModule;
import injection.modules.SharePromotionPresenterFactory;
import api.SharePromotionPresenter;
import provider.DaggerFactory;
import session.UserSession;

public final class SharePromotionComponentImpl implements SharePromotionFragmentInjector{
  private final AppComponent appComponent;

  private DaggerFactory<ApiService> configProvider;

  private DaggerFactory<UserSession> profileProvider;

  private DaggerFactory<SharePromotionPresenter> shareProvider;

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
    this.shareProvider = ScopedProvider.provider(SharePromotionPresenterFactory.create(fragmentModule, configProvider, profileProvider));
  }

  private SharePromotionFragment injectFragment(SharePromotionFragment instance) {
    SharePromotionFragmentMembersInjector.setDataStore(instance, checkNotNull(appComponent.userSession()));
    SharePromotionFragmentMembersInjector.setSettings(instance, checkNotNull(appComponent.configService()));
    SharePromotionFragmentMembersInjector.setDataSource(instance, shareProvider.get());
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

    public SharePromotionFragmentInjector build() {
      checkRequired(fragmentModule, SharePromotionFragmentModule.class);
      checkRequired(appComponent, AppComponent.class);
      return new SharePromotionComponentImpl(fragmentModule, appComponent);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNullBuilder(appComponent);
      return this;
    }

    public Builder module(SharePromotionFragmentModule fragmentModule) {
      this.fragmentModule = checkNotNullBuilder(fragmentModule);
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
