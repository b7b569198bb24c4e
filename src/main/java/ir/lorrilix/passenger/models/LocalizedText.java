/*
 * Stores one text in Persian, English, Arabic and Kurdish under the keys fa, en, ar and ku. It
 * reads or fills the variant that matches the language held by the app's session manager. Both
 * getLocalized and setLocalized use only the first two characters of that language code, so a code
 * such as fa-IR maps to fa. Reading falls back to Arabic, and setLocalized fills Arabic in every
 * language.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.lorrilix.passenger.application.App;

import java.io.Serializable;

public class LocalizedText implements Serializable {
    @Expose
    @SerializedName("fa")
    private String persian;
    @Expose
    @SerializedName("en")
    private String english;
    @Expose
    @SerializedName("ar")
    private String arabic;
    @Expose
    @SerializedName("ku")
    private String kurdish;

    public String getArabic() {
        return arabic;
    }

    public String getLocalized() {
        try {
            // If the language is null or shorter than two characters, this line throws, and the
            // catch returns an empty string instead of any variant.
            switch (App.getInstance().getSessionManager().getLanguage().substring(0, 2)) {
                case "fa":
                    return getPersian();
                case "ar":
                    return getArabic();
                case "ku":
                    return getKurdish();
                case "en":
                    return getEnglish();
                // Any other code, such as de, reads the Arabic text.
                default:
                    return getArabic();
            }
        } catch (Exception e) {
            return "";
        }
    }

    public String getEnglish() {
        return english;
    }

    public String getPersian() {
        return persian;
    }

    public String getKurdish() {
        return kurdish;
    }

    public void setArabic(String arabic) {
        this.arabic = arabic;
    }

    // Fills the current language and the ones that fall back to it; Arabic is always set
    public void setLocalized(String input) {
        // If the language lookup throws, the catch swallows the error and no field changes, Arabic
        // included.
        try {
            // For fa all four fields are set, for ar three, for en two and for ku one. With en-US,
            // the input lands in English, Kurdish and then Arabic.
            switch (App.getInstance().getSessionManager().getLanguage().substring(0, 2)) {
                case "fa":
                    setPersian(input);
                    setArabic(input);
                    setEnglish(input);
                    setKurdish(input);
                    break;
                case "ku":
                    setKurdish(input);
                    break;
                case "ar":
                    setArabic(input);
                    setEnglish(input);
                    setKurdish(input);
                    break;
                case "en":
                    setEnglish(input);
                    setKurdish(input);
                    break;
            }
            setArabic(input);
        } catch (Exception e) {

        }
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public void setPersian(String persian) {
        this.persian = persian;
    }

    public void setKurdish(String kurdish) {
        this.kurdish = kurdish;
    }
}
