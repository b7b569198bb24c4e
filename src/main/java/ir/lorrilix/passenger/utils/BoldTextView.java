package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BoldTextView extends AppCompatTextView {

    public BoldTextView(Context context) {
        // Defaults to bold text that may wrap over several lines.
        this(context, true, false);
    }

    public BoldTextView(Context context, boolean bold, boolean singleLine) {
        super(context);
        setBold(bold);
        if (singleLine) {
            setSingleLine(true);
        }
    }

    /**
     * Views inflated from XML always start bold. Call setBold(false) to undo.
     */
    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBold(true);
    }

    public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBold(true);
    }

    public void setBold(boolean bold) {
        setTypeface(Typeface.create(getTypeface(), bold ? Typeface.BOLD : Typeface.NORMAL));
    }

    public void setIconDrawables(int left, int top, int right, int bottom) {
        // Arguments are drawable resource ids. 0 leaves that side empty.
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }
}
