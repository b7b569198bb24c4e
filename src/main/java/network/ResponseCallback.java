package network;

/**
 * Only onError has to be implemented. Every other default ends in onResponse, which does nothing
 * unless overridden.
 */
public interface ResponseCallback<T> {

    default void onSuccess(Object... result) {
        onResponse(result);
    }

    default void onResponse(Object... result) {
    }

    void onError(String message);

    default void onComplete() {
        onSuccess();
    }

    default void onResult(T result) {
        onSuccess(result);
    }

    default void onMessagesLoaded(java.util.ArrayList<?> messages, String phone) {
        onSuccess(messages, phone);
    }

    default void onConfirm() {
        onSuccess();
    }
}
