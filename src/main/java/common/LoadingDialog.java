package common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.hi.passenger.R;

/**
 * Wraps a progress Dialog that is created lazily on the first show() or configure() and reused
 * afterwards.
 */
public class LoadingDialog {

    /**
     * STYLE_TRANSPARENT gives a clear background with no dim. Any other value gets a white
     * background with the default dim.
     */
    public static final int STYLE_DIM = 0;
    public static final int STYLE_TRANSPARENT = 1;

    private final Activity activity;
    private final int style;
    private Dialog dialog;
    private TextView messageView;
    private boolean cancelable = true;
    private boolean textVisible = true;

    public LoadingDialog(Activity activity, int style) {
        this.activity = activity;
        this.style = style;
    }

    /**
     * Before build the value is kept for later. After build it is applied to the existing message
     * view.
     */
    public LoadingDialog setTextVisible(boolean textVisible) {
        this.textVisible = textVisible;
        if (messageView != null) {
            messageView.setVisibility(textVisible ? TextView.VISIBLE : TextView.GONE);
        }
        return this;
    }

    /**
     * Same pattern: stored, and pushed to the dialog only if it already exists.
     */
    public LoadingDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        return this;
    }

    public LoadingDialog cancelable(boolean cancelable) {
        return setCancelable(cancelable);
    }

    /**
     * Builds the dialog now without showing it.
     */
    public LoadingDialog configure(boolean textVisible) {
        setTextVisible(textVisible);
        build();
        return this;
    }

    /**
     * Returns the first dialog on later calls, so its style and layout are fixed from then on.
     */
    private Dialog build() {
        if (dialog != null) {
            return dialog;
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 24dp in pixels. At density 2.0 this gives 48px padding, and the message gets half that,
        // 24px, above it.
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);

        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setIndeterminate(true);
        content.addView(progressBar);

        messageView = new TextView(activity);
        messageView.setText(R.string.progress_dialog_content);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, padding / 2, 0, 0);
        messageView.setVisibility(textVisible ? TextView.VISIBLE : TextView.GONE);
        content.addView(messageView);

        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(style == STYLE_TRANSPARENT ? Color.TRANSPARENT : Color.WHITE));
            if (style == STYLE_TRANSPARENT) {
                window.setDimAmount(0f);
            }
        }
        return dialog;
    }

    public void show() {
        // Does not show anything on an activity that is finishing. The call simply returns.
        if (activity.isFinishing()) {
            return;
        }
        build().show();
    }

    public void show(boolean textVisible) {
        setTextVisible(textVisible);
        show();
    }

    /**
     * Does nothing if the dialog was never built or is already hidden.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public Dialog getDialog() {
        return dialog;
    }
}
