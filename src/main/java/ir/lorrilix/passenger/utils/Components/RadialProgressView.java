/*
 * Draws an indeterminate spinner: an arc that turns steadily while its sweep alternately grows and
 * shrinks. Each onDraw paints the arc with the current angles and then calls updateAnimation,
 * which advances the angles from elapsed wall-clock time and invalidates the view, so the view
 * keeps redrawing itself. Size, colour, stroke and fill come from XML attributes or from the
 * setters.
 */
package ir.lorrilix.passenger.utils.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import helpers.AppUtils;

import ir.hi.passenger.R;

public class RadialProgressView extends View {
    private Paint paint;
    private int size;
    private int color;
    /**
     * This value insets the arc bounds in onDraw and is set only from XML, so setStrokeSize
     * changes the painted width but not this inset.
     */
    private int strokeWidth;
    private long lastUpdateTime;
    private boolean useCenter = true;

    private RectF arcBounds = new RectF();
    private DecelerateInterpolator decelerateInterpolator;
    private AccelerateInterpolator accelerateInterpolator;
    private float startAngle = 0;
    private float sweepAngle = 0;

    private boolean growing;
    private float elapsed;


    public RadialProgressView(Context context) {

        super(context);
        size = AppUtils.dp(50);
        color = Color.BLACK;
        decelerateInterpolator = new DecelerateInterpolator();
        accelerateInterpolator = new AccelerateInterpolator();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(AppUtils.dp(5));
        paint.setColor(color);
    }

    public RadialProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadialProgressView, 0, 0);

        // Attributes are read by position in the RadialProgressView styleable: 0 colour, 1 fill, 2
        // size, 3 stroke width, 4 useCenter.
        size = (int) a.getDimension(2, AppUtils.dp(50));
        color = a.getColor(0, Color.BLACK);
        useCenter = a.getBoolean(4, true);

        decelerateInterpolator = new DecelerateInterpolator();
        accelerateInterpolator = new AccelerateInterpolator();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(a.getBoolean(1, false) ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        strokeWidth = (int) a.getDimension(3, AppUtils.dp(3));
        paint.setStrokeWidth(a.getDimension(3, AppUtils.dp(3)));
        paint.setColor(color);

        a.recycle();


    }

    private void updateAnimation() {
        long newTime = System.currentTimeMillis();
        long dt = newTime - lastUpdateTime;

        // Capping the step at 17 ms stops a long gap from making the arc jump, including the first
        // frame, when lastUpdateTime is still 0.
        if (dt > 17) dt = 17;
        lastUpdateTime = newTime;

        // The arc makes one full turn per 2000 ms, so a 17 ms step adds 3.06 degrees; whole turns
        // are then subtracted to keep startAngle below 360.
        startAngle += (360 * dt) / 2000.0f;

        int cycles = (int) (startAngle / 360);
        startAngle -= 360 * cycles;

        elapsed += dt;
        if (elapsed >= 500) elapsed = (float) 500;

        // Each phase lasts 500 ms: growing takes the sweep from 4 to 270 degrees, and shrinking
        // takes it from -266 back to 4.
        if (growing) {
            sweepAngle = 4 + 266 * accelerateInterpolator.getInterpolation(elapsed / 500);
        } else {
            sweepAngle = 4 + (-270) * (1 - decelerateInterpolator.getInterpolation(elapsed / 500));
        }

        if (elapsed == 500) {
            // At the end of growth the start jumps 270 degrees and the sweep turns negative, so
            // the arc covers nearly the same span from its far end and then shrinks toward it.
            if (growing) {
                startAngle += 270;
                sweepAngle = -266;
            }
            growing = !growing;
            elapsed = 0;
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres a square whose side is size minus strokeWidth; with width 200, size 50 and
        // strokeWidth 3, x is 77 and the right edge is 124.
        int x = (getMeasuredWidth() + strokeWidth + 1 - size) / 2;
        int y = (getMeasuredHeight() + strokeWidth + 1 - size) / 2;

        arcBounds.set(x, y, x + size - strokeWidth, y + size - strokeWidth);

        canvas.drawArc(arcBounds, startAngle, sweepAngle, useCenter, paint);
        updateAnimation();
    }

    public void setFill(boolean fill) {
        paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        invalidate();
    }

    public void setProgressColor(int color) {
        this.color = color;
        // Takes effect on the next frame, which updateAnimation already requests.
        paint.setColor(color);
    }

    public void setSize(int size) {
        this.size = AppUtils.dp(size);
        invalidate();
    }

    public void setStrokeSize(int size) {
        paint.setStrokeWidth(AppUtils.dp(size));
        invalidate();
    }

    public void setUseCenter(boolean value) {
        useCenter = value;
        invalidate();
    }
}
