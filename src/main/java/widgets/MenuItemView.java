package widgets;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.lorrilix.passenger.utils.BoldTextView;

/**
 * Menu row built in code: an icon, a label that takes the spare width, and an optional details
 * text.
 */
public class MenuItemView extends LinearLayout {

    private final ImageView iconView;
    private final BoldTextView labelView;
    private final BoldTextView detailsView;

    public MenuItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(16);
        setPadding(padding, dp(12), padding, dp(12));

        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(dp(24), dp(24)));

        labelView = new BoldTextView(context, false, true);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Zero width with weight 1 lets the label fill whatever the icon and details leave.
        LayoutParams labelParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        labelParams.setMarginStart(dp(16));
        addView(labelView, labelParams);

        detailsView = new BoldTextView(context, false, true);
        detailsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Hidden until setDetails is called, so rows without details give the label the full
        // width.
        detailsView.setVisibility(GONE);
        addView(detailsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void bind(String label, int iconRes) {
        labelView.setText(label);
        // Resource id 0 means no icon, and the icon then takes no space.
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
    }

    public void setDetails(String details) {
        detailsView.setText(details);
        detailsView.setVisibility(VISIBLE);
    }

    public void setbackground(int color) {
        setBackgroundColor(color);
    }

    public void setItemTextColor(int color) {
        labelView.setTextColor(color);
    }

    public CharSequence getLabel() {
        return labelView.getText();
    }

    /**
     * Rounds to the nearest pixel: 12 dp at density 2.625 is 31.5, which becomes 32.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
