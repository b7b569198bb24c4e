package ir.lorrilix.passenger.utils;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The Class LayoutParamsUtils, used to build an
 * appropriate layout-param based on given parameters
 */
public class LayoutParamsUtils {

    /**
     * Creates a FrameLayout.LayoutParams with the given parameters.
     * Note: the value passed for the parameters can either be a dp integer value
     * or one of the FrameLayout LayoutParams constants like LayoutParams.MATCH_PARENT
     *
     * @param width   The width of the layout in dp.
     * @param height The height of the layout in dp.
     * @param gravity The gravity of the view.
     * @param left    The left margin in dp.
     * @param top     The top margin in dp.
     * @param right   The right margin in dp.
     * @param bottom  The bottom margin in dp.
     * @return FrameLayout.LayoutParams
     */
    public static FrameLayout.LayoutParams createMarginParams(int width, float height, int gravity, float left, float top, float right, float bottom) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(toPixels(width), toPixels(height), gravity);
        // Margins are always converted as dp. Unlike width and height, negative margin values are
        // not passed through.
        params.setMargins(ScreenUtils.dpToPx(left), ScreenUtils.dpToPx(top), ScreenUtils.dpToPx(right), ScreenUtils.dpToPx(bottom));
        return params;
    }

    /**
     * Create layout-parameter with the given parameters.
     * Creates a FrameLayout.LayoutParams with the given parameters.
     * Note: the value passed for the parameters can either be a dp integer value
     * or one of the FrameLayout LayoutParams constants like LayoutParams.MATCH_PARENT
     *
     * @param width   The width of the layout in dp.
     * @param height The height of the layout in dp.
     * @param gravity The gravity of the view.
     * @return FrameLayout.LayoutParams
     */
    public static FrameLayout.LayoutParams createLayoutParams(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(toPixels(width), toPixels(height), gravity);
    }

    /**
     * Identical to createLayoutParams.
     */
    public static FrameLayout.LayoutParams createFrame(int width, int height, int gravity) {
        return createLayoutParams(width, height, gravity);
    }

    public static LinearLayout.LayoutParams createPixelMarginParams(int width, int height, int gravity, float left, float top, float right, float bottom) {
        // LinearLayout.LayoutParams has no gravity constructor, so gravity is assigned to the
        // field afterwards. Width and height still pass constants through toPixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(toPixels(width), toPixels(height));
        params.gravity = gravity;
        params.setMargins(ScreenUtils.dpToPx(left), ScreenUtils.dpToPx(top), ScreenUtils.dpToPx(right), ScreenUtils.dpToPx(bottom));
        return params;
    }

    private static int toPixels(float value) {
        // Negative values pass through unchanged, so MATCH_PARENT (-1) and WRAP_CONTENT (-2)
        // survive. Any other value is treated as dp and converted by ScreenUtils.dpToPx.
        return (int) (value < 0 ? value : ScreenUtils.dpToPx(value));
    }

}
