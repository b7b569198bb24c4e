/*
 * Connects OptionsController's view fields to the views of an inflated layout and clears them
 * again. The constructor looks up each field by its resource id and expected type. unbind sets
 * those same fields to null, so the controller must not use them after unbinding.
 */
package ir.lorrilix.passenger.Controllers;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.hi.passenger.R;

import butterknife.internal.Utils;

public class OptionsController_ViewBinding implements Unbinder {
    private OptionsController target;

    /**
     * findRequiredViewAsType throws an exception naming the field when an id is missing from the
     * layout or the view has another type, so layout ids and field types must stay matched.
     */
    public OptionsController_ViewBinding(OptionsController target, View source) {
        this.target = target;

        target.second_destination_txt = Utils.findRequiredViewAsType(source, R.id.co_second_destination_btn, "field 'second_destination_txt'", BoldTextView.class);
        target.delivery_detail_btn = Utils.findRequiredViewAsType(source, R.id.co_delivery_detail_btn, "field 'delivery_detail_btn'", BoldTextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.co_options_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.travel_cost_txt = Utils.findRequiredViewAsType(source, R.id.co_travel_cost_txt, "field 'travel_cost_txt'", BoldTextView.class);
        target.co_travel_cost_toman = Utils.findRequiredViewAsType(source, R.id.co_travel_cost_toman, "field 'co_travel_cost_toman'", BoldTextView.class);
        target.submit_btn = Utils.findRequiredViewAsType(source, R.id.co_submit_btn, "field 'submit_btn'", CustomButton.class);
        target.travel_cost_loading = Utils.findRequiredViewAsType(source, R.id.co_travel_cost_loading, "field 'travel_cost_loading'", ProgressBar.class);
        target.co_back_btn = Utils.findRequiredViewAsType(source, R.id.co_back_btn, "field 'co_back_btn'", AppCompatImageView.class);
    }

    @Override
    public void unbind() {
        OptionsController target = this.target;
        // Clearing target first makes a second unbind call throw instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.second_destination_txt = null;
        target.delivery_detail_btn = null;
        target.mRecyclerView = null;
        target.travel_cost_txt = null;
        target.co_travel_cost_toman = null;
        target.submit_btn = null;
        target.travel_cost_loading = null;
        target.co_back_btn = null;
    }
}
