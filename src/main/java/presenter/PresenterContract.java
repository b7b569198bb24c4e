package presenter;

import network.ResponseCallback;

public interface PresenterContract<V> {
    /**
     * The outcome of the language change is reported through the callback.
     */
    void changeLanguage(ResponseCallback callback);
}
