package ir.lorrilix.passenger.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Dialog that records which Activity it was created from, even when given a wrapped context.
 */
public class ActivityDialog extends Dialog {

    private final String activityName;

    public ActivityDialog(Context context) {
        super(context);
        Activity activity = findActivity(context);
        if (activity != null) {
            setOwnerActivity(activity);
        }
        // Empty name, never null, when no Activity is reachable.
        activityName = activity != null ? activity.getClass().getSimpleName() : "";
    }

    public String getActivityName() {
        return activityName;
    }

    /**
     * Unwraps ContextWrapper layers until an Activity turns up. Returns null once the chain
     * reaches a non-wrapper base.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
