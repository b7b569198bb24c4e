package common;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import ir.lorrilix.passenger.dialogs.DialogContent;
import ir.lorrilix.passenger.utils.CustomButton;

/**
 * Two-button dialog built from DialogContent. Positive is added to the bar first, then negative.
 */
public class ConfirmDialog extends Dialog {

    private final CustomButton positiveButton;
    private final CustomButton negativeButton;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public ConfirmDialog(Activity activity, String title, String message, String positive, String negative) {
        super(activity);
        // Setting the owner makes getOwnerActivity() return the creating activity.
        setOwnerActivity(activity);
        DialogContent content = new DialogContent(activity);
        content.addTitle(title);
        content.addMessage(message);
        LinearLayout bar = content.addButtonBar();
        positiveButton = content.addButton(bar, positive, this::onPositiveClick);
        negativeButton = content.addButton(bar, negative, this::onNegativeClick);
        content.attach(this);
    }

    /**
     * Passing null restores the default behaviour of dismissing on click.
     */
    public void setOnPositiveClickListener(View.OnClickListener listener) {
        this.positiveListener = listener;
    }

    public void setOnNegativeClickListener(View.OnClickListener listener) {
        this.negativeListener = listener;
    }

    public CustomButton getPositiveButton() {
        return positiveButton;
    }

    public CustomButton getNegativeButton() {
        return negativeButton;
    }

    /**
     * With no listener the click dismisses the dialog. Once a listener is set, it must dismiss the
     * dialog itself, or the dialog stays open.
     */
    private void onPositiveClick(View view) {
        if (positiveListener != null) {
            positiveListener.onClick(view);
        } else {
            dismiss();
        }
    }

    private void onNegativeClick(View view) {
        if (negativeListener != null) {
            negativeListener.onClick(view);
        } else {
            dismiss();
        }
    }
}
