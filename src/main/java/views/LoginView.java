package views;

/**
 * Callbacks for the phone login step: an error, an unregistered number, or the code having been
 * sent.
 */
public interface LoginView {
    void onError(String message);

    void onUserNotRegistered(String message);

    void onCodeSent();
}
