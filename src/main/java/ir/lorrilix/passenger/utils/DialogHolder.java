/*
 * Keeps one LoadingDialog and the Activity it was built for; build must run first. After that,
 * showSafely and dismissSafely act only while that activity is not finishing, and both swallow any
 * exception.
 */
package ir.lorrilix.passenger.utils;

import android.app.Activity;

public class DialogHolder {
    common.LoadingDialog dialogBuilder;
    Activity activity;

    public void dismissSafely() {
        try {
            if (dialogBuilder != null && dialogBuilder.isShowing() && !activity.isFinishing()) {
                dialogBuilder.dismiss();
            }
        } catch (Exception ex) {

        }
    }

    public common.LoadingDialog build(Activity activity, boolean textVisible) {

        this.dialogBuilder = new common.LoadingDialog(activity, 0).setTextVisible(textVisible);
        this.activity = activity;
        return dialogBuilder;
    }

    public void showSafely() {
        try {
            if (dialogBuilder != null && !activity.isFinishing()) {
                dialogBuilder.show();
            }
        } catch (Exception ex) {

        }
    }
}
