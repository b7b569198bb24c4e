package ir.lorrilix.passenger.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import ir.hi.passenger.R;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.RialTextView;

public class PayCostDialog extends Dialog {

    private final Activity activity;
    private final boolean isWallet;
    private final BoldTextView costText;
    private final BoldTextView discountText;
    private final BoldTextView walletText;
    private final BoldTextView payableText;
    private final CustomButton payButton;
    private int cost;
    private int discount;
    private int walletBalance;
    private int payable;

    public PayCostDialog(Activity activity, int cost, int discount, int payable, boolean isWallet, int walletBalance) {
        super(activity);
        this.activity = activity;
        this.isWallet = isWallet;
        setOwnerActivity(activity);
        DialogContent content = new DialogContent(activity);
        content.addTitle(activity.getString(R.string.travelInfo));
        costText = content.addRow(activity.getString(R.string.fare), "");
        discountText = content.addRow(activity.getString(R.string.discountCode), "");
        walletText = content.addRow(activity.getString(R.string.credit), "");
        payableText = content.addRow(activity.getString(R.string.payable), "");
        LinearLayout bar = content.addButtonBar();
        payButton = content.addButton(bar, "", this::onPayClick);
        content.addButton(bar, activity.getString(R.string.cancel), view -> dismiss());
        content.attach(this);
        updateCost(cost, discount, walletBalance, payable);
    }

    public void updateCost(int cost, int discount, int walletCredit, int payable) {
        this.cost = cost;
        this.discount = discount;
        this.walletBalance = walletCredit;
        this.payable = payable;
        costText.setText(format(cost));
        discountText.setText(format(discount));
        walletText.setText(format(walletCredit));
        payableText.setText(format(Math.max(payable, 0)));
        payButton.setText(coveredByWallet() ? R.string.wallet_bigger_pay_btn_txt : R.string.wallet_smaller_pay_btn_txt);
    }

    private static CharSequence format(int value) {
        return RialTextView.formatRial(String.valueOf(value));
    }

    public boolean coveredByWallet() {
        return isWallet && walletBalance >= cost - discount;
    }

    public int getPayable() {
        return payable;
    }

    private void onPayClick(View view) {
        if (coveredByWallet()) {
            ((MainActivity) activity).changePayType(true);
        } else {
            new PaymentDialog(activity, true, Math.max(payable, 0)).show();
        }
        dismiss();
    }
}
