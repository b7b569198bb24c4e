/*
 * A white, full-size view that centres one bold line of message text passed in at construction.
 * build runs the onPrepare hook and then attaches the text.
 */
package ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import ir.lorrilix.passenger.utils.LayoutParamsUtils;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.hi.passenger.R;

public class MessageView extends PaddedFrameLayout {

    private BoldTextView messageText;

    public MessageView(Context context, String message) {
        super(context);
        setBackgroundColor(Color.WHITE);
        createMessage(message);
    }

    private void createMessage(String message) {
        if (messageText != null) {
            return;
        }
        messageText = new BoldTextView(getContext());
        // getDimension returns pixels, so the size is set with the pixel unit to keep it from
        // being scaled a second time.
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.font_16));
        messageText.setTextColor(0xFF545454);
        messageText.setText(message);
        messageText.setGravity(Gravity.CENTER);
    }

    public View build(Object... args) {
        // onPrepare runs before the text is added, so a subclass can act before the text is
        // attached.
        onPrepare();
        addView(messageText, LayoutParamsUtils.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    /**
     * Empty here; build calls it on each call.
     */
    public void onPrepare() {

    }
}
