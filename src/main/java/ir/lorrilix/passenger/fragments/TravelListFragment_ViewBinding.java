package ir.lorrilix.passenger.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.wang.avi.AVLoadingIndicatorView;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.RefreshLayoutCustom.SmartRefreshLayout;
import ir.hi.passenger.R;

import binding.ViewFinder;

public class TravelListFragment_ViewBinding implements Unbinder {
    private TravelListFragment target;

    public TravelListFragment_ViewBinding(TravelListFragment target, View source) {
        this.target = target;

        target.listview = ViewFinder.findRequiredViewAsType(source, R.id.tl_listView, "field 'listview'", ListView.class);
        target.relative_network = ViewFinder.findRequiredViewAsType(source, R.id.relative_network, "field 'relative_network'", LinearLayout.class);
        target.refresh_layout = ViewFinder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
        target.empty_list_message = ViewFinder.findRequiredViewAsType(source, R.id.travels_empty, "field 'empty_list_message'", RelativeLayout.class);
        target.progressDialog = ViewFinder.findRequiredViewAsType(source, R.id.tl_loding, "field 'progressDialog'", AVLoadingIndicatorView.class);
        target.no_travel_txt = ViewFinder.findRequiredViewAsType(source, R.id.travels_empty1, "field 'no_travel_txt'", BoldTextView.class);
    }

    @Override
    public void unbind() {
        TravelListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listview = null;
        target.relative_network = null;
        target.refresh_layout = null;
        target.empty_list_message = null;
        target.progressDialog = null;
        target.no_travel_txt = null;
    }
}
