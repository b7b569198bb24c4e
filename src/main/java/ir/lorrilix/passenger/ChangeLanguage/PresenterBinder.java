/*
 * Sets the package-private userSession field of ChangeLanguageFragment for
 * DaggerChangeLanguageComponent during injection.
 */
package ir.lorrilix.passenger.ChangeLanguage;

import session.UserSession;

public final class PresenterBinder {
    public static void setUserSession(ChangeLanguageFragment fragment, UserSession userSession) {

        fragment.userSession = userSession;
    }
}
