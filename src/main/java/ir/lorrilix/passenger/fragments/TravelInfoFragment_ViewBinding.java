/*
 * Looks up each view of the travel-info layout by its resource id under a given root view and
 * stores it in the matching field of a TravelInfoFragment, then sets those same fields back to
 * null on unbind. The constructor does every lookup at once, so the root must already contain all
 * of the listed ids. Once unbind has run, the fragment holds no reference to these views. An
 * instance may be unbound only once, and a second call throws.
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.hi.passenger.R;

import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder, so whoever holds this object can release all of the
 * fragment's view references with a single unbind call.
 */
public class TravelInfoFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. It is set in the constructor and cleared to null in
     * unbind, which is how a repeated unbind is detected.
     */
    private TravelInfoFragment target;

    /**
     * Each lookup goes through ButterKnife's Utils. It throws IllegalStateException naming the
     * quoted field when the id is absent under source or the view is not of the requested class. A
     * layout missing any one of these ids therefore fails here, not later as a null field.
     */
    public TravelInfoFragment_ViewBinding(TravelInfoFragment target, View source) {
        this.target = target;

        // The lookups are independent, so their order does not change the result. A failing lookup
        // does stop the constructor, though, and leaves every field after it unset.
        target.ab_main_title = Utils.findRequiredViewAsType(source, R.id.ab_main_title, "field 'ab_main_title'", BoldTextView.class);
        // The field name and the id differ here: the view found is the one with id
        // ab_main_back_btn. Renaming that id in the layout must be matched on this line, whatever
        // the field is called.
        target.travel_info_back_btn = Utils.findRequiredViewAsType(source, R.id.ab_main_back_btn, "field 'travel_info_back_btn'", ImageView.class);
        target.travelRowHeaderFrameLayout = Utils.findRequiredViewAsType(source, R.id.travelRowHeaderFrameLayout, "field 'travelRowHeaderFrameLayout'", FrameLayout.class);
        target.circle3 = Utils.findRequiredViewAsType(source, R.id.circle3, "field 'circle3'", AppCompatImageView.class);
        target.travel_info_driver_image = Utils.findRequiredViewAsType(source, R.id.travel_info_driver_image, "field 'travel_info_driver_image'", AppCompatImageView.class);
        target.travel_info_car_base_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_car_base_txt, "field 'travel_info_car_base_txt'", BoldTextView.class);
        target.travel_info_car_code_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_car_code_txt, "field 'travel_info_car_code_txt'", BoldTextView.class);
        target.travel_info_driver_car_name = Utils.findRequiredViewAsType(source, R.id.travel_info_driver_car_name, "field 'travel_info_driver_car_name'", BoldTextView.class);
        target.travel_info_popup_airconditioner_btn_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_airconditioner_btn_txt, "field 'travel_info_popup_airconditioner_btn_txt'", BoldTextView.class);
        target.travel_info_popup_airconditioner_img = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_airconditioner_img, "field 'travel_info_popup_airconditioner_img'", AppCompatImageView.class);
        target.travel_info_popup_hasoverload_btn_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_hasoverload_btn_txt, "field 'travel_info_popup_hasoverload_btn_txt'", BoldTextView.class);
        target.travel_info_popup_hasoverload_img = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_hasoverload_img, "field 'travel_info_popup_hasoverload_img'", AppCompatImageView.class);
        target.travel_info_driver_name = Utils.findRequiredViewAsType(source, R.id.travel_info_driver_name, "field 'travel_info_driver_name'", BoldTextView.class);
        target.travel_info_travel_code_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_travel_code_txt, "field 'travel_info_travel_code_txt'", BoldTextView.class);
        target.tlr_travel_status = Utils.findRequiredViewAsType(source, R.id.tlr_travel_status, "field 'tlr_travel_status'", BoldTextView.class);
        // Another name mismatch: travel_info_source_txt is filled from the view with id
        // travel_ist_row_source_value.
        target.travel_info_source_txt = Utils.findRequiredViewAsType(source, R.id.travel_ist_row_source_value, "field 'travel_info_source_txt'", BoldTextView.class);
        target.travel_ist_row_destination_value = Utils.findRequiredViewAsType(source, R.id.travel_ist_row_destination_value, "field 'travel_ist_row_destination_value'", BoldTextView.class);
        target.travel_info_pay_type_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_pay_type_txt, "field 'travel_info_pay_type_txt'", BoldTextView.class);
        target.travel_info_cost_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_cost_txt, "field 'travel_info_cost_txt'", BoldTextView.class);
        // travel_info_discount_txt reads the view with id travel_info_discount_value_txt.
        target.travel_info_discount_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_discount_value_txt, "field 'travel_info_discount_txt'", BoldTextView.class);
        // Bound from travel_ist_row_second_destination_value. The FrameLayout on the next line is
        // the row container with its own id, so the text and its row are two separate views.
        target.travel_info_second_destination_txt = Utils.findRequiredViewAsType(source, R.id.travel_ist_row_second_destination_value, "field 'travel_info_second_destination_txt'", BoldTextView.class);
        target.travel_ist_row_second_destination = Utils.findRequiredViewAsType(source, R.id.travel_ist_row_second_destination, "field 'travel_ist_row_second_destination'", FrameLayout.class);
        target.travel_info_popup_is_two_way_btn_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_is_two_way_btn_txt, "field 'travel_info_popup_is_two_way_btn_txt'", BoldTextView.class);
        target.travel_info_popup_is_two_way_img = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_is_two_way_img, "field 'travel_info_popup_is_two_way_img'", AppCompatImageView.class);
        target.travel_info_popup_stop_time_btn_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_stop_time_btn_txt, "field 'travel_info_popup_stop_time_btn_txt'", BoldTextView.class);
        target.travel_info_popup_stop_time_btn = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_stop_time_btn, "field 'travel_info_popup_stop_time_btn'", FrameLayout.class);
        target.travel_info_popup_airconditioner_btn = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_airconditioner_btn, "field 'travel_info_popup_airconditioner_btn'", FrameLayout.class);
        target.travel_info_popup_hasoverload_btn = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_hasoverload_btn, "field 'travel_info_popup_hasoverload_btn'", FrameLayout.class);
        target.travel_info_popup_stop_time_img = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_stop_time_img, "field 'travel_info_popup_stop_time_img'", AppCompatImageView.class);
        target.travel_info_popup_discount_code_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_discount_code_txt, "field 'travel_info_popup_discount_code_txt'", BoldTextView.class);
        target.travel_info_popup_discount_code_img = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_discount_code_img, "field 'travel_info_popup_discount_code_img'", AppCompatImageView.class);
        target.travel_info_service_type_txt = Utils.findRequiredViewAsType(source, R.id.travel_info_service_type_txt, "field 'travel_info_service_type_txt'", BoldTextView.class);
        // This uses plain findRequiredView with no class check, so the field gets a View of
        // whatever type the layout declares. The field's declared type must be View or a supertype
        // for this assignment to compile.
        target.bottom_travel_popup_car_base_line_pelak = Utils.findRequiredView(source, R.id.bottom_travel_popup_car_base_line_pelak, "field 'bottom_travel_popup_car_base_line_pelak'");
        // The field is named btravel_info_car_base_bike while the id is travel_info_car_base_bike.
        target.btravel_info_car_base_bike = Utils.findRequiredViewAsType(source, R.id.travel_info_car_base_bike, "field 'btravel_info_car_base_bike'", BoldTextView.class);
        // Filled from the id tlr_date_time_txt, which carries the same tlr_ prefix as
        // tlr_travel_status above, not the field's travel_info_ prefix.
        target.travel_info_date_time_txt = Utils.findRequiredViewAsType(source, R.id.tlr_date_time_txt, "field 'travel_info_date_time_txt'", BoldTextView.class);
        // The options RecyclerView is found under id travel_info_popup_options_list. No adapter or
        // layout manager is set on it here.
        target.optionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_options_list, "field 'optionsRecyclerView'", RecyclerView.class);
        target.travel_info_delivey_detail = Utils.findRequiredViewAsType(source, R.id.travel_info_delivey_detail, "field 'travel_info_delivey_detail'", BoldTextView.class);
        target.travel_info_popup_options_layout = Utils.findRequiredViewAsType(source, R.id.travel_info_popup_options_layout, "field 'travel_info_popup_options_layout'", LinearLayout.class);
        // The parent FrameLayout is looked up last, like any child. A findViewById-based lookup
        // also matches source itself if source carries this id.
        target.travelInfoParent = Utils.findRequiredViewAsType(source, R.id.travelInfoParent, "field 'travelInfoParent'", FrameLayout.class);
    }

    /**
     * Clears every field the constructor set. After this, the fragment's view fields are null, and
     * any direct use of them throws NullPointerException.
     */
    @Override
    public void unbind() {
        // Copied to a local first, because the field is nulled on the next lines and the
        // assignments below still need the fragment.
        TravelInfoFragment target = this.target;
        // On a second unbind, target is already null and this throws, so each instance must be
        // unbound exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that this binding no longer holds the fragment once unbind
        // returns.
        this.target = null;

        // Nulls the same 39 fields in the order the constructor assigned them. A field added to
        // the constructor must also be added here, or its view stays referenced.
        target.ab_main_title = null;
        target.travel_info_back_btn = null;
        target.travelRowHeaderFrameLayout = null;
        target.circle3 = null;
        target.travel_info_driver_image = null;
        target.travel_info_car_base_txt = null;
        target.travel_info_car_code_txt = null;
        target.travel_info_driver_car_name = null;
        target.travel_info_popup_airconditioner_btn_txt = null;
        target.travel_info_popup_airconditioner_img = null;
        target.travel_info_popup_hasoverload_btn_txt = null;
        target.travel_info_popup_hasoverload_img = null;
        target.travel_info_driver_name = null;
        target.travel_info_travel_code_txt = null;
        target.tlr_travel_status = null;
        target.travel_info_source_txt = null;
        target.travel_ist_row_destination_value = null;
        target.travel_info_pay_type_txt = null;
        target.travel_info_cost_txt = null;
        target.travel_info_discount_txt = null;
        target.travel_info_second_destination_txt = null;
        target.travel_ist_row_second_destination = null;
        target.travel_info_popup_is_two_way_btn_txt = null;
        target.travel_info_popup_is_two_way_img = null;
        target.travel_info_popup_stop_time_btn_txt = null;
        target.travel_info_popup_stop_time_btn = null;
        target.travel_info_popup_airconditioner_btn = null;
        target.travel_info_popup_hasoverload_btn = null;
        target.travel_info_popup_stop_time_img = null;
        target.travel_info_popup_discount_code_txt = null;
        target.travel_info_popup_discount_code_img = null;
        target.travel_info_service_type_txt = null;
        target.bottom_travel_popup_car_base_line_pelak = null;
        target.btravel_info_car_base_bike = null;
        target.travel_info_date_time_txt = null;
        target.optionsRecyclerView = null;
        target.travel_info_delivey_detail = null;
        target.travel_info_popup_options_layout = null;
        target.travelInfoParent = null;
    }
}
