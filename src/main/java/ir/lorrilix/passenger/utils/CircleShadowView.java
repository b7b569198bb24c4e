/*
 * Circular image view filled with a given color and drawn with a drop shadow. On API 21 and above
 * it uses an oval background with 4dp elevation. Below that it draws its own shadow through the
 * inner Shadow shape on a software layer, pads itself by the shadow width and enlarges its
 * measured size to match. Animation start and end callbacks are forwarded to an optional listener.
 */
package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

class CircleShadowView extends ImageView {

    private int shadowPadding;
    private Animation.AnimationListener animationListener;

    /**
     * Instantiates a new CircleShadowView.
     *
     * @param context       the context
     * @param color         the color
     * @param diameterScale the diameter scale
     */
    public CircleShadowView(Context context, int color, float diameterScale) {
        super(context);

        float density = getContext().getResources().getDisplayMetrics().density;

        // Sizes scale with screen density: a diameterScale of 20 at density 2 gives an 80 px
        // diameter, and the shadow padding is 3.5 × 2 = 7 px.
        int diameter = (int) (diameterScale * density * 2f);
        int shadowYOffset = (int) (1.75f * density);
        int shadowXOffset = (int) (0.0f * density);
        shadowPadding = (int) (3.5f * density);

        ShapeDrawable smallBg;

        if (supportsElevation()) {
            smallBg = new ShapeDrawable(new OvalShape());
            ViewCompat.setElevation(this, 4 * density);
        } else {
            Shadow sh = new Shadow(shadowPadding, diameter);
            smallBg = new ShapeDrawable(sh);
            // A software layer is needed for setShadowLayer to take effect on this shape's paint.
            ViewCompat.setLayerType(this, View.LAYER_TYPE_SOFTWARE, smallBg.getPaint());
            smallBg.getPaint().setShadowLayer(shadowPadding, shadowXOffset, shadowYOffset, 0x1E000000);
            int padding = shadowPadding;
            // Pads every side by the shadow width so content is inset from the shadow ring.
            setPadding(padding, padding, padding, padding);
        }

        // The fill color goes on the background's own paint, which the shape uses for the filled
        // circle.
        smallBg.getPaint().setColor(color);

        setBackgroundDrawable(smallBg);

    }

    /**
     * Supports elevation boolean.
     *
     * @return the boolean
     */
    private boolean supportsElevation() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Sets animation listener.
     *
     * @param listener the animation listener
     */
    public void setAnimationListener(Animation.AnimationListener listener) {
        animationListener = listener;
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListener != null) {
            // Forwards the view's current animation, which may be null.
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (!supportsElevation()) {
            // Makes room for the shadow on both sides: an 80 px measured width becomes 94 px with
            // 7 px padding.
            setMeasuredDimension(getMeasuredWidth() + shadowPadding * 2, getMeasuredHeight() + shadowPadding * 2);
        }
    }

    /**
     * Treats the argument as a color resource id and applies it to the
     * paint of the shape background.
     */
    @Override
    public void setBackgroundColor(int color) {
        if (getBackground() instanceof ShapeDrawable) {
            Resources res = getResources();
            ((ShapeDrawable) getBackground()).getPaint().setColor(res.getColor(color));
        }
    }

    private class Shadow extends OvalShape {

        private RadialGradient gradient;
        private Paint paint;
        private int shadowRadius;
        private int size;

        /**
         * Instantiates a new Shadow.
         *
         * @param shadowRadius the shadow radius
         * @param size         the size
         */
        public Shadow(int shadowRadius, int size) {
            paint = new Paint();
            this.shadowRadius = shadowRadius;
            this.size = size;
            // Gradient centered at (size/2, size/2) with radius shadowRadius, fading from
            // translucent black to transparent; CLAMP keeps the transparent edge color beyond that
            // radius.
            gradient = new RadialGradient(size / 2, size / 2, shadowRadius, new int[] {0x3D000000, Color.TRANSPARENT},
                    null, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            final int viewWidth = CircleShadowView.this.getWidth();
            final int viewHeight = CircleShadowView.this.getHeight();
            // The outer circle, of radius size/2 + shadowRadius, uses the gradient paint; the
            // inner circle uses the paint passed in, which carries the fill color.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (size / 2) + shadowRadius, this.paint);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, (size / 2), paint);
        }

    }

}
