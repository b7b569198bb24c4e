/*
 * Holds dialogs that belong to a named activity until that activity is in the foreground, tracking
 * the front activity through lifecycle callbacks. showOrQueue either shows a dialog at once or
 * stores it in pendingDialogs under its name. onActivityResumed records the resumed activity's
 * simple class name, then shows and removes every pending dialog whose getActivityName matches.
 * onActivityDestroyed drops queued and tracked dialogs of the destroyed activity. The callbacks
 * run only once the single instance is registered with the Application, and matching uses the
 * exact, case-sensitive simple class name.
 */
package ir.lorrilix.passenger.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ActivityDialogManager implements Application.ActivityLifecycleCallbacks {

    private static ActivityDialogManager _instance;
    /**
     * An empty string means no activity is known; this is set on resume, cleared when that
     * activity is destroyed, and taken from a dialog in showOrQueue.
     */
    private String currentActivityName = "";

    private HashMap<String, ActivityDialog> pendingDialogs =
            new HashMap<>();

    private HashMap<String, ActivityDialog> showingDialogs =
            new HashMap<>();

    /**
     * True between onActivityResumed and onActivityPaused.
     */
    private boolean resumed;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static ActivityDialogManager getInstance() {
        if (_instance == null)
            _instance = new ActivityDialogManager();
        return _instance;
    }

    // Shows the dialog now if its activity is in front, otherwise keeps it until that activity resumes.
    public void showOrQueue(String dialog_name, ActivityDialog dialog) {


        // With no known activity, the dialog's own activity name is taken as current, so the show
        // branch then depends only on resumed.
        if (dialog != null && currentActivityName.equalsIgnoreCase("")) {
            currentActivityName = dialog.getActivityName();
        }

        if (dialog != null && dialog.getActivityName().equals(currentActivityName) && resumed) {
            dialog.show();
        } else if (dialog != null && !pendingDialogs.containsKey(dialog_name)) {
            // Reached only when the name is not yet queued, so the first dialog stored under a
            // name wins and later ones are dropped.
            pendingDialogs.put(dialog_name, dialog);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = true;
        currentActivityName = activity.getClass().getSimpleName();


        // Iterator.remove deletes matching entries during the walk without a
        // ConcurrentModificationException, and shown dialogs leave the queue so a later resume
        // does not show them again.
        Iterator<Map.Entry<String, ActivityDialog>> pendingIterator = pendingDialogs.entrySet().iterator();
        while (pendingIterator.hasNext()) {
            Map.Entry<String, ActivityDialog> entry = pendingIterator.next();
            ActivityDialog pending_dialog = entry.getValue();
            if (pending_dialog != null && pending_dialog.getActivityName().equals(currentActivityName)) {
                pending_dialog.show();
                pendingIterator.remove();
            }
        }

        // Tracked dialogs of the resumed activity that still have an owner activity are dismissed
        // and forgotten.
        Iterator<Map.Entry<String, ActivityDialog>> showingIterator = showingDialogs.entrySet().iterator();
        while (showingIterator.hasNext()) {
            Map.Entry<String, ActivityDialog> entry = showingIterator.next();

            ActivityDialog showing_dialog = entry.getValue();
            if (showing_dialog != null && showing_dialog.getOwnerActivity() != null && showing_dialog.getActivityName().equals(currentActivityName)) {
                showing_dialog.dismiss();
                showingIterator.remove();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Until the next resume, showOrQueue queues dialogs instead of showing them.
        resumed = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        String destroyedActivityName = activity.getClass().getSimpleName();

        Iterator<Map.Entry<String, ActivityDialog>> pendingIterator = pendingDialogs.entrySet().iterator();
        while (pendingIterator.hasNext()) {
            Map.Entry<String, ActivityDialog> entry = pendingIterator.next();
            ActivityDialog pending_dialog = entry.getValue();
            if (pending_dialog != null && pending_dialog.getActivityName().equals(destroyedActivityName)) {
                pendingIterator.remove();
            }
        }

        // Only dialogs still showing are dismissed, but every tracked dialog of the destroyed
        // activity is removed either way.
        Iterator<Map.Entry<String, ActivityDialog>> showingIterator = showingDialogs.entrySet().iterator();
        while (showingIterator.hasNext()) {
            Map.Entry<String, ActivityDialog> entry = showingIterator.next();

            ActivityDialog showing_dialog = entry.getValue();
            if (showing_dialog != null && showing_dialog.getActivityName().equals(destroyedActivityName)) {
                if (showing_dialog.isShowing())
                    showing_dialog.dismiss();
                showingIterator.remove();
            }
        }

        // Resetting to empty lets the next showOrQueue adopt its dialog's activity name.
        if (destroyedActivityName.equals(currentActivityName))
            currentActivityName = "";

    }
}
