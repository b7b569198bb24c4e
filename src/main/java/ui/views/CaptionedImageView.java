package ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import ir.hi.passenger.R;

/** An icon button that shows its content description as a word under its icon. */
public class CaptionedImageView extends AppCompatImageView {

    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bottom padding from before the caption strip was added; it stays -1 until the first non-null
     * description.
     */
    private int bottomPadding = -1;

    public CaptionedImageView(Context context) {
        this(context, null);
    }

    public CaptionedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wordPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        wordPaint.setColor(ContextCompat.getColor(context, R.color.textNormalColor));
        wordPaint.setTextAlign(Paint.Align.CENTER);
        // Applies a description inflated from XML again, now that wordPaint exists.
        setContentDescription(getContentDescription());
    }

    @Override
    public void setContentDescription(CharSequence word) {
        super.setContentDescription(word);
        if (wordPaint == null || word == null) return; // the View constructor sets it before the paint exists
        // Captured once, so repeated calls add one caption line to the original padding instead of
        // stacking it.
        if (bottomPadding < 0) bottomPadding = getPaddingBottom();
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottomPadding + (int) Math.ceil(wordPaint.getFontSpacing()));
        // Wide enough for the whole word plus the horizontal padding.
        setMinimumWidth((int) Math.ceil(wordPaint.measureText(word.toString())) + getPaddingLeft() + getPaddingRight());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word == null) return;
        float x = getWidth() / 2f;
        // Places the baseline so the text's descent ends just above the original bottom padding.
        float y = getHeight() - bottomPadding - wordPaint.descent();
        canvas.save();
        canvas.rotate(-getRotation(), x, y + (wordPaint.ascent() + wordPaint.descent()) / 2); // upright when the icon is turned
        canvas.drawText(word.toString(), x, y, wordPaint);
        canvas.restore();
    }
}
