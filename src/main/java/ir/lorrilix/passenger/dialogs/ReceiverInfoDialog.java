/*
 * Shows a receiver's name, phone number, address and optional extra info, each line built as a
 * localized label, a space and the value. Only the label part of each line is recolored with
 * textNormalColor, and the OK button just dismisses.
 */
package ir.lorrilix.passenger.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import ir.lorrilix.passenger.models.Receiver;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.hi.passenger.R;

import helpers.AppUtils;

public class ReceiverInfoDialog extends Dialog {

    /**
     * All text is built once here from the Receiver, so later changes to that object do not reach
     * the dialog.
     */
    public ReceiverInfoDialog(@NonNull Context context, Receiver receiver) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = getWindow().getDecorView();
        v.setBackgroundResource(android.R.color.transparent);
        setContentView(R.layout.receiver_dialog);

        BoldTextView fullName =  findViewById(R.id.reciver_dialog_fullname);
        BoldTextView phoneNumber =  findViewById(R.id.reciver_dialog_phonenumber);
        BoldTextView address =  findViewById(R.id.reciver_dialog_address);
        BoldTextView info =  findViewById(R.id.reciver_dialog_info);
        BoldTextView okBtn = findViewById(R.id.rd_ok_btn);

        // The span covers index 0 up to the label's length, so the separating space and the value
        // keep the view's own color. With a 4-character label, characters 0-3 are recolored and
        // the value starts at index 5.
        SpannableString fullNameStr = new SpannableString(AppUtils.getString(R.string.name) + " " + receiver.getFullName());
        fullNameStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.textNormalColor)), 0, String.valueOf(AppUtils.getString(R.string.name)).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fullName.setText(fullNameStr);

        SpannableString phoneNumberStr = new SpannableString(AppUtils.getString(R.string.phoneNumber) + " " + receiver.getPhoneNumber());
        phoneNumberStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.textNormalColor)), 0, String.valueOf(AppUtils.getString(R.string.phoneNumber)).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneNumber.setText(phoneNumberStr);

        SpannableString addressStr = new SpannableString(AppUtils.getString(R.string.address) + " " + receiver.getAddress());
        addressStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.textNormalColor)), 0, String.valueOf(AppUtils.getString(R.string.address)).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        address.setText(addressStr);

        // The info line is made visible and filled only when getInfo() is non-empty, and it is
        // labeled with the destination string.
        if (!TextUtils.isEmpty(receiver.getInfo())) {
            info.setVisibility(View.VISIBLE);
            SpannableString infoStr = new SpannableString(AppUtils.getString(R.string.destination) + " " + receiver.getInfo());
            infoStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.textNormalColor)), 0, String.valueOf(AppUtils.getString(R.string.destination)).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            address.setText(addressStr);
            info.setText(infoStr);
        }

        okBtn.setOnClickListener(this::onOkClicked);
    }
    private void onOkClicked(View view){
        dismiss();
    }
}
