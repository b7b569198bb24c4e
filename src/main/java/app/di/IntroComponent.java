package app.di;

import component.AppComponent;
import injection.modules.IntroFactory;
import injection.modules.IntroModule;
import ir.lorrilix.passenger.activities.Intro;
import ir.lorrilix.passenger.activities.Intro_MembersInjector;
import javax.inject.Provider;
import injection.Memoizer;
import injection.NullCheck;
import api.IntroPresenter;
import api.IntroPresenterFactory;

public final class IntroComponent implements IntroInjector {
    private final AppComponent appComponent;

    private Provider<Intro> introProvider;

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private IntroModule module;

        private AppComponent appComponent;

        private Builder() {
        }

        public Builder module(IntroModule module) {
            this.module = NullCheck.checkNotNull(module);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = NullCheck.checkNotNull(appComponent);
            return this;
        }

        public IntroInjector build() {
            NullCheck.checkBuilderSet(module, IntroModule.class);
            NullCheck.checkBuilderSet(appComponent, AppComponent.class);
            return new IntroComponent(module, appComponent);
        }
    }

    @SuppressWarnings("unchecked")
    private void initialize(final IntroModule module, final AppComponent appComponent) {
        this.introProvider = Memoizer.memoize(IntroFactory.create(module));
    }

    @SuppressWarnings("unchecked")
    private Intro injectIntro2(Intro instance) {
        Intro_MembersInjector.injectPresenter(instance, NullCheck.checkNotNullResult(appComponent.apiService()));
        Intro_MembersInjector.injectNavigator(instance, createIntroPresenter());
        Intro_MembersInjector.injectRepository(instance, NullCheck.checkNotNullResult(appComponent.userSession()));
        return instance;
    }

    private IntroPresenter createIntroPresenter() {
        return IntroPresenterFactory.create(introProvider.get(), NullCheck.checkNotNullResult(appComponent.apiService()), NullCheck.checkNotNullResult(appComponent.userSession()));
    }

    @Override
    public void injectIntro(Intro instance) {
        injectIntro2(instance);
    }

    private IntroComponent(IntroModule module, AppComponent appComponent) {
        this.appComponent = appComponent;
        initialize(module, appComponent);
    }
}
