/*
 * Wires the change-language screen: it takes ChangeLanguageModule and the app-wide AppComponent,
 * builds one presenter per component and injects it into the fragment together with the user
 * session. The Builder must receive both parts before build. initialize chains PresenterProvider,
 * the module factory and DoubleCheck, and inject hands the results to BaseFragment_MembersInjector
 * and PresenterBinder.
 */
package ir.lorrilix.passenger.ChangeLanguage;

import base.BaseFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import di.AppComponent;
import javax.inject.Provider;
import presenter.PresenterContract;
import session.UserSession;

public final class DaggerChangeLanguageComponent implements ChangeLanguageComponent {
    private final AppComponent appComponent;

    private Provider<UserSession> presenterProvider;

    private Provider<PresenterContract> presenter;

    private DaggerChangeLanguageComponent(ChangeLanguageModule changeLanguageModule, AppComponent appComponent) {

        this.appComponent = appComponent;
        initialize(changeLanguageModule, appComponent);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final ChangeLanguageModule changeLanguageModule, final AppComponent appComponent) {
        this.presenterProvider = new PresenterProvider(appComponent);
        // DoubleCheck caches the first presenter, so repeated get() calls on this component return
        // the same instance even though the factory creates a new one on each call.
        this.presenter = DoubleCheck.provider(ChangeLanguageModule_ProvidePresenterFactory.create(changeLanguageModule, presenterProvider));
    }

    @Override
    public void inject(ChangeLanguageFragment changeLanguageFragment) {
        injectMembers(changeLanguageFragment);
    }

    private ChangeLanguageFragment injectMembers(ChangeLanguageFragment instance) {
        BaseFragment_MembersInjector.injectPresenter(instance, presenter.get());
        // The session is read from appComponent again here rather than through presenterProvider;
        // checkNotNullFromComponent throws if it is null.
        PresenterBinder.setUserSession(instance, Preconditions.checkNotNullFromComponent(appComponent.getUserSession()));
        return instance;
    }

    /**
     * Reads the UserSession from AppComponent on every get() and throws if the app component
     * returns null.
     */
    private static final class PresenterProvider implements Provider<UserSession> {
        private final AppComponent appComponent;

        PresenterProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public UserSession get() {
            return Preconditions.checkNotNullFromComponent(appComponent.getUserSession());
        }
    }

    public static final class Builder {
        private ChangeLanguageModule changeLanguageModule;

        private AppComponent appComponent;

        private Builder() {
        }

        public ChangeLanguageComponent build() {
            // build throws IllegalStateException when module() or appComponent() was never called;
            // the two setters already reject null arguments.
            Preconditions.checkBuilderRequirement(changeLanguageModule, ChangeLanguageModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerChangeLanguageComponent(changeLanguageModule, appComponent);
        }

        public Builder module(ChangeLanguageModule changeLanguageModule) {
            this.changeLanguageModule = Preconditions.checkNotNull(changeLanguageModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
