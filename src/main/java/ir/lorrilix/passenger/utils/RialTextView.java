package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class RialTextView extends AppCompatTextView {

    /**
     * Locale.US symbols keep comma grouping and ASCII digits whatever the device locale is.
     */
    private static final DecimalFormat RIAL_FORMAT = new DecimalFormat("#,###", DecimalFormatSymbols.getInstance(Locale.US));

    public RialTextView(Context context) {
        super(context);
    }

    public RialTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RialTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Every setText passes through formatting, including text set from XML.
        super.setText(formatRial(text), type);
    }

    public static CharSequence formatRial(CharSequence text) {
        if (text == null) {
            return null;
        }
        String digits = text.toString().replace(",", "").trim();
        // Any text that is not a plain integer once commas are removed is shown unchanged. The
        // 18-digit cap keeps Long.parseLong in range.
        if (digits.isEmpty() || digits.length() > 18 || !digits.matches("-?\\d+")) {
            return text;
        }
        // "1234567" shows as "1,234,567". "1,234" reformats the same. "007" shows as "7".
        return RIAL_FORMAT.format(Long.parseLong(digits));
    }
}
