package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * Button that swaps its label for a centered spinner while loading and disables clicks meanwhile.
 */
public class CustomDynamicButton extends AppCompatButton {

    private CircularProgressDrawable progressDrawable;
    private CharSequence idleText;
    private boolean loading;

    public CustomDynamicButton(Context context) {
        super(context);
    }

    public CustomDynamicButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDynamicButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        // Repeat calls return early so idleText is not overwritten with the empty loading label.
        if (this.loading == loading) {
            return;
        }
        this.loading = loading;
        if (loading) {
            idleText = getText();
            setText("");
            setEnabled(false);
            if (progressDrawable == null) {
                progressDrawable = new CircularProgressDrawable(getContext());
                progressDrawable.setStyle(CircularProgressDrawable.DEFAULT);
                // The spinner takes the text color when first created. Later text color changes
                // are not picked up.
                progressDrawable.setColorSchemeColors(getCurrentTextColor());
                // Lets the running animation redraw this view. verifyDrawable below must also
                // accept the drawable.
                progressDrawable.setCallback(this);
            }
            progressDrawable.start();
        } else {
            if (progressDrawable != null) {
                progressDrawable.stop();
            }
            setText(idleText);
            // Always re-enables, even if the button was disabled before loading began.
            setEnabled(true);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loading && progressDrawable != null) {
            // Half the shorter side, centered. A 200x80 button gets a 40x40 spinner at left 80,
            // top 20.
            int size = Math.min(getWidth(), getHeight()) / 2;
            int left = (getWidth() - size) / 2;
            int top = (getHeight() - size) / 2;
            progressDrawable.setBounds(left, top, left + size, top + size);
            progressDrawable.draw(canvas);
        }
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return who == progressDrawable || super.verifyDrawable(who);
    }
}
