/*
 * Lets the user enter a discount code for a trip and sends it off, returning the accepted discount
 * to the screen that opened this one. ButterKnife binds the views before the Dagger component
 * injects the session and API fields. Tapping send ignores blank input; otherwise it shows a
 * loading dialog and builds a DiscountPresenter from the code and the trip details in the
 * launching intent: place ids, coordinates, cost and the scheduled flag. A later call to
 * finishWithDiscount with an applied discount hands the value and code back and closes the screen.
 */
package ir.lorrilix.passenger.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import network.ApiService;
import base.BaseActivity;
import helpers.AppUtils;
import app.di.DiscountActivityComponent;
import discount.DiscountPresenter;
import injection.modules.DiscountActivityModule;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.LoadingDialog;
import ir.hi.passenger.R;
import session.UserSession;

public class DiscountActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate through the generated binding class,
     * so they stay null until that call.
     */
    @BindView(R.id.discount_code_edittext)
    EditText discount_code_edittext;
    @BindView(R.id.discount_page_send_btn)
    FrameLayout discount_page_send_btn;
    @BindView(R.id.ab_title)
    BoldTextView ab_title;
    @BindView(R.id.ab_drawer_icon)
    ImageView ab_drawer_icon;

    @BindView(R.id.favorite_search_btn)
    AppCompatImageView favorite_search_btn;

    /**
     * Both fields are filled by the inject call in onCreate.
     */
    @Inject
    public UserSession navigationHelper;
    @Inject
    public ApiService discountPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discount_code_layout);

        // Binding has to come before the listener setup below, which dereferences these view
        // fields.
        ButterKnife.bind(this);

        //dagger
        DiscountActivityComponent.builder()
                .discountActivityModule(new DiscountActivityModule(this))
                .appComponent(App.getApp(this).appComponent)
                .build()
                .inject(this);
        ab_title.setText(AppUtils.getString(R.string.discountCode));
        ab_drawer_icon.setOnClickListener((View v) -> {
            onBackClick(v);
        });

        // The header search icon is hidden on this screen.
        favorite_search_btn.setVisibility(View.GONE);

        discount_page_send_btn.setOnClickListener(
                (View v) -> {
                    onSendClick(v);
        });
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onSendClick(View v) {

        // Blank or whitespace-only input returns before any dialog or request; for example "  "
        // trims to "" and stops here.
        if (discount_code_edittext.getText().toString() == null || discount_code_edittext.getText().toString().trim().equalsIgnoreCase("") || discount_code_edittext.getText().toString().trim().length() <= 0) {
           return;
        }

        // The dialog is shown before the presenter is built, and the same instance is passed to
        // it. A missing travel_cost extra defaults to 0 and is passed as text, so 15000 becomes
        // "15000".
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // The presenter sends the discount request as soon as it is created
        DiscountPresenter discountDialogPresenter = new DiscountPresenter(this, loadingDialog, discount_code_edittext.getText().toString(), getIntent().getStringExtra("source_place_id"), getIntent().getStringExtra("source_lat"), getIntent().getStringExtra("source_lan"),
                getIntent().getStringExtra("destination_lat"), getIntent().getStringExtra("destination_lan"), ""+ getIntent().getIntExtra("travel_cost", 0), getIntent().getStringExtra("destination_place_id"),
                getIntent().getBooleanExtra("scheduled", false));
    }

    /**
     * When disocuntApplied is false nothing happens and the screen stays open for another attempt.
     * The code is re-read from the edit text here, so it is whatever the field holds at this
     * moment. It is returned with result code 2.
     */
    public void finishWithDiscount(boolean disocuntApplied, int discountValue) {

        if (disocuntApplied) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("discount_value", discountValue);
            returnIntent.putExtra("discount_code", discount_code_edittext.getText().toString());
            setResult(2, returnIntent);
            finish();
        }
    }
}
