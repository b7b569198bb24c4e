package ir.lorrilix.passenger.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import ir.hi.passenger.R;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.RialTextView;
import listeners.ActivityCallback;

public class LoadingDialog extends Dialog {

    private final ActivityCallback listener;
    private final BoldTextView costText;

    public LoadingDialog(Activity activity, ActivityCallback listener, int estimatedCost, boolean cancelable, String travelName) {
        super(activity);
        this.listener = listener;
        setOwnerActivity(activity);
        DialogContent content = new DialogContent(activity);
        content.addTitle(travelName);
        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setIndeterminate(true);
        content.getRoot().addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, content.dp(48)));
        content.addMessage(activity.getString(R.string.searchingService));
        costText = content.addRow(activity.getString(R.string.calculatCost), RialTextView.formatRial(String.valueOf(estimatedCost)));
        if (cancelable) {
            LinearLayout bar = content.addButtonBar();
            content.addButton(bar, activity.getString(R.string.cancelTravel), view -> onCancelClick());
        }
        content.attach(this);
        setCancelable(false);
    }

    public String getCostText() {
        return costText.getText().toString();
    }

    private void onCancelClick() {
        if (listener != null) {
            listener.loadCancelReasons();
        }
    }
}
