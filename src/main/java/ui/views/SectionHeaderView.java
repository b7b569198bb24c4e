/*
 * A fixed-height section header: a container with a centred title at the top and a divider line at
 * the bottom. The constructor builds the container and both children once, and build attaches the
 * container. setTitleAndActive sets the text, switches the text colour and shows or hides the
 * divider to mark the section as active.
 */
package ui.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import helpers.AppUtils;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.LayoutParamsUtils;
import ir.hi.passenger.R;

public class SectionHeaderView extends FrameLayout {

    private FrameLayout container;
    private BoldTextView titleView;
    private FrameLayout dividerLine;

    public SectionHeaderView(Context context) {
        super(context);
        createContainer();
    }

    /**
     * createTitle and createDivider must run before the addView calls below, because those calls
     * use the fields they set.
     */
    private void createContainer(){
        if (container != null){
            return;
        }
        container = new FrameLayout(getContext());

        createTitle();
        createDivider();

        // The title's 52 plus the divider's 4 make up the 56 that build gives the container, so
        // the top-aligned title and the bottom-aligned divider do not overlap.
        container.addView(titleView, LayoutParamsUtils.createLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 52, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        container.addView(dividerLine, LayoutParamsUtils.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4, Gravity.BOTTOM));
    }

    private void createTitle() {
        if (this.titleView != null) {
            return;
        }
        titleView = new BoldTextView(getContext());
        titleView.setTextSize(14);
        titleView.setSingleLine();
        titleView.setMaxLines(1);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(getContext().getResources().getColor(R.color.black));
    }

    /**
     * Works any time after construction, since the constructor creates both views. Active gives
     * dark text and a visible divider; inactive gives light text and a GONE divider that takes no
     * space.
     */
    public void setTitleAndActive(boolean active, String title) {
        titleView.setText(title);
        titleView.setTextColor(
                getContext().getResources().getColor(active
                        ? R.color.textDarkColor
                        : R.color.textLightColor));
        dividerLine.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    /**
     * This method is public, but a second call returns early, so it cannot replace the divider
     * already added to the container.
     */
    public void createDivider() {
        if (this.dividerLine != null) {
            return;
        }
        dividerLine = new FrameLayout(getContext());
        dividerLine.setBackgroundColor(getContext().getResources().getColor(R.color.black));
    }

    public View build(Object... args) {
        addView(container, LayoutParamsUtils.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 56, Gravity.CENTER));
        return this;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always dp(56), whatever the parent offers; getSize on a plain pixel count
        // leaves the value unchanged.
        super.onMeasure(MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(AppUtils.dp(56)), MeasureSpec.EXACTLY));
    }

}
