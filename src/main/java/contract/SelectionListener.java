package contract;

/**
 * Has a single abstract method, so a lambda can implement it.
 */
public interface SelectionListener {
    void onLanguageSelected(String code);
}
