package ir.lorrilix.passenger.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;

import ir.hi.passenger.R;
import ir.lorrilix.passenger.utils.BoldTextView;

public class ReceiptDialog extends Dialog {

    private final BoldTextView costText;
    private final BoldTextView discountText;
    private final BoldTextView payableText;
    private final BoldTextView paymentMethodText;

    public ReceiptDialog(Activity activity, String cost, String discount, String payable, String paymentMethod) {
        super(activity);
        setOwnerActivity(activity);
        DialogContent content = new DialogContent(activity);
        content.addTitle(activity.getString(R.string.travelInfo));
        costText = content.addRow(activity.getString(R.string.fare), cost);
        discountText = content.addRow(activity.getString(R.string.discountCode), discount);
        payableText = content.addRow(activity.getString(R.string.payable), payable);
        paymentMethodText = content.addRow("", paymentLabel(activity, paymentMethod));
        LinearLayout bar = content.addButtonBar();
        content.addButton(bar, activity.getString(R.string.ok4), view -> dismiss());
        content.attach(this);
    }

    private static String paymentLabel(Activity activity, String paymentMethod) {
        if (paymentMethod == null) {
            return "";
        }
        if (paymentMethod.equalsIgnoreCase("wallet") || paymentMethod.equalsIgnoreCase("credit")) {
            return activity.getString(R.string.payCredit);
        }
        if (paymentMethod.equalsIgnoreCase("cash")) {
            return activity.getString(R.string.payCash);
        }
        return paymentMethod;
    }

    public String getCostText() {
        return costText.getText().toString();
    }

    public String getDiscountText() {
        return discountText.getText().toString();
    }

    public String getPayableText() {
        return payableText.getText().toString();
    }

    public String getPaymentMethodText() {
        return paymentMethodText.getText().toString();
    }
}
