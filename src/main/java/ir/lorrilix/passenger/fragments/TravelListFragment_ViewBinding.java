/*
 * Finds the six views of the travel list layout by id under a root view and stores them in
 * TravelListFragment's fields. unbind sets them back to null and may run only once per instance.
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.wang.avi.AVLoadingIndicatorView;

import ir.lorrilix.passenger.utils.BoldTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import ir.hi.passenger.R;

import butterknife.internal.Utils;

public class TravelListFragment_ViewBinding implements Unbinder {
    private TravelListFragment target;

    public TravelListFragment_ViewBinding(TravelListFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field if the id is missing or
        // the view has another type, so all six ids must exist in the layout.
        target.listview = Utils.findRequiredViewAsType(source, R.id.tl_listView, "field 'listview'", ListView.class);
        target.relative_network = Utils.findRequiredViewAsType(source, R.id.relative_network, "field 'relative_network'", LinearLayout.class);
        target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", SmartRefreshLayout.class);
        // empty_list_message is filled from id travels_empty, and progressDialog on the next line
        // from tl_loding.
        target.empty_list_message = Utils.findRequiredViewAsType(source, R.id.travels_empty, "field 'empty_list_message'", RelativeLayout.class);
        target.progressDialog = Utils.findRequiredViewAsType(source, R.id.tl_loding, "field 'progressDialog'", AVLoadingIndicatorView.class);
        target.no_travel_txt = Utils.findRequiredViewAsType(source, R.id.travels_empty1, "field 'no_travel_txt'", BoldTextView.class);
    }

    @Override
    public void unbind() {
        TravelListFragment target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these lines, the fragment's catch blocks absorb the NullPointerExceptions that
        // calls on these fields would raise.
        target.listview = null;
        target.relative_network = null;
        target.refresh_layout = null;
        target.empty_list_message = null;
        target.progressDialog = null;
        target.no_travel_txt = null;
    }
}
