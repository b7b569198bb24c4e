/*
 * Adapts ChangeLanguageModule.providePresenter to a javax Provider: each get() pulls a UserSession
 * from presenterProvider and asks the module for a new presenter.
 */
package ir.lorrilix.passenger.ChangeLanguage;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import presenter.PresenterContract;
import session.UserSession;

public final class ChangeLanguageModule_ProvidePresenterFactory implements Provider<PresenterContract> {
    private final ChangeLanguageModule module;

    private final Provider<UserSession> presenterProvider;

    public ChangeLanguageModule_ProvidePresenterFactory(ChangeLanguageModule module, Provider<UserSession> presenterProvider) {

        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public PresenterContract get() {
        return providePresenter(module, presenterProvider.get());
    }

    public static ChangeLanguageModule_ProvidePresenterFactory create(ChangeLanguageModule module, Provider<UserSession> presenterProvider) {

        return new ChangeLanguageModule_ProvidePresenterFactory(module, presenterProvider);
    }

    /**
     * checkNotNullFromProvides throws a NullPointerException if the module returns null, so a
     * caller cannot receive a null presenter.
     */
    public static PresenterContract providePresenter(ChangeLanguageModule instance, UserSession presenter) {
        return Preconditions.checkNotNullFromProvides(instance.providePresenter(presenter));
    }
}
