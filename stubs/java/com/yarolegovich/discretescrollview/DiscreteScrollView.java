// Stand-in for yarolegovich's DiscreteScrollView (not served): a RecyclerView that snaps one item to the centre, transforms items by their distance from it and reports scroll start/end.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable T currentHolder, @Nullable T newCurrent);
    }

    private final List<ScrollStateChangeListener<ViewHolder>> scrollStateListeners = new ArrayList<>();
    private final CenterLayoutManager layoutManager;
    private SnapHelper snapHelper;
    private DiscreteScrollItemTransformer itemTransformer;
    private int itemTransitionTimeMillis = 150;
    private boolean slideOnFling;
    private int slideOnFlingThreshold = 2100;
    private int currentPosition = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new CenterLayoutManager(context);
        // setLayoutManager is not blocked here. The library throws if a caller sets another layout
        // manager.
        setLayoutManager(layoutManager);
        setClipToPadding(false);
        attachSnapHelper();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_DRAGGING) {
                    ViewHolder holder = findCurrentHolder();
                    if (holder != null) {
                        for (ScrollStateChangeListener<ViewHolder> l : scrollStateListeners) {
                            l.onScrollStart(holder, holder.getAdapterPosition());
                        }
                    }
                } else if (newState == SCROLL_STATE_IDLE) {
                    ViewHolder holder = findCurrentHolder();
                    if (holder != null) {
                        currentPosition = holder.getAdapterPosition();
                        for (ScrollStateChangeListener<ViewHolder> l : scrollStateListeners) {
                            l.onScrollEnd(holder, currentPosition);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                applyTransformation();
                ViewHolder current = currentPosition == NO_POSITION ? null : findViewHolderForAdapterPosition(currentPosition);
                ViewHolder next = findCurrentHolder();
                if (next != null && !scrollStateListeners.isEmpty()) {
                    float offset = positionOf(next.itemView);
                    for (ScrollStateChangeListener<ViewHolder> l : scrollStateListeners) {
                        l.onScroll(offset, currentPosition, next.getAdapterPosition(), current, next);
                    }
                }
            }
        });
    }

    private void attachSnapHelper() {
        if (snapHelper != null) {
            snapHelper.attachToRecyclerView(null);
        }
        snapHelper = slideOnFling ? new LinearSnapHelper() : new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewHolder> void addScrollStateChangeListener(@NonNull ScrollStateChangeListener<T> listener) {
        scrollStateListeners.add((ScrollStateChangeListener<ViewHolder>) listener);
    }

    public <T extends ViewHolder> void removeScrollStateChangeListener(@NonNull ScrollStateChangeListener<T> listener) {
        scrollStateListeners.remove(listener);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyTransformation();
    }

    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation.recyclerOrientation);
    }

    public void setSlideOnFling(boolean result) {
        slideOnFling = result;
        attachSnapHelper();
    }

    public void setSlideOnFlingThreshold(int threshold) {
        slideOnFlingThreshold = threshold;
    }

    public int getCurrentItem() {
        return currentPosition == NO_POSITION ? 0 : currentPosition;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int vx = Math.max(-slideOnFlingThreshold, Math.min(velocityX, slideOnFlingThreshold));
        int vy = Math.max(-slideOnFlingThreshold, Math.min(velocityY, slideOnFlingThreshold));
        return super.fling(vx, vy);
    }

    @Override
    public void scrollToPosition(int position) {
        currentPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View first = getChildCount() > 0 ? getChildAt(0) : null;
        if (first != null) {
            boolean horizontal = layoutManager.getOrientation() == HORIZONTAL;
            int pad = horizontal ? (getWidth() - first.getWidth()) / 2 : (getHeight() - first.getHeight()) / 2;
            pad = Math.max(pad, 0);
            // Overwrites the caller's padding on the scroll axis so that one item sits centred.
            // The library centres items in its own layout manager and leaves padding alone.
            if (horizontal && (getPaddingLeft() != pad || getPaddingRight() != pad)) {
                setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
            } else if (!horizontal && (getPaddingTop() != pad || getPaddingBottom() != pad)) {
                setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
            }
        }
        if (currentPosition == NO_POSITION && getAdapter() != null && getAdapter().getItemCount() > 0) {
            currentPosition = 0;
        }
        applyTransformation();
    }

    private float positionOf(View child) {
        boolean horizontal = layoutManager.getOrientation() == HORIZONTAL;
        float center = horizontal ? getWidth() / 2f : getHeight() / 2f;
        float childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
        float size = horizontal ? child.getWidth() : child.getHeight();
        if (size == 0) {
            return 0f;
        }
        return Math.max(-1f, Math.min(1f, (childCenter - center) / size));
    }

    private void applyTransformation() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            itemTransformer.transformItem(child, positionOf(child));
        }
    }

    @Nullable
    private ViewHolder findCurrentHolder() {
        View snap = snapHelper != null ? snapHelper.findSnapView(layoutManager) : null;
        return snap != null ? getChildViewHolder(snap) : null;
    }

    private class CenterLayoutManager extends LinearLayoutManager {

        CenterLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                    return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
                }

                @Override
                protected int calculateTimeForDeceleration(int dx) {
                    return itemTransitionTimeMillis;
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return 100f / displayMetrics.densityDpi;
                }
            };
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }
}
