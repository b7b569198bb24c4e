/*
 * Builds and shows the passenger screen's pop-up dialogs. Every one of them inflates the same
 * question_travel_dialog layout and then relabels or hides its title, message, OK and cancel
 * slots. Most prompts reuse one shared mainDialog: each show method first dismisses whatever
 * mainDialog holds, swaps in fresh content, and wires buttons that dismiss it and call back into
 * MainActivity or a caller's callback. The receive, block, server-error and city prompts check
 * App.notificationsEnabled, and while it is false they store a PendingDialog instead;
 * showAllPendingDialogs later replays those entries through the same show methods. The update, SOS
 * and travel-saved dialogs use their own Dialog instances, and the GPS and Play-services prompts
 * are handed to the app-wide registry.
 */
package ir.lorrilix.passenger.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.hi.passenger.R;
import callbacks.ActionCallback;
import network.ResponseCallback;
import helpers.AppUtils;

import java.util.HashSet;
import java.util.Set;

public class AppDialogManager {
    /**
     * Host activity: button handlers report outcomes through it, and it is the context for every
     * dialog here except the GPS one.
     */
    private MainActivity activity;
    public Dialog dialog;
    /**
     * Prompts waiting for App.notificationsEnabled to become true. PendingDialog defines no equals
     * or hashCode, so the set compares entries by identity and repeated requests with the same tag
     * are kept as separate entries.
     */
    private Set<PendingDialog> pendingDialogs = new HashSet<>();
    /**
     * Shared by the question, city, server-error, receive, block and cancel-travel prompts. Each
     * of them replaces its content, so at most one of those prompts is visible at a time.
     */
    private Dialog mainDialog;
    /**
     * Receives the GPS and Play-services dialogs through showOrQueue instead of this class calling
     * show() on them.
     */
    private ActivityDialogManager dialogRegistry = App.getLifecycleCallbacks();



