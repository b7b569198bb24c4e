package views;

/**
 * Welcome screen callbacks: a failure, or the options having arrived.
 */
public interface WelcomeView {
    void onError(String msg);

    void onOptionsReceived();
}
