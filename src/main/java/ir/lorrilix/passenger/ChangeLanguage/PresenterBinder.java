package ir.lorrilix.passenger.ChangeLanguage;

import session.UserSession;

public final class PresenterBinder {
    public static void setPresenter(ChangeLanguageFragment activity, UserSession presenter) {

        activity.userSession = presenter;
    }
}