    /**
     * requestWindowFeature must run before any setContentView, so the title bar is removed once
     * here. The transparent decor lets the layout's own background shape show, and later show
     * calls only replace the content view.
     */
    public AppDialogManager(MainActivity activity) {
        this.activity = activity;
        mainDialog = new Dialog(activity);
        mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Matching is case-insensitive. Any exception raised during the scan is swallowed, so the
     * caller gets no signal about what was removed.
     */
    public void removePendingDialog(String tag){
        try {
            if(pendingDialogs!=null){
                for (PendingDialog pendingDialog : pendingDialogs) {
                    if(pendingDialog.tag.equalsIgnoreCase(tag)){
                        pendingDialogs.remove(pendingDialog);
                    }
                }
            }
        }catch (Exception ignored){}
    }

    // A dialog that was requested while it could not be shown, kept until showAllPendingDialogs()
    public class PendingDialog {

        public String tag;
        public String message;
        /**
         * Set only for select_city entries, where it is the confirm callback run once the city
         * prompt is finally shown. It stays null for the other tags.
         */
        public ResponseCallback callback;

        public PendingDialog(String tag, String message) {
            this.tag = tag;
            this.message = message;
        }
    }

    /**
     * Uses its own non-cancelable Dialog rather than mainDialog, so dismissCurrentDialog cannot
     * close it. OK is the only way out, and it always ends in postClearChooseLevel(true).
     */
    public void onTravelRequestSaved() {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialog.setContentView(R.layout.question_travel_dialog);
        dialog.setCancelable(false);
        TextView message = (BoldTextView) dialog.findViewById(R.id.qtd_message_txt);
        TextView title = (BoldTextView) dialog.findViewById(R.id.qtd_title);
        title.setText(AppUtils.getDefaultTitle());
        TextView tv_okTxt = (BoldTextView) dialog.findViewById(R.id.qtd_ok_txt);
        FrameLayout ok = (FrameLayout) dialog.findViewById(R.id.qtd_ok);
        FrameLayout cancel = dialog.
                findViewById(R.id.qtd_cancel);
        ok.setVisibility(View.VISIBLE);
        // Only the OK slot is kept, which makes this a one-button notice.
        cancel.setVisibility(View.GONE);
        title.setText(AppUtils.getString(R.string.reserved_travel_dialog_title));
        message.setText(AppUtils.getString(R.string.reserved_travel_dialog_msg));
        tv_okTxt.setText(AppUtils.getString(R.string.ok4));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                activity.postClearChooseLevel(true);
            }
        });
        dialog.show();
    }

    /**
     * Generic two-button prompt where the caller supplies all four texts and switcher picks the OK
     * action. Unlike the deferred prompts it ignores App.notificationsEnabled and shows at once,
     * and it can be cancelled by back or an outside touch.
     */
    public void showQuestionDialog(String titleVal, String messageVal, String okTitleTxt, String cancelTitle, final int switcher) {
        dismissCurrentDialog();
        mainDialog.setContentView(R.layout.question_travel_dialog);
        mainDialog.setCancelable(true);

        TextView message = (TextView) mainDialog.findViewById(R.id.qtd_message_txt);
        TextView title = (TextView) mainDialog.findViewById(R.id.qtd_title);
        title.setText(AppUtils.getDefaultTitle());
        FrameLayout ok = (FrameLayout) mainDialog.findViewById(R.id.qtd_ok);
        FrameLayout cancel = (FrameLayout) mainDialog.findViewById(R.id.qtd_cancel);
        TextView tv_okTxt = (BoldTextView) mainDialog.findViewById(R.id.qtd_ok_txt);
        TextView tv_cancelTxt = (BoldTextView) mainDialog.findViewById(R.id.qtd_cancel_txt);
        message.setText(messageVal);
        title.setText(titleVal);
        tv_okTxt.setText(okTitleTxt);
        tv_cancelTxt.setText(cancelTitle);
        ok.setOnClickListener(v -> onQuestionOptionClick(switcher, v));
        cancel.setOnClickListener(this::onQuestionCancelClick);
        mainDialog.show();

    }

    /**
     * switcher 0 opens the credit dialog, 1 calls changePayType(false) and 2 calls
     * changePayType(true). Any other value only closes the prompt. The chosen action runs before
     * mainDialog is dismissed.
     */
    private void onQuestionOptionClick(int switcher, View v) {
        switch (switcher) {
            case 0:
                activity.showCreditDialog();
                break;
            case 1:
                activity.changePayType(false);
                break;
            case 2:
                activity.changePayType(true);
            default:
                break;
        }
        mainDialog.dismiss();
    }

    private void onQuestionCancelClick(View v) {
        mainDialog.dismiss();
    }


    /**
     * Asks whether the detected city is right, with the city name substituted into the
     * detected_city_dialog_msg format string. While notifications are disabled, the name and
     * callback are queued under select_city instead.
     */
    public void showSelectCityDialog(String city, ResponseCallback callback) {
        if (!App.notificationsEnabled) {
            PendingDialog pd = new PendingDialog("select_city", city);
            pd.callback = callback;
            pendingDialogs.add(pd);
        } else {
            // Drops any queued copy first, so a later showAllPendingDialogs does not show this
            // prompt a second time.
            removePendingDialog("select_city");
            dismissCurrentDialog();
            mainDialog.setContentView(R.layout.question_travel_dialog);
            // Not cancelable, so the user has to answer yes or no.
            mainDialog.setCancelable(false);

            TextView message = (TextView) mainDialog.findViewById(R.id.qtd_message_txt);
            TextView title = (BoldTextView) mainDialog.findViewById(R.id.qtd_title);
            title.setText(AppUtils.getDefaultTitle());
            FrameLayout ok = (FrameLayout) mainDialog.findViewById(R.id.qtd_ok);
            TextView tv_okTxt = (BoldTextView) mainDialog.findViewById(R.id.qtd_ok_txt);
            FrameLayout cancel = (FrameLayout) mainDialog.findViewById(R.id.qtd_cancel);
            TextView tv_cancelTxt = (BoldTextView) mainDialog.findViewById(R.id.qtd_cancel_txt);
            message.setText(String.format(AppUtils.getString(R.string.detected_city_dialog_msg), city));
            title.setText(AppUtils.getString(R.string.selectCity1));
            tv_okTxt.setText(AppUtils.getString(R.string.yes));
            tv_cancelTxt.setText(AppUtils.getString(R.string.no));


            ok.setOnClickListener(v -> onCityConfirmClick(callback, v));

            cancel.setOnClickListener(this::onCityCancelClick);

            mainDialog.show();
        }

    }

    /**
     * Yes runs the caller's confirm callback before closing. No only closes and calls nothing on
     * the callback.
     */
    private void onCityConfirmClick(ResponseCallback callback, View v) {
        callback.onConfirm();
        mainDialog.dismiss();
    }

    private void onCityCancelClick(View v) {
        mainDialog.dismiss();
    }

    public void showServerErrorDialog() {
        if (!App.notificationsEnabled) {
            // Queued with an empty message because the error text comes from resources when the
            // prompt is replayed.
            PendingDialog pd = new PendingDialog("server_error_dialog", "");
            pendingDialogs.add(pd);
        } else {
            removePendingDialog("server_error_dialog");
            dismissCurrentDialog();
            mainDialog.setContentView(R.layout.question_travel_dialog);
            mainDialog.setCancelable(false);

            TextView title = (TextView) mainDialog.findViewById(R.id.qtd_title);
            title.setText(AppUtils.getDefaultTitle());
            TextView message = (TextView) mainDialog.findViewById(R.id.qtd_message_txt);
            FrameLayout ok = (FrameLayout) mainDialog.findViewById(R.id.qtd_ok);
            FrameLayout cancel = (FrameLayout) mainDialog.findViewById(R.id.qtd_cancel);
            // Only the OK slot remains, and its label is not set here, so it keeps the layout's
            // default text.
            cancel.setVisibility(View.GONE);
            title.setText(AppUtils.getString(R.string.attention));
            message.setText(AppUtils.getString(R.string.error_message_with_try_txt));

            ok.setOnClickListener(this::onServerErrorOkClick);
            // Attached to the shared mainDialog, so it also fires if this prompt is closed some
            // other way, such as dismissCurrentDialog from the next prompt. Both that path and OK
            // end in postClearChooseLevel(true).
            mainDialog.setOnDismissListener(this::onErrorDialogDismissed);

            mainDialog.show();
        }
    }

    /**
     * Removes the dismiss listener before dismissing, so postClearChooseLevel runs once from here
     * and not a second time from onErrorDialogDismissed.
     */
    private void onServerErrorOkClick(View v) {
        mainDialog.setOnDismissListener(null);
        mainDialog.dismiss();
        activity.postClearChooseLevel(true);
    }


    /**
     * One-button notice showing the caller's message. OK only closes it and triggers nothing else.
     */
    public void showReceiveDialog(String message) {
        if (!App.notificationsEnabled) {
            PendingDialog pd = new PendingDialog("recieve_dialog", message);
            pendingDialogs.add(pd);
        } else {
            removePendingDialog("recieve_dialog");
            dismissCurrentDialog();
            mainDialog.setContentView(R.layout.question_travel_dialog);
            mainDialog.setCancelable(false);

            TextView messageView = (TextView) mainDialog.findViewById(R.id.qtd_message_txt);
            TextView title = (BoldTextView) mainDialog.findViewById(R.id.qtd_title);
            title.setText(AppUtils.getDefaultTitle());
            FrameLayout ok = (FrameLayout) mainDialog.findViewById(R.id.qtd_ok);
            TextView tv_okTxt = (BoldTextView) mainDialog.findViewById(R.id.qtd_ok_txt);
            FrameLayout cancel = (FrameLayout) mainDialog.findViewById(R.id.qtd_cancel);
            cancel.setVisibility(View.GONE);

            messageView.setText(message);
            title.setText(AppUtils.getString(R.string.yourServicesAchive));
            tv_okTxt.setText(AppUtils.getString(R.string.yes));

            // Closing is the only effect; unlike the block and server-error prompts, nothing is
            // reported to the activity.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainDialog.dismiss();
                }
            });

            mainDialog.show();
        }
    }

    /**
     * Builds its own non-cancelable Dialog for update notices. Types 0, 1 and 3 are update
     * prompts, with 3 installing in-app; type 2 is an out-of-service notice showing the caller's
     * message.
     */
    public void showUpdateDialog(final int type, final String url, String message) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialog.setContentView(R.layout.question_travel_dialog);
        dialog.setCancelable(false);

        TextView message_tv = (TextView) dialog.findViewById(R.id.qtd_message_txt);
        TextView title = (TextView) dialog.findViewById(R.id.qtd_title);
        title.setText(AppUtils.getDefaultTitle());
        FrameLayout ok = (FrameLayout) dialog.findViewById(R.id.qtd_ok);
        FrameLayout cancel = (FrameLayout) dialog.findViewById(R.id.qtd_cancel);
        TextView tv_okTxt = (BoldTextView) dialog.findViewById(R.id.qtd_ok_txt);
        TextView tv_cancelTxt = (BoldTextView) dialog.findViewById(R.id.qtd_cancel_txt);

        // Types 0, 1 and 3 get identical texts. Type 2 shows the caller's message with only the OK
        // slot. Any other type skips the switch and keeps the layout's default texts.
        switch (type) {
            case 0:
                message_tv.setText(AppUtils.getString(R.string.update_dialog_msg));
                title.setText(AppUtils.getString(R.string.update));
                tv_okTxt.setText(AppUtils.getString(R.string.ok5));
                tv_cancelTxt.setText(AppUtils.getString(R.string.no));
                break;
            case 1:
            case 3:
                message_tv.setText(AppUtils.getString(R.string.update_dialog_msg));
                title.setText(AppUtils.getString(R.string.update));
                tv_okTxt.setText(AppUtils.getString(R.string.ok5));
                tv_cancelTxt.setText(AppUtils.getString(R.string.no));
                break;
            case 2:
                message_tv.setText(message);
                title.setText(AppUtils.getString(R.string.out_of_service));
                tv_okTxt.setText(AppUtils.getString(R.string.ok4));
                cancel.setVisibility(View.GONE);
                break;
        }
        final Dialog finalDialog = dialog;
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 passes url to activity.installUpdate. Types 0 and 1 open url in a browser
                // and then finish the activity. Type 2 and any unlisted type just finish the
                // activity.
                finalDialog.dismiss();
                if (type == 3) {
                    activity.installUpdate(url);
                } else
                    switch (type) {
                        case 0:
                        case 1:
                            try {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                activity.startActivity(browserIntent);
                                // Runs only if startActivity succeeded. When no app can handle the
                                // URL, the activity stays open and shows the browserError message
                                // instead.
                                activity.finish();
                            } catch (ActivityNotFoundException e) {
                                activity.showMessage(AppUtils.getString(R.string.browserError));
                            }
                            break;
                        default:
                            activity.finish();
                            break;
                    }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 0 lets the user dismiss and carry on. For every other type, cancel
                // closes the whole activity, so types 1 and 3 cannot be skipped.
                if (type == 0) {
                    finalDialog.dismiss();
                } else {
                    activity.finish();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.show();
    }

    private void onErrorDialogDismissed(DialogInterface dialog) {
        mainDialog.setOnDismissListener(null);
        activity.postClearChooseLevel(true);
    }

    /**
     * Confirmation before cancelling a trip. cancelType and isOnline are passed unchanged to
     * changeTravelState only if the user says yes.
     */
    public void showCancelTravelDialog(final String cancelType, final boolean isOnline) {
        dismissCurrentDialog();
        mainDialog.setContentView(R.layout.question_travel_dialog);
        mainDialog.setCancelable(true);

        TextView message = (TextView) mainDialog.findViewById(R.id.qtd_message_txt);
        TextView title = (TextView) mainDialog.findViewById(R.id.qtd_title);
        title.setText(AppUtils.getDefaultTitle());
        FrameLayout ok = (FrameLayout) mainDialog.findViewById(R.id.qtd_ok);
        FrameLayout cancel = (FrameLayout) mainDialog.findViewById(R.id.qtd_cancel);
        TextView tv_okTxt = (BoldTextView) mainDialog.findViewById(R.id.qtd_ok_txt);
        TextView tv_cancelTxt = (BoldTextView) mainDialog.findViewById(R.id.qtd_cancel_txt);
        message.setText(AppUtils.getString(R.string.cancel_travel_dialog_msg));
        title.setText(AppUtils.getString(R.string.cancel));
        tv_okTxt.setText(AppUtils.getString(R.string.yes));
        tv_cancelTxt.setText(AppUtils.getString(R.string.no));

        ok.setOnClickListener(v -> onCancelTravelConfirmed(cancelType, isOnline, v));
        cancel.setOnClickListener(this::onCancelTravelDismissed);
        mainDialog.show();
    }

    /**
     * The prompt is closed before the travel state changes.
     */
    private void onCancelTravelConfirmed(String cancelType, boolean isOnline, View v) {
        mainDialog.dismiss();
        activity.changeTravelState(cancelType, isOnline);
    }

    private void onCancelTravelDismissed(View v) {
        mainDialog.dismiss();
    }

    /**
     * Play-services prompt with update and exit buttons mapped to actionCallback.onConfirm and
     * onCancel. It is not cancelable, so those buttons are the user's only way to close it.
     */
    public void showPlayServiceUpdateDialog(ActionCallback actionCallback) {
        ActivityDialog d = new ActivityDialog(activity);

        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        d.setContentView(R.layout.question_travel_dialog);
        d.setCancelable(false);

        TextView message = (TextView) d.findViewById(R.id.qtd_message_txt);
        TextView title = (TextView) d.findViewById(R.id.qtd_title);
        title.setText(AppUtils.getDefaultTitle());
        FrameLayout ok = (FrameLayout) d.findViewById(R.id.qtd_ok);
        FrameLayout cancel = (FrameLayout) d.findViewById(R.id.qtd_cancel);
        TextView tv_okTxt = (BoldTextView) d.findViewById(R.id.qtd_ok_txt);
        TextView tv_cancelTxt = (BoldTextView) d.findViewById(R.id.qtd_cancel_txt);
        message.setText(AppUtils.getString(R.string.play_update_dialog_msg));
        title.setText(AppUtils.getDefaultTitle());
        tv_okTxt.setText(AppUtils.getString(R.string.update));
        tv_cancelTxt.setText(AppUtils.getString(R.string.exit));

        ok.setOnClickListener(v -> onPlayUpdateClick(d, actionCallback, v));
        cancel.setOnClickListener(v -> onPlayUpdateExitClick(d, actionCallback, v));
        // Showing is left to the registry under this key instead of calling d.show() here.
        dialogRegistry.showOrQueue("UpdateGooglePlayService", d);
    }

    /**
     * Static because it needs nothing from this manager. The dialog is dismissed before the
     * callback runs.
     */
    private static void onPlayUpdateClick(ActivityDialog d, ActionCallback actionCallback, View v) {
        d.dismiss();
        actionCallback.onConfirm();
    }

    private static void onPlayUpdateExitClick(ActivityDialog d, ActionCallback actionCallback, View v) {
        d.dismiss();
        actionCallback.onCancel();
    }

    /**
     * Builds on the context supplied by actionCallback rather than the host activity. Unlike the
     * Play-services prompt, declining only dismisses and never calls onCancel.
     */
    public void showGpsDialog(ActionCallback actionCallback) {
        ActivityDialog d = new ActivityDialog(actionCallback.getContext());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        d.setContentView(R.layout.question_travel_dialog);
        d.setCancelable(false);

        TextView message = (TextView) d.findViewById(R.id.qtd_message_txt);
        TextView title = (TextView) d.findViewById(R.id.qtd_title);
        title.setText(AppUtils.getDefaultTitle());
        FrameLayout ok = (FrameLayout) d.findViewById(R.id.qtd_ok);
        FrameLayout cancel = (FrameLayout) d.findViewById(R.id.qtd_cancel);
        TextView tv_okTxt = (BoldTextView) d.findViewById(R.id.qtd_ok_txt);
        TextView tv_cancelTxt = (BoldTextView) d.findViewById(R.id.qtd_cancel_txt);
        message.setText(AppUtils.getString(R.string.gps_dialog_description));
        title.setText(AppUtils.getString(R.string.gps_dialog_title));
        tv_okTxt.setText(AppUtils.getString(R.string.yes2));
        tv_cancelTxt.setText(AppUtils.getString(R.string.noNow));

        ok.setOnClickListener(v -> onGpsEnableClick(d, actionCallback, v));
        cancel.setOnClickListener(v -> onGpsDeclineClick(d, v));
        dialogRegistry.showOrQueue("GpsDialog", d);
    }

    private static void onGpsEnableClick(ActivityDialog d, ActionCallback actionCallback, View v) {
        d.dismiss();
        actionCallback.onConfirm();
    }

    private static void onGpsDeclineClick(ActivityDialog d, View v) {
        d.dismiss();
    }


    /**
     * Each show method re-checks App.notificationsEnabled, so calling this while the flag is still
     * false puts entries back into the queue instead of showing them. The mainDialog prompts
     * replace one another, so when several entries replay in one pass, only the last one in the
     * set's unspecified order stays visible. Any exception ends the pass without notice.
     */
    public void showAllPendingDialogs() {
        try {
            if (pendingDialogs != null) {
                for (PendingDialog pendingDialog : pendingDialogs) {
                    // These case labels are compared case-sensitively and must match the tags the
                    // show methods queue. removePendingDialog, by contrast, matches them ignoring
                    // case.
                    switch (pendingDialog.tag) {
                        case "recieve_dialog":
                            removePendingDialog("recieve_dialog");
                            showReceiveDialog(pendingDialog.message);
                            break;
                        case "block_dialog":
                            removePendingDialog("block_dialog");
                            showBlockDialog(pendingDialog.message);
                            break;
                        case "server_error_dialog":
                            removePendingDialog("server_error_dialog");
                            showServerErrorDialog();
                            break;
                        case "select_city":
                            removePendingDialog("select_city");
                            showSelectCityDialog(pendingDialog.message, pendingDialog.callback);
                            break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Blocking notice with an error title and a single accept button, which leads to
     * postClearChooseLevel(true). It is deferred like the other notification-gated prompts.
     */
    public void showBlockDialog(String message) {
        if (!App.notificationsEnabled) {
            PendingDialog pd = new PendingDialog("block_dialog", message);
            pendingDialogs.add(pd);
        } else {
            removePendingDialog("block_dialog");
            dismissCurrentDialog();
            mainDialog.setContentView(R.layout.question_travel_dialog);
            mainDialog.setCancelable(false);

            TextView messageView = (TextView) mainDialog.findViewById(R.id.qtd_message_txt);
            TextView title = (TextView) mainDialog.findViewById(R.id.qtd_title);
            title.setText(AppUtils.getDefaultTitle());
            FrameLayout ok = (FrameLayout) mainDialog.findViewById(R.id.qtd_ok);
            FrameLayout cancel = (FrameLayout) mainDialog.findViewById(R.id.qtd_cancel);
            TextView tv_okTxt = (BoldTextView) mainDialog.findViewById(R.id.qtd_ok_txt);
            BoldTextView tv_cancelTxt = (BoldTextView) mainDialog.findViewById(R.id.qtd_cancel_txt);
            messageView.setText(message);
            title.setText(AppUtils.getString(R.string.error));
            tv_okTxt.setText(AppUtils.getString(R.string.accept));
            cancel.setVisibility(View.GONE);


            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainDialog.dismiss();
                    activity.postClearChooseLevel(true);
                }
            });

            mainDialog.show();
        }
    }

    /**
     * Empties the queue and installs a new set, so nothing queued before this call is replayed by
     * showAllPendingDialogs.
     */
    public void clearPendingDialogs() {
        try {
            if (pendingDialogs != null) {
                pendingDialogs.clear();
                pendingDialogs = new HashSet<>();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Affects only mainDialog. Dialogs built with their own Dialog or handed to the registry stay
     * open.
     */
    public void dismissCurrentDialog() {
        if (mainDialog != null && mainDialog.isShowing()) {
            mainDialog.dismiss();
        }
    }


    /**
     * Listeners are set on the label TextViews, not on the FrameLayout slots, so only taps that
     * land on the text react. The slot laid out as cancel carries the accept label and sends the
     * request. The OK slot carries cancel2 and only closes the dialog.
     */
    public void showSosDialog() {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialog.setContentView(R.layout.question_travel_dialog);
        dialog.setCancelable(true);
        TextView message = (BoldTextView) dialog.findViewById(R.id.qtd_message_txt);
        TextView title = (BoldTextView) dialog.findViewById(R.id.qtd_title);
        title.setText(AppUtils.getDefaultTitle());
        TextView tv_okTxt = (BoldTextView) dialog.findViewById(R.id.qtd_ok_txt);
        TextView tv_cancelTxt = (BoldTextView) dialog.findViewById(R.id.qtd_cancel_txt);
        FrameLayout ok = (FrameLayout) dialog.findViewById(R.id.qtd_ok);
        FrameLayout cancel = (FrameLayout) dialog.findViewById(R.id.qtd_cancel);
        ok.setVisibility(View.VISIBLE);
        cancel.setVisibility(View.VISIBLE);
        title.setText(AppUtils.getString(R.string.sos_dialog_title));
        message.setText(AppUtils.getString(R.string.sos_dialog_msg));
        tv_okTxt.setText(AppUtils.getString(R.string.cancel2));
        tv_cancelTxt.setText(AppUtils.getString(R.string.accept));
        tv_cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before the dialog is closed.
                activity.sendRequest();
                dialog.dismiss();
            }
        });
        tv_okTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
