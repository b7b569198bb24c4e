/*
 * A full-size pull-to-refresh list: a RecyclerView nested inside a SwipeRefreshLayout. The
 * constructor creates both, and build nests them and attaches them. The two getters hand the views
 * to callers so they can set an adapter and a refresh listener.
 */
package ui.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ir.lorrilix.passenger.utils.LayoutParamsUtils;
import ir.hi.passenger.R;

public class TravelListView extends PaddedFrameLayout {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    public TravelListView(Context context) {
        super(context);

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.drawer_fragment_bg));

        createRefreshLayout();
        createRecyclerView();
    }


    private void createRefreshLayout() {
        if (refreshLayout != null) {
            return;
        }
        refreshLayout = new SwipeRefreshLayout(getContext());
    }

    private void createRecyclerView() {
        if (recyclerView != null) {
            return;
        }
        recyclerView = new RecyclerView(getContext());
        // A LinearLayoutManager built with only a context lays items out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public View build(Object... args) {
        // The list goes into the refresh layout first, then the refresh layout goes into this
        // view. Calling build again would throw, because both views already have parents.
        refreshLayout.addView(recyclerView, LayoutParamsUtils.createMarginParams(ViewGroup.LayoutParams.MATCH_PARENT, -1f, Gravity.TOP, 5, 10, 5, 5));
        addView(refreshLayout, LayoutParamsUtils.createMarginParams(ViewGroup.LayoutParams.MATCH_PARENT, -1f, Gravity.TOP, 0, 0, 0, 5));
        return this;
    }

    /**
     * These create-if-missing getters return the same instances that build attaches, since the
     * constructor already makes both views.
     */
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        createRefreshLayout();
        return refreshLayout;
    }

    public RecyclerView getTravelRecyclerView() {
        createRecyclerView();
        return recyclerView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions are forced to exactly the offered size, so the list fills whatever space
        // the parent gives.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
    }
}
