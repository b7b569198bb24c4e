package components;

import javax.inject.Provider;

import static dagger.internal.Preconditions.checkNotNull;

import static dagger.internal.Preconditions.checkBuilderRequirement;

import api.TransactionListPresenter;
import app.di.TransactionListFragmentInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import di.AppComponent;
import injection.modules.TransactionListFragmentModule;
import injection.modules.TransactionListPresenterFactory;
import ir.lorrilix.passenger.fragments.TransactionListFragment;
import network.ApiService;
import session.UserSession;

/**
 * Component for TransactionListFragment. The presenter comes from TransactionListFragmentModule,
 * and the other members come straight from AppComponent.
 */
public final class TransactionListFragmentComponentImpl implements TransactionListFragmentInjector {
  private final AppComponent appComponent;

  private Provider<TransactionListPresenter> presenterProvider;

  public static Builder builder() {
    return new Builder();
  }

  private TransactionListFragmentComponentImpl(TransactionListFragmentModule module, AppComponent appComponent) {
    this.appComponent = appComponent;
    // The presenter is cached by DoubleCheck. The two providers it receives read AppComponent
    // again on every get().
    this.presenterProvider = DoubleCheck.provider(TransactionListPresenterFactory.create(module,
        new ConfigProvider(appComponent), new ProfileProvider(appComponent)));
  }

  @Override
  public void inject(TransactionListFragment fragment) {
    ir.lorrilix.passenger.fragments.TransactionListFragmentInjector.setFirstHolder(fragment, checkNotNull(appComponent.apiService()));
    ir.lorrilix.passenger.fragments.TransactionListFragmentInjector.setDrawerHolder(fragment, checkNotNull(appComponent.userSession()));
    ir.lorrilix.passenger.fragments.TransactionListFragmentInjector.setThirdHolder(fragment, presenterProvider.get());
  }

  public static final class Builder {
    private TransactionListFragmentModule transactionListFragmentModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException unless both the module and appComponent were set.
     */
    public TransactionListFragmentInjector build() {
      checkBuilderRequirement(transactionListFragmentModule, TransactionListFragmentModule.class);
      checkBuilderRequirement(appComponent, AppComponent.class);
      return new TransactionListFragmentComponentImpl(transactionListFragmentModule, appComponent);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }

    public Builder transactionListFragmentModule(TransactionListFragmentModule transactionListFragmentModule) {
      this.transactionListFragmentModule = checkNotNull(transactionListFragmentModule);
      return this;
    }
  }

  /**
   * Uncached: each get() asks AppComponent again and throws NullPointerException on null.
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
   * Uncached and backed by AppComponent.apiService().
   */
  private static final class ConfigProvider implements Factory<ApiService> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApiService get() {
      return checkNotNull(appComponent.apiService());
    }
  }
}
