package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Bold is applied after super so a typeface from attributes or style keeps its family and only
 * gains weight.
 */
public class BoldEditText extends AppCompatEditText {

    public BoldEditText(Context context) {
        super(context);
        setTypeface(Typeface.create(getTypeface(), Typeface.BOLD));
    }

    public BoldEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.create(getTypeface(), Typeface.BOLD));
    }

    public BoldEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.create(getTypeface(), Typeface.BOLD));
    }
}
