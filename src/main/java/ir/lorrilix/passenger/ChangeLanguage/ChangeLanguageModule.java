/*
 * Supplies the presenter for the change-language screen: it keeps the fragment as its ViewContract
 * and, when asked, pairs it with a UserSession in a new ChangeLanguagePresenter.
 */
package ir.lorrilix.passenger.ChangeLanguage;

import contract.ViewContract;
import presenter.PresenterContract;
import session.UserSession;

public class ChangeLanguageModule {

    private final ViewContract view;

    public ChangeLanguageModule(ChangeLanguageFragment changeLanguageActivity) {
        this.view = changeLanguageActivity;
    }

    PresenterContract providePresenter(UserSession presenter) {
        return new ChangeLanguagePresenter<>(view, presenter);
    }
}
