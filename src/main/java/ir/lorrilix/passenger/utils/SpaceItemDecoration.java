/*
 * Adds horizontal gaps around RecyclerView items: spaceStart before the first item, spaceEnd after
 * the last and spaceBetween on inner sides, mirrored when the layout is right-to-left.
 */
package ir.lorrilix.passenger.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import helpers.AppUtils;

/**
 * Class SpaceItemDecoration, is a decorator
 * for item list
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spaceBetween ;
    private int spaceStart ;
    private int spaceEnd ;

    /**
     * Instantiates a new Space item decoration.
     *
     * @param spaceStart  the space start
     * @param spaceEnd    the space end
     * @param spaceBetween the space between
     */
    public SpaceItemDecoration(int spaceStart, int spaceEnd,  int spaceBetween){
        this.spaceEnd = spaceEnd;
        this.spaceStart = spaceStart;
        this.spaceBetween = spaceBetween;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // With a single item, left gets spaceEnd and right gets spaceStart, whatever the
        // direction.
        if (parent.getAdapter() != null && parent.getAdapter().getItemCount() == 1) {
            outRect.left = spaceEnd;
            outRect.right = spaceStart;
        } else {
            if (itemPosition == 0) {
                // In right-to-left layouts the first item's start side is on the right, so
                // spaceStart goes there.
                if (AppUtils.isRtl()) {
                    outRect.left = spaceBetween;
                    outRect.right = spaceStart;
                } else {
                    outRect.right = spaceBetween;
                    outRect.left = spaceStart;
                }
            } else if ((parent.getAdapter() != null) && (itemPosition == parent.getAdapter().getItemCount() - 1)) {
                if (AppUtils.isRtl()) {
                    outRect.left = spaceEnd;
                    outRect.right = spaceBetween;
                } else {
                    outRect.right = spaceEnd;
                    outRect.left = spaceBetween;
                }
            } else {
                // Middle items get spaceBetween on both sides, so neighbours are twice that apart:
                // a spaceBetween of 4 px gives an 8 px gap.
                outRect.left = outRect.right = spaceBetween;
            }
        }
    }

}
