package config;

/**
 * The arrays below are parallel: index i in languageCodes, languageNames and appNames describes
 * the same language. They are final, but their elements can still be changed.
 */
public final class LanguageConfig {

    public static final String[] languageCodes = {"fa_IR", "en_US"};

    /**
     * LANGUAGES and languages are the same array object as languageCodes, so a write through any
     * one of them shows in all three.
     */
    public static final String[] LANGUAGES = languageCodes;

    public static final String[] languages = languageCodes;

    public static final String[] languageNames = {"فارسی", "English"};

    public static final String[] appNames = {"Passenger", "Passenger"};

    private LanguageConfig() {
    }
}
