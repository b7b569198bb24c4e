/*
 * A fixed 56 dp app bar in the primary colour, with a back button, a centred title and a faint
 * bottom divider. The constructor creates and styles all three, and buildLayout adds them and
 * takes the title text as its first argument. getBackButton lets callers attach the back action.
 */
package ui.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import helpers.AppUtils;
import ir.lorrilix.passenger.utils.LayoutParamsUtils;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.hi.passenger.R;

public class ToolbarView extends PaddedFrameLayout {

    private AppCompatImageView backButton;
    private View dividerView;
    private BoldTextView titleView;

    public ToolbarView(Context context) {
        super(context);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.primaryColor));

        createBackButton();
        createTitle();
        createDivider();
    }

    private void createBackButton() {
        if (this.backButton != null) {
            return;
        }
        // The field holds a CaptionedImageView instance through its AppCompatImageView type.
        backButton = new CaptionedImageView(getContext());
        backButton.setImageResource(R.drawable.ic_back);
        // The icon is left unrotated in right-to-left layouts and turned 180 degrees in
        // left-to-right ones, so it follows the layout direction.
        backButton.setRotation(AppUtils.isRtl() ? 0 : 180);
        backButton.setBackgroundResource(AppUtils.getSelectableBackground());
        // Relative padding puts 15 dp at the start and end, so it mirrors in right-to-left
        // layouts.
        ViewCompat.setPaddingRelative(backButton, AppUtils.dp(15), AppUtils.dp(0), AppUtils.dp(15), AppUtils.dp(0));
        backButton.setContentDescription(AppUtils.getString(R.string.back));
        backButton.setClickable(true);
        backButton.setFocusable(true);
        backButton.setId(R.id.ab_back_btn);
    }

    private void createDivider() {
        if (this.dividerView != null) {
            return;
        }
        dividerView = new View(getContext());
        dividerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.textDarkColor));
        // An alpha of 0.12 over the dark text colour makes a faint line.
        dividerView.setAlpha(0.12f);
        dividerView.setId(R.id.action_bar_line);
    }

    private void createTitle() {
        if (this.titleView != null) {
            return;
        }
        titleView = new BoldTextView(getContext(), true, false);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel size from
        // getDimensionPixelSize.
        titleView.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.font_18));
        titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
        titleView.setMaxLines(1);
        titleView.setGravity(Gravity.CENTER);
    }

    /**
     * args[0] must be a String: a call with no arguments throws ArrayIndexOutOfBoundsException,
     * and a non-String throws ClassCastException. Call this once, because children cannot be added
     * twice.
     */
    public View buildLayout(Object... args) {
        if (backButton != null) {
            // The back button sits on the right in right-to-left layouts and on the left
            // otherwise, centred vertically.
            addView(backButton, LayoutParamsUtils.createMarginParams(ViewGroup.LayoutParams.WRAP_CONTENT, -1f, AppUtils.isRtl() ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0, 0, 0));
        }

        if (titleView != null) {
            addView(titleView, LayoutParamsUtils.createMarginParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, 0, 0, 0, 0));
            titleView.setText((String) args[0]);
        }
        if (dividerView != null) {
            addView(dividerView, LayoutParamsUtils.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
        }
        return this;
    }

    public AppCompatImageView getBackButton() {
        return backButton;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always 56 dp, and the width takes the parent's offered size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AppUtils.dp(56), MeasureSpec.EXACTLY));
    }
}
