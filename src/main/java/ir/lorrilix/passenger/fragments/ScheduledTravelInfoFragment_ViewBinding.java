/*
 * Connects each bound field of ScheduledTravelInfoFragment to its view in the inflated layout and
 * clears them again. The constructor looks up every view once from the source view and assigns it
 * to the fragment. unbind nulls the same fields and can run only once per binding. The fragment
 * creates it through ButterKnife.bind in onActivityCreated and calls unbind from onDestroyView.
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.hi.passenger.R;

import butterknife.internal.Utils;

public class ScheduledTravelInfoFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled; set to null by unbind, which marks the binding as
     * cleared.
     */
    private ScheduledTravelInfoFragment target;

    /**
     * Each lookup is required: if the id is missing from the layout, binding fails at once instead
     * of leaving a null field. The quoted text names the field in that error, and the view is cast
     * to the given class.
     */
    public ScheduledTravelInfoFragment_ViewBinding(ScheduledTravelInfoFragment target, View source) {
        this.target = target;

        target.scheduled_travel_info_back_btn = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_back_btn, "field 'scheduled_travel_info_back_btn'", ImageView.class);
        target.scheduled_travel_info_more_btn = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_more_btn, "field 'scheduled_travel_info_more_btn'", ImageView.class);
        target.scheduled_travel_info_driver_avatar = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_driver_avatar, "field 'scheduled_travel_info_driver_avatar'", ImageView.class);
        target.scheduled_travel_info_driver_name = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_driver_name, "field 'scheduled_travel_info_driver_name'", BoldTextView.class);
        target.scheduled_travel_info_car_model = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_car_model, "field 'scheduled_travel_info_car_model'", BoldTextView.class);
        target.scheduled_travel_info_date = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_date, "field 'scheduled_travel_info_date'", BoldTextView.class);
        target.scheduled_travel_info_code_txt = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_code_txt, "field 'scheduled_travel_info_code_txt'", BoldTextView.class);
        target.scheduled_travel_info_source = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_source, "field 'scheduled_travel_info_source'", BoldTextView.class);
        target.scheduled_travel_info_destination = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_destination, "field 'scheduled_travel_info_destination'", BoldTextView.class);
        target.scheduled_travel_info_cost_txt = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_cost_txt, "field 'scheduled_travel_info_cost_txt'", BoldTextView.class);
        target.scheduled_travel_info_discount_txt = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_discount_txt, "field 'scheduled_travel_info_discount_txt'", BoldTextView.class);
        target.scheduled_travel_info_second_destination = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_second_destination, "field 'scheduled_travel_info_second_destination'", BoldTextView.class);
        // Uses the untyped lookup because this field is declared as a plain View.
        target.bottom_travel_popup_car_base_line_pelak = Utils.findRequiredView(source, R.id.bottom_travel_popup_car_base_line_pelak, "field 'bottom_travel_popup_car_base_line_pelak'");
        target.btravel_info_car_base_bike = Utils.findRequiredViewAsType(source, R.id.travel_info_car_base_bike, "field 'btravel_info_car_base_bike'", BoldTextView.class);
        target.travel_info_car_code_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_car_code_txt, "field 'travel_info_car_code_txt'", BoldTextView.class);
        target.travel_info_car_base_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_car_base_txt, "field 'travel_info_car_base_txt'", BoldTextView.class);
        // The layout id is spelled differently from the field name, so this line is what connects
        // the two.
        target.travel_list_row_second_destination = Utils.findRequiredViewAsType(source, R.id.travel_ist_row_second_destination, "field 'travel_list_row_second_destination'", FrameLayout.class);
        target.scheduled_travel_info_delivey_detail = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_delivey_detail, "field 'scheduled_travel_info_delivey_detail'", BoldTextView.class);
        target.scheduled_travel_info_service_type_txt = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_service_type_txt, "field 'scheduled_travel_info_service_type_txt'", BoldTextView.class);
        target.scheduled_travel_info_finding_driver = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_finding_driver, "field 'scheduled_travel_info_finding_driver'", BoldTextView.class);
        // The RecyclerView field name does not follow its id, unlike most of the others.
        target.optionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.scheduled_travel_info_options_list, "field 'optionsRecyclerView'", RecyclerView.class);
        target.callPassengerBtn = Utils.findRequiredViewAsType(source, R.id.callPassengerBtn, "field 'callPassengerBtn'", AppCompatImageView.class);
        target.schedulesTravelInfoParent = Utils.findRequiredViewAsType(source, R.id.schedulesTravelInfoParent, "field 'schedulesTravelInfoParent'", FrameLayout.class);
         target.scheduled_travel_info_driver_detail=Utils.findRequiredViewAsType(source,R.id.scheduled_travel_info_driver_detail,"field 'scheduled_travel_info_driver_detail'",RelativeLayout.class);
    }

    /**
     * Clears every field assigned in the constructor so the fragment holds no views after its view
     * is destroyed.
     */
    @Override
    public void unbind() {
        ScheduledTravelInfoFragment target = this.target;
        // Clearing target first means a second unbind call fails here instead of touching the
        // fragment again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same fields in the same order as the constructor assigned them; a new bound
        // field needs a line in both places.
        target.scheduled_travel_info_back_btn = null;
        target.scheduled_travel_info_more_btn = null;
        target.scheduled_travel_info_driver_avatar = null;
        target.scheduled_travel_info_driver_name = null;
        target.scheduled_travel_info_car_model = null;
        target.scheduled_travel_info_date = null;
        target.scheduled_travel_info_code_txt = null;
        target.scheduled_travel_info_source = null;
        target.scheduled_travel_info_destination = null;
        target.scheduled_travel_info_cost_txt = null;
        target.scheduled_travel_info_discount_txt = null;
        target.scheduled_travel_info_second_destination = null;
        target.bottom_travel_popup_car_base_line_pelak = null;
        target.btravel_info_car_base_bike = null;
        target.travel_info_car_code_txt = null;
        target.travel_info_car_base_txt = null;
        target.travel_list_row_second_destination = null;
        target.scheduled_travel_info_delivey_detail = null;
        target.scheduled_travel_info_service_type_txt = null;
        target.scheduled_travel_info_finding_driver = null;
        target.optionsRecyclerView = null;
        target.callPassengerBtn = null;
        target.schedulesTravelInfoParent = null;
        target.scheduled_travel_info_driver_detail=null;
    }
}
