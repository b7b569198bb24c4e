/*
 * Connects each @BindView field of a TravelPopUpController to its view in the inflated layout and
 * clears those fields again on unbind. The constructor looks up every id under the given source
 * view and fails at once if one is absent or of the wrong type. TravelPopUpController receives the
 * instance as the Unbinder returned by ButterKnife.bind in createView and calls unbind from
 * onDestroy.
 */
package ir.lorrilix.passenger.Controllers;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.hi.passenger.R;

import butterknife.internal.Utils;

public class TravelPopUpController_ViewBinding implements Unbinder {
  private TravelPopUpController target;

  public TravelPopUpController_ViewBinding(TravelPopUpController target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is not found under source or the view
    // is not of the given class. The quoted field name only feeds that error message.
    target.bottom_travel_popup_car_code_txt = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_car_code_txt, "field 'bottom_travel_popup_car_code_txt'", TextView.class);
    target.bottom_travel_popup_car_base_txt = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_car_base_txt, "field 'bottom_travel_popup_car_base_txt'", TextView.class);
    target.bottom_travel_popup_car_base_bike = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_car_base_bike, "field 'bottom_travel_popup_car_base_bike'", TextView.class);
    target.bottom_travel_popup_cost_txt = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_cost_txt, "field 'bottom_travel_popup_cost_txt'", TextView.class);
    target.bottom_travel_popup_discount_code_btn = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_discount_code_btn, "field 'bottom_travel_popup_discount_code_btn'", TextView.class);
    target.choose_car_dialog_status_container = Utils.findRequiredViewAsType(source, R.id.choose_car_dialog_status_container, "field 'choose_car_dialog_status_container'", RelativeLayout.class);
    target.bottom_travel_popup_plak_lay = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_plak_lay, "field 'bottom_travel_popup_plak_lay'", RelativeLayout.class);
    // Kept as a plain View, so only presence is checked, not type.
    target.bottom_travel_popup_car_base_line_pelak = Utils.findRequiredView(source, R.id.bottom_travel_popup_car_base_line_pelak, "field 'bottom_travel_popup_car_base_line_pelak'");
    // The field name and the id differ: this field is filled from
    // bottom_travel_popup_driver_car_model.
    target.bottom_travel_popup_car_model_txt = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_driver_car_model, "field 'bottom_travel_popup_car_model_txt'", TextView.class);
    target.bottom_travel_popup_call_btn = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_call_btn, "field 'bottom_travel_popup_call_btn'", BoldTextView.class);
    target.bottom_travel_popup_driver_name = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_driver_name, "field 'bottom_travel_popup_driver_name'", TextView.class);
    target.bottom_travel_popup_pay_btn = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_pay_btn, "field 'bottom_travel_popup_pay_btn'", BoldTextView.class);
    target.bottom_travel_popup_driver_img = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_driver_img, "field 'bottom_travel_popup_driver_img'", ImageView.class);
    target.bottom_travel_popup_my_location_btn = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_my_location_btn, "field 'bottom_travel_popup_my_location_btn'", FrameLayout.class);
    // The options field is filled from the bottom_travel_popup_more_btn id.
    target.bottom_travel_popup_options_btn = Utils.findRequiredViewAsType(source, R.id.bottom_travel_popup_more_btn, "field 'bottom_travel_popup_options_btn'", BoldTextView.class);
  }

  @Override
  public void unbind() {
    TravelPopUpController target = this.target;
    // Clearing target before the fields makes a second unbind throw, so each bind may be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the controller's reference to every bound view.
    target.bottom_travel_popup_car_code_txt = null;
    target.bottom_travel_popup_car_base_txt = null;
    target.bottom_travel_popup_car_base_bike = null;
    target.bottom_travel_popup_cost_txt = null;
    target.bottom_travel_popup_discount_code_btn = null;
    target.choose_car_dialog_status_container = null;
    target.bottom_travel_popup_plak_lay = null;
    target.bottom_travel_popup_car_base_line_pelak = null;
    target.bottom_travel_popup_car_model_txt = null;
    target.bottom_travel_popup_call_btn = null;
    target.bottom_travel_popup_driver_name = null;
    target.bottom_travel_popup_pay_btn = null;
    target.bottom_travel_popup_driver_img = null;
    target.bottom_travel_popup_my_location_btn = null;
    target.bottom_travel_popup_options_btn = null;
  }
}
