package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

/**
 * Pull-up refresh. When the content can't scroll further down, an upward drag past triggerDistance
 * shows a bottom spinner and notifies the listener.
 */
public class SwipeRefreshLayoutBottom extends FrameLayout {

    public interface BottomRefreshListener {
        void onRefresh();
    }

    private final ImageView progressView;
    private final CircularProgressDrawable progress;
    private final int touchSlop;
    private final int triggerDistance;
    private BottomRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public SwipeRefreshLayoutBottom(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayoutBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movements within the slop count as taps, not drags.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        // 64dp. At density 2.0 this is 128px of upward movement.
        triggerDistance = (int) (64 * density);
        progress = new CircularProgressDrawable(context);
        progress.setStyle(CircularProgressDrawable.DEFAULT);
        progressView = new ImageView(context);
        progressView.setImageDrawable(progress);
        progressView.setVisibility(GONE);
        int size = (int) (40 * density);
        LayoutParams lp = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (16 * density);
        // The spinner becomes a child itself. getTarget skips it to find the content.
        addView(progressView, lp);
    }

    public void setOnRefreshListener(BottomRefreshListener listener) {
        this.listener = listener;
    }

    public void setColorSchemeResources(int... colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        progress.setColorSchemeColors(colors);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        // While refreshing, both touch handlers return false. The caller must call
        // setRefreshing(false) before another pull can start.
        this.refreshing = refreshing;
        if (refreshing) {
            progressView.setVisibility(VISIBLE);
            // Keeps the spinner drawn above content added later. getTarget does not depend on
            // child order.
            progressView.bringToFront();
            progress.start();
        } else {
            progress.stop();
            progressView.setVisibility(GONE);
        }
    }

    /**
     * First child other than the spinner counts as the scrollable content. Returns null if there
     * is none.
     */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != progressView) {
                return child;
            }
        }
        return null;
    }

    private boolean canChildScrollDown() {
        View target = getTarget();
        // Direction 1 asks whether the content can scroll toward its bottom. With no content
        // child, pulls are always allowed.
        return target != null && target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Leaves touches to the child while it can still scroll down or a refresh is running.
        if (!isEnabled() || refreshing || canChildScrollDown()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // downY minus the current y is positive when the finger moves up.
                if (downY - ev.getY() > touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true takes the rest of the gesture away from the child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claims the gesture so the later MOVE and UP events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (downY - ev.getY() > touchSlop) {
                    dragging = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Fires only on release, and only if the finger passed the slop and ended more
                // than triggerDistance above the start.
                if (dragging && downY - ev.getY() > triggerDistance) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return dragging;
    }
}
