package callbacks;

import android.app.Activity;
import android.content.Context;

/**
 * The defaults chain together: onConfirm falls through to onAction, and onCancel to onDismiss.
 * Both end methods do nothing unless overridden.
 */
public interface ActionCallback {

    Activity getActivity();

    /**
     * Returns the activity itself, so it is null whenever getActivity() is.
     */
    default Context getContext() {
        return getActivity();
    }

    default void onConfirm(Object... data) {
        onAction(data);
    }

    default void onAction(Object... data) {
    }

    default void onCancel(Object... data) {
        onDismiss(data);
    }

    default void onDismiss(Object... data) {
    }
}
