package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds the same four offsets to every item. The gap between neighbours is therefore bottom plus
 * top, or right plus left.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int leftSpacing;
    private int rightSpacing;
    private int topSpacing;
    private int bottomSpacing;
    private Context context;

    /**
     * set spacing between items (in DP).
     *
     * @param context     context
     * @param leftSpacing spacing for left side of item
     * @param topSpacing  spacing for top side of item
     */
    public SpacingItemDecoration(Context context, int leftSpacing, int topSpacing, int rightSpacing, int bottomSpacing) {
        this.context = context;
        this.leftSpacing = leftSpacing;
        this.topSpacing = topSpacing;
        this.rightSpacing = rightSpacing;
        this.bottomSpacing = bottomSpacing;
    }


    /**
     * convert dp to px
     *
     * @param valueInDp spacing in dp
     * @return result in px
     */
    public int dpToPx(int valueInDp) {
        float space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                (float) valueInDp, context.getResources().getDisplayMetrics());
        // Truncates, unlike ScreenUtils.dpToPx, which rounds up. For example, 3 dp at density
        // 2.625 gives 7.875, which becomes 7 px.
        return (int) space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Converted on each call using the context's current display metrics.
        outRect.top = dpToPx(topSpacing);
        outRect.bottom = dpToPx(bottomSpacing);
        outRect.right = dpToPx(rightSpacing);
        outRect.left = dpToPx(leftSpacing);
    }
}
