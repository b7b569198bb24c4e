/*
 * Declares the one call that fills a ChangeLanguageFragment with its presenter and user session.
 */
package ir.lorrilix.passenger.ChangeLanguage;

public interface ChangeLanguageComponent {
    void inject(ChangeLanguageFragment changeLanguageFragment);
}
