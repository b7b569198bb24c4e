/*
 * Injects an Intro activity with an ApiService, an IntroPresenter and a UserSession. The presenter
 * is rebuilt on each inject call from an Intro instance that the module supplies once and
 * DoubleCheck caches. The presenter also receives ApiService and UserSession from the
 * AppComponent. build fails with IllegalStateException unless both setters were called.
 */
package app.di;

import di.AppComponent;
import injection.modules.IntroFactory;
import injection.modules.IntroModule;
import ir.lorrilix.passenger.activities.Intro;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import api.IntroPresenter;
import api.IntroPresenterFactory;

public final class IntroComponent implements IntroInjector {
    private final AppComponent appComponent;

    /**
     * Memoized module value, so IntroFactory runs once per component and every presenter shares
     * the same Intro object.
     */
    private Provider<Intro> introProvider;

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private IntroModule module;

        private AppComponent appComponent;

        private Builder() {
        }

        public Builder introModule(IntroModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public IntroInjector build() {
            Preconditions.checkBuilderRequirement(module, IntroModule.class);
            // The module is checked first, so when both are missing the error names IntroModule.
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new IntroComponent(module, appComponent);
        }
    }

    @SuppressWarnings("unchecked")
    private void initialize(final IntroModule module, final AppComponent appComponent) {
        this.introProvider = DoubleCheck.provider(IntroFactory.create(module));
    }

    @SuppressWarnings("unchecked")
    private Intro injectIntro2(Intro instance) {
        ir.lorrilix.passenger.activities.IntroInjector.injectPresenter(instance, Preconditions.checkNotNullFromComponent(appComponent.apiService()));
        // The presenter is built for this call only; a second injection gets a different
        // presenter.
        ir.lorrilix.passenger.activities.IntroInjector.injectNavigator(instance, createIntroPresenter());
        ir.lorrilix.passenger.activities.IntroInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.userSession()));
        return instance;
    }

    private IntroPresenter createIntroPresenter() {
        // Each service is null-checked on retrieval, and a null result throws NullPointerException
        // before the presenter exists.
        return IntroPresenterFactory.create(introProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.apiService()), Preconditions.checkNotNullFromComponent(appComponent.userSession()));
    }

    @Override
    public void inject(Intro instance) {
        injectIntro2(instance);
    }

    private IntroComponent(IntroModule module, AppComponent appComponent) {
        this.appComponent = appComponent;
        // Private constructor; only Builder.build calls it, after validating both arguments.
        initialize(module, appComponent);
    }
}
