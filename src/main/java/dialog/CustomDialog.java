package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import ir.lorrilix.passenger.dialogs.DialogContent;

/**
 * A dialog with a title, a message and one button, tied to the builder's activity.
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Builder builder) {
        super(builder.activity);
        setOwnerActivity(builder.activity);
        DialogContent content = new DialogContent(builder.activity);
        content.addTitle(builder.title);
        content.addMessage(builder.message);
        LinearLayout bar = content.addButtonBar();
        // With a listener set, clicking only calls the listener and does not dismiss; the listener
        // must close the dialog itself. With no listener, a click dismisses.
        content.addButton(bar, builder.buttonText, view -> {
            if (builder.buttonListener != null) {
                builder.buttonListener.onClick(view);
            } else {
                dismiss();
            }
        });
        content.attach(this);
        // Applied after the content is attached; it defaults to true in the Builder.
        setCancelable(builder.cancelable);
    }

    public static class Builder {
        private final Activity activity;
        private final String title;
        private final String message;
        private boolean cancelable = true;
        private String buttonText;
        private View.OnClickListener buttonListener;

        /**
         * The activity must be non-null, because the default button text is read from it here.
         */
        public Builder(Activity activity, String title, String message) {
            this.activity = activity;
            this.title = title;
            this.message = message;
            // Defaults to the platform's OK text. setButtonText can replace it, including with
            // null.
            this.buttonText = activity.getString(android.R.string.ok);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setOnButtonClickListener(View.OnClickListener listener) {
            this.buttonListener = listener;
            return this;
        }

        public CustomDialog build() {
            return new CustomDialog(this);
        }
    }
}
