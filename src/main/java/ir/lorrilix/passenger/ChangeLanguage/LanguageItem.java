package ir.lorrilix.passenger.ChangeLanguage;

/**
 * One entry in the language list. Code and name are fixed; the selection flag starts false.
 */
public class LanguageItem {
    private final String code;
    private final String name;
    private boolean selected;

    public LanguageItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
