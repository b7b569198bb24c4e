/*
 * Full-screen credit top-up: the user types an amount or taps a preset, and the pay button hands
 * the amount to the host activity's presenter through requestFirstPayment, passing this dialog
 * along. The callbacks onServerError, onBankError and openPaymentLink end the flow by closing the
 * loading dialog and this dialog. They rely on progressDialog having been created in onPayClicked
 * first. The host is a MainActivity or DrawerActivity, recorded in hostType, and most messages and
 * host-field updates cast context according to that value.
 */
package ir.lorrilix.passenger.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.LoadingDialog;
import ir.lorrilix.passenger.utils.RialTextView;
import ir.hi.passenger.R;

import helpers.AppUtils;

public class PaymentDialog extends Dialog {

    private BoldTextView cashText;
    private AppCompatImageView backButton;
    private CustomButton okButton;
    private EditText costInput;
    BoldTextView titleText;
    private InputMethodManager inputMethodManager;
    private Context context;
    int hostType = 1; // 1: MainActivity 2: DrawerActivity
    LoadingDialog progressDialog;
    private RialTextView preset5000Text,preset10000Text,preset20000Text,preset50000Text;


    public PaymentDialog(@NonNull Context context, boolean isAutoPay, int paymentCost) {
        super(context);
        // hostType keeps its default of 1 when the context is neither activity type.
        if(context instanceof  MainActivity){
            hostType = 1;
        }else if(context instanceof DrawerActivity){
            hostType = 2;
        }
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = getWindow().getDecorView();
        v.setBackgroundResource(android.R.color.transparent);
        setContentView(R.layout.payment_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(null);
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        cashText = (BoldTextView) findViewById(R.id.pd_cash_txt);
        backButton = (AppCompatImageView) findViewById(R.id.ab_main_back_btn);
        okButton = (CustomButton) findViewById(R.id.pd_ok_btn);
        costInput = (EditText) findViewById(R.id.pd_cost_input);
        costInput.setGravity((AppUtils.isRtl() ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);

        titleText = (BoldTextView) findViewById(R.id.ab_main_title);
        preset5000Text = (RialTextView) findViewById(R.id.c5000TextView);
        preset10000Text = (RialTextView) findViewById(R.id.c10000TextView);
        preset20000Text = (RialTextView) findViewById(R.id.c20000TextView);
        preset50000Text = (RialTextView) findViewById(R.id.c50000TextView);

        titleText.setText(AppUtils.getString(R.string.increaseCredit));

        // The text watcher is attached later, in setupListeners, so this prefilled amount is shown
        // exactly as given, without the watcher's processing.
        if (isAutoPay) {
            // set credit ( paymentCost ) in the edittext
            costInput.setText(String.valueOf(paymentCost));
        }

        // Shows the session balance with a fixed currency label appended.
        cashText.setText(String.valueOf(App.getInstance().getSessionManager().getBalance()) + " تومان");
        setupListeners();
    }


    /**
     * Each preset writes its amount through setAmount, whose setText fires the amount watcher just
     * as typed input does.
     */
    private void onPreset5000Clicked(View view) {
        setAmount(5000);
    }

    private void onPreset10000Clicked(View view) {
        setAmount(10000);
    }

    private void onPreset20000Clicked(View view) {
        setAmount(20000);
    }

    private void onPreset50000Clicked(View view) {
        setAmount(50000);
    }
    /**
     * Commas are stripped before every check, since the field holds the formatted amount. Empty
     * input gives a warning and amounts under 100 show the minimum. Otherwise, with a network
     * connection, this dialog is cancelled, a LoadingDialog appears and the parsed amount goes to
     * the host's presenter. The watcher caps input at 9 digits, so the largest value, 999999999,
     * fits in an int.
     */
    private void onPayClicked(View view){
        if (inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(costInput.getWindowToken(), 0);
        if (costInput.getText().toString().replaceAll(",", "").equals(""))
            App.getInstance().showMessage(AppUtils.getString(R.string.war_enter_credit), hostType == 1 ?  ((MainActivity)context) : ((DrawerActivity)context));
        else if (Integer.parseInt(costInput.getText().toString().replaceAll(",", "")) >= 100) {
            if (App.getInstance().getNetworkHelper().isConnected()) {
                cancel();
                progressDialog = new LoadingDialog(context);
                progressDialog.show();
                // send Payment request
                if(hostType == 1){
                    ((MainActivity)context).getPresenter().requestFirstPayment(this  , Integer.valueOf(costInput.getText().toString().replaceAll("," , "")));
                }else
                    ((DrawerActivity)context).getPresenter().requestFirstPayment(this  , Integer.valueOf(costInput.getText().toString().replaceAll("," , "")));
            } else
                App.getInstance().showMessage(AppUtils.getString(R.string.err_internet_no_connection1), hostType == 1 ? (MainActivity) context : (DrawerActivity)context);
        } else {
            // The shared RialTextView is loaded with 100 only to get its displayed form, which is
            // then formatted into the warning.
            App.getInstance().getRialTextView().setText("100");
            App.getInstance().showMessage(String.format(AppUtils.getString(R.string.war_min_credit), App.getInstance().getRialTextView().getText()), context);
        }
    }

    private void onBackClicked(View view){
        if (inputMethodManager.isActive())
            inputMethodManager.hideSoftInputFromWindow(costInput.getWindowToken(), 0);
        dismiss();
    }

    private void setAmount(int amount) {
        costInput.setText(""+amount);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * Must only run after onPayClicked has created progressDialog.
     */
    public void onServerError() {
        if (context != null) {
            App.getInstance().showMessage(AppUtils.getString(R.string.err_server), hostType == 1 ? (MainActivity) context : (DrawerActivity) context);
            progressDialog.dismiss();
            dismiss();
        }
    }

    public void onBankError(String message) {
        if (context != null) {
            // A null message falls back to the generic bank error string.
            App.getInstance().showMessage(((message != null) ? message : AppUtils.getString(R.string.bankError)), hostType == 1 ? (MainActivity) context : (DrawerActivity) context);
            progressDialog.dismiss();
            dismiss();
        }
    }

    /**
     * Opens the link in whatever app handles ACTION_VIEW. If none exists, an error is shown, but
     * the pending value is still stored and both dialogs still close. The pending value goes to
     * MainActivity.lastTravelId or DrawerActivity.pendingDiscountCode, depending on hostType.
     */
    public void openPaymentLink(String paymentLink , String pendingPayment) {
        if (context != null) {
            try {
                // open the payment page with an external application
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(paymentLink));
                context.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                App.getInstance().showMessage(context.getString(R.string.open_link_error), (hostType == 1) ? ((MainActivity) context) : (DrawerActivity)context);
            }
            if(hostType == 1)
                ((MainActivity) context).lastTravelId = pendingPayment;
            else
                ((DrawerActivity) context).pendingDiscountCode = pendingPayment ;
            progressDialog.dismiss();
            dismiss();
        }
    }

    public void setupListeners()
    {
        preset5000Text.setOnClickListener(this::onPreset5000Clicked);
        preset10000Text.setOnClickListener(this::onPreset10000Clicked);
        preset20000Text.setOnClickListener(this::onPreset20000Clicked);
        preset50000Text.setOnClickListener(this::onPreset50000Clicked);

        costInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The watcher detaches itself while rewriting the field, since costInput.setText
                // would otherwise re-enter onTextChanged.
                costInput.removeTextChangedListener(this);

                // Commas are stripped and the digits cut to the first 9. The result goes through
                // the app-wide RialTextView and its displayed text is copied back, so the field
                // shows that view's rendering of the number.
                if (charSequence.toString().replaceAll(",", "").length() > 9)
                    charSequence = charSequence.toString().replaceAll(",", "").substring(0, 9);
                App.getInstance().getRialTextView().setText(charSequence.toString().replaceAll(",", ""));
                costInput.setText(App.getInstance().getRialTextView().getText().toString());
                // The cursor moves to the end only when the rendered text is at most 11
                // characters.
                if (App.getInstance().getRialTextView().getText().toString().length() <= 11)
                    costInput.setSelection(App.getInstance().getRialTextView().getText().toString().length());
                costInput.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        okButton.setOnClickListener(this::onPayClicked);
        backButton.setOnClickListener(this::onBackClicked);
    }
}
