/*
 * Injects a MessageBoxFragment with a MessageBoxPresenterContract, an ApiService and a
 * UserSession. The presenter comes from MessageBoxFragmentFactory, which receives the module and a
 * provider that reads UserSession from the AppComponent when asked. DoubleCheck caches the
 * presenter, so all fragments injected by one component share it. The two services are fetched
 * afresh on every inject call.
 */
package app.di;

import di.AppComponent;
import injection.modules.MessageBoxFragmentFactory;
import injection.modules.MessageBoxFragmentModule;
import ir.lorrilix.passenger.fragments.MessageBoxFragment;
import ir.lorrilix.passenger.fragments.MessageBoxFragmentInjector;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import session.UserSession;
import contracts.MessageBoxPresenterContract;
import base.BaseFragment_MembersInjector;

public final class MessageBoxComponent implements MessageBoxInjector {
  private final AppComponent appComponent;

  /**
   * Looks up UserSession lazily on each get, so the parent is queried only when the presenter is
   * first built.
   */
  private Provider<UserSession> fragmentProvider;

  /**
   * Depends on fragmentProvider, so initialize must create that provider first.
   */
  private Provider<MessageBoxPresenterContract> presenterProvider;

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppComponent appComponent;

    private MessageBoxFragmentModule module;

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder messageBoxFragmentModule(MessageBoxFragmentModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public MessageBoxInjector build() {
      Preconditions.checkBuilderRequirement(module, MessageBoxFragmentModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      // This constructor takes the AppComponent first and the module second, unlike the builder's
      // check order.
      return new MessageBoxComponent(appComponent, module);
    }

    private Builder() {
    }
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AppComponent appComponent, final MessageBoxFragmentModule module) {
    this.fragmentProvider = new UserSessionProvider(appComponent);
    // DoubleCheck makes the first get build the presenter and later gets return the same one.
    this.presenterProvider = DoubleCheck.provider(MessageBoxFragmentFactory.create(module, fragmentProvider));
  }

  @SuppressWarnings("unchecked")
  private MessageBoxFragment injectMessageBoxFragment2(MessageBoxFragment instance) {
    // The presenter field is declared on the base fragment, so it is set through
    // BaseFragment_MembersInjector rather than the fragment's own injector.
    BaseFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    // Each parent lookup is null-checked and throws NullPointerException on null.
    MessageBoxFragmentInjector.setSettings(instance, Preconditions.checkNotNullFromComponent(appComponent.apiService()));
    MessageBoxFragmentInjector.setDataStore(instance, Preconditions.checkNotNullFromComponent(appComponent.userSession()));
    return instance;
  }

  @Override
  public void inject(MessageBoxFragment instance) {
    injectMessageBoxFragment2(instance);
  }

  private MessageBoxComponent(AppComponent appComponent, MessageBoxFragmentModule module) {
    this.appComponent = appComponent;
    initialize(appComponent, module);
  }

  /**
   * Reads userSession from the parent on each get and stores nothing.
   */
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
