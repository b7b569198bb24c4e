package ir.lorrilix.passenger.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import ir.hi.passenger.R;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.RialTextView;
import listeners.ActivityCallback;

public class LoadingDialog extends Dialog {

    private final ActivityCallback listener;
    private final EditText nameInput;
    private final EditText phoneInput;
    private final EditText addressInput;
    private final EditText infoInput;
    private final CheckBox afterPayBox;
    private final BoldTextView errorText;

    public LoadingDialog(Activity activity, ActivityCallback listener, int estimatedCost, boolean cancelable, String travelName) {
        super(activity);
        this.listener = listener;
        setOwnerActivity(activity);
        DialogContent content = new DialogContent(activity);
        content.addTitle(travelName);
        content.addRow(activity.getString(R.string.enterDetails), RialTextView.formatRial(String.valueOf(estimatedCost)));
        nameInput = addInput(activity, content, R.string.name, InputType.TYPE_CLASS_TEXT);
        phoneInput = addInput(activity, content, R.string.phoneNumber, InputType.TYPE_CLASS_PHONE);
        addressInput = addInput(activity, content, R.string.address, InputType.TYPE_CLASS_TEXT);
        infoInput = addInput(activity, content, R.string.travelInfo, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        afterPayBox = new CheckBox(activity);
        afterPayBox.setText(R.string.payByReciver1);
        content.getRoot().addView(afterPayBox);
        errorText = content.addMessage("");
        errorText.setVisibility(View.GONE);
        LinearLayout bar = content.addButtonBar();
        content.addButton(bar, activity.getString(R.string.accept), view -> onConfirmClick());
        content.attach(this);
        setCancelable(cancelable);
    }

    private static EditText addInput(Activity activity, DialogContent content, int hint, int inputType) {
        EditText input = new EditText(activity);
        input.setHint(hint);
        input.setInputType(inputType);
        content.getRoot().addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return input;
    }

    private void onConfirmClick() {
        String name = nameInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().replace(" ", "").trim();
        if (name.isEmpty()) {
            showError(R.string.enterName);
        } else if (!SelectionDialog.isValidPhone(phone)) {
            showError(R.string.invalidPhone);
        } else if (listener != null) {
            errorText.setVisibility(View.GONE);
            listener.requestTravel(name, phone, addressInput.getText().toString().trim(), infoInput.getText().toString().trim(),
                    afterPayBox.isChecked(), !afterPayBox.isChecked());
        }
    }

    private void showError(int message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }
}
