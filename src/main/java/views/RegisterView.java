package views;

/**
 * Registration callbacks, with a separate error for each field.
 */
public interface RegisterView {
    void showError(String msg);

    void showNameError(String msg);

    void showLastNameError(String msg);

    void showPhoneError(String msg);

    void onRegisterSuccess();
}
