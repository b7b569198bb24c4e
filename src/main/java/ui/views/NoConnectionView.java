/*
 * Builds a vertical, centred screen from an image, a title, a description, a support button that
 * opens the dialer and a retry button. The constructor only creates and styles the children,
 * through initViews. buildLayout must then be called once to add them in display order and set
 * their texts and image. Callers reach the retry button through getNoConnectionTryBtn to attach
 * their own click handler, since this view sets none for it.
 */
package ui.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import helpers.AppUtils;
import ir.lorrilix.passenger.utils.LayoutParamsUtils;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.hi.passenger.R;

public class NoConnectionView extends LinearLayout {

    private BoldTextView titleView;
    private BoldTextView tryButton;
    private BoldTextView descriptionView;
    private BoldTextView supportButton;
    private AppCompatImageView imageView;

    public NoConnectionView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Each create method returns early if its view already exists, so a second call keeps the
     * existing instance and its settings.
     */
    private void createDescription() {
        if (this.descriptionView != null) {
            return;
        }
        descriptionView = new BoldTextView(getContext());
        // The ids let outside code find the children with findViewById.
        descriptionView.setId(R.id.noConnectionDescription);
        descriptionView.setGravity(Gravity.CENTER);
        descriptionView.setTextColor(ContextCompat.getColor(getContext(), R.color.textLightColor));
    }

    private void createImage() {
        if (this.imageView != null) {
            return;
        }

        imageView = new AppCompatImageView(getContext());
        imageView.setId(R.id.noConnectionImage);
    }

    private void createSupportButton() {
        if (this.supportButton != null) {
            return;
        }
        supportButton = new BoldTextView(getContext());
        supportButton.setId(R.id.noConnectionSupportCallBtn);
        supportButton.setGravity(Gravity.CENTER);
        supportButton.setPadding(AppUtils.dp(20), AppUtils.dp(10), AppUtils.dp(20), AppUtils.dp(10));
        supportButton.setTextColor(ContextCompat.getColor(getContext(), R.color.secondaryTextColor));
        supportButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.current_operation_btn_bg));
        supportButton.setOnClickListener(this::dialSupport);
    }

    private void createTitle() {
        if (this.titleView != null) {
            return;
        }
        titleView = new BoldTextView(getContext());
        titleView.setId(R.id.noConnectionTitle);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.textDarkColor));
        titleView.setTextSize(17);
    }

    private void createTryButton() {

        if (this.tryButton != null) {
            return;
        }
        tryButton = new BoldTextView(getContext());
        tryButton.setId(R.id.noConnectionTryBtn);
        tryButton.setGravity(Gravity.CENTER);
        tryButton.setPadding(AppUtils.dp(20), AppUtils.dp(10), AppUtils.dp(20), AppUtils.dp(10));
        tryButton.setTextColor(ContextCompat.getColor(getContext(), R.color.textDarkColor));

        // Resolves the theme's selectableItemBackground attribute to a drawable resource id. This
        // gives the retry button the theme's standard press feedback instead of a fixed
        // background.
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        tryButton.setBackgroundResource(outValue.resourceId);
    }


    private void initViews() {
        setClickable(false);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // The constructor creates all five children here, so each null check in buildLayout
        // passes.
        createTitle();
        createDescription();
        createSupportButton();
        createTryButton();
        createImage();
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in, and the user still places the
     * call, so no call permission is needed. The number is read from the application's session
     * manager at click time.
     */
    private void dialSupport(View view) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + App.getInstance().sessionManager.getSupportPhone()));
        getContext().startActivity(intent);
    }

    public View buildLayout() {
        // getDimension returns pixels, and dividing by density turns them back into dp. For
        // example, 48 dp on a density-3 screen is 144 px, and 144 / 3 = 48. The cast drops any
        // fraction.
        int buttonHeight = (int) (((getResources().getDimension(R.dimen.current_operation_btn_height) / getResources().getDisplayMetrics().density)));
        // The add order sets the vertical order: image, title, description, support button, retry
        // button.
        if (imageView != null) {
            addView(imageView, LayoutParamsUtils.createPixelMarginParams(120, 120, Gravity.CENTER_HORIZONTAL, 0, 0, 0, 0));
        }

        if (titleView != null) {
            addView(titleView, LayoutParamsUtils.createPixelMarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 0, 10, 0, 0));
        }
        if (descriptionView != null) {
            addView(descriptionView, LayoutParamsUtils.createPixelMarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 0, 20, 0, 0));
        }
        if (supportButton != null) {
            addView(supportButton, LayoutParamsUtils.createPixelMarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL, 20, 30, 20, 0));
        }
        if (tryButton != null) {
            addView(tryButton, LayoutParamsUtils.createPixelMarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, buttonHeight, Gravity.CENTER_HORIZONTAL, 0, 15, 0, 0));
        }

        // Texts and the image are set after the views are added. Calling buildLayout a second time
        // would add each child again and throw, because the children already have a parent.
        if (titleView != null) {
            titleView.setText(R.string.err_internet_no_connection);
        }
        if (descriptionView != null) {
            descriptionView.setText(R.string.noConnectiontxt);
        }
        if (supportButton != null) {
            supportButton.setText(R.string.noConnectionSupportCallBtn);
        }
        if (tryButton != null) {
            tryButton.setText(R.string.try_aging);
        }
        if (imageView != null) {
            imageView.setImageResource(R.drawable.ic_not_connected);
        }

        return this;
    }

    /**
     * Calls createTryButton first, so the result is never null and is the same instance that
     * buildLayout adds.
     */
    public BoldTextView getNoConnectionTryBtn() {
        createTryButton();
        return tryButton;
    }
}
