package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Adds no behaviour. Every constructor only forwards to the AppCompat base.
 */
public class CustomeEditText extends AppCompatEditText {

    public CustomeEditText(Context context) {
        super(context);
    }

    public CustomeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
