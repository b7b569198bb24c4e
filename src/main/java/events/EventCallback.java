package events;

/**
 * The success defaults chain onSuccess to onResult to onResponse to onComplete, and onFailure
 * chains to onFinish. Overriding a later step also catches calls made to the earlier ones.
 */
public interface EventCallback {

    default void onSuccess(Object... data) {
        onResult(data);
    }

    default void onResult(Object... data) {
        onResponse(data);
    }

    default void onResponse(Object... data) {
        onComplete(data);
    }

    default void onComplete(Object... data) {
    }

    default void onFailure() {
        onFinish();
    }

    default void onFinish() {
    }
}
