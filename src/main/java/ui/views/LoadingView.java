/*
 * A white strip with a fixed 65 dp height and a small centred progress indicator. The constructor
 * creates and styles the indicator, and build attaches it.
 */
package ui.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import helpers.AppUtils;
import ir.lorrilix.passenger.utils.LayoutParamsUtils;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;

public class LoadingView extends PaddedFrameLayout {

    private RadialProgressView progressView;

    public LoadingView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);

        createProgress();
    }

    private void createProgress() {
        if (progressView != null) {
            return;
        }
        progressView = new RadialProgressView(getContext());
        progressView.setClickable(true);
        progressView.setFill(false);
        progressView.setProgressColor(0xFF545454);
        // 65 - 15 gives the indicator a size of 50, against the strip's fixed 65 dp height.
        progressView.setSize(65 - 15);
        progressView.setStrokeSize(4);
        progressView.setUseCenter(false);
        // translationZ exists only from Lollipop on, so older devices skip the elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressView.setTranslationZ(AppUtils.dp(3));
        }
    }

    public View build(Object... args) {
        addView(progressView, LayoutParamsUtils.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width takes the parent's offered size. The height is always dp(65), whatever the
        // parent asks for.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AppUtils.dp(65), MeasureSpec.EXACTLY));
    }
}
