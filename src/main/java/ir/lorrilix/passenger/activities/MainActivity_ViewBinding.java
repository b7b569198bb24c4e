/*
 * Fills the main screen's view fields from a root view and empties them again on unbind. The
 * constructor resolves one field after another. Most fields use findRequiredViewAsType, which
 * throws IllegalStateException with the quoted field description when the id is missing from
 * source or the view is not of the requested type. The last three use findOptionalViewAsType,
 * which leaves the field null when the id is absent, so a layout without those views still binds.
 * unbind may be called only once, and it nulls every field the constructor set, in the same order.
 */
package ir.lorrilix.passenger.activities;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import com.yarolegovich.discretescrollview.DiscreteScrollView;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.RialTextView;
import ir.hi.passenger.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the double-unbind check depends on it becoming null
   * afterwards.
   */
  private MainActivity target;

  /**
   * source must be the inflated tree that holds every required id. Binding stops at the first
   * missing or mistyped view and throws, leaving earlier fields assigned and later ones untouched.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The quoted string only feeds the exception message and plays no part in finding the view, so
    // editing it changes nothing but error text.
    target.debug = Utils.findRequiredViewAsType(source, R.id.debug, "field 'debug'", BoldTextView.class);
    target.app_start_loading_layout_try_txt = Utils.findRequiredViewAsType(source, R.id.app_start_loading_layout_try_txt, "field 'app_start_loading_layout_try_txt'", BoldTextView.class);
    target.app_start_loading_layout = Utils.findRequiredViewAsType(source, R.id.app_start_loading_layout, "field 'app_start_loading_layout'", FrameLayout.class);
    // Custom types such as RadialProgressView, BoldTextView, RialTextView and CustomButton are
    // checked like any other type; if the XML uses a plain TextView for one of them, binding
    // throws.
    target.app_start_loading = Utils.findRequiredViewAsType(source, R.id.app_start_loading, "field 'app_start_loading'", RadialProgressView.class);
    target.logoImageView = Utils.findRequiredViewAsType(source, R.id.logoImageView, "field 'logoImageView'", AppCompatImageView.class);
    target.loading_content = Utils.findRequiredViewAsType(source, R.id.loading_content, "field 'loading_content'", RelativeLayout.class);
    target.ab_center_txt = Utils.findRequiredViewAsType(source, R.id.ab_center_txt, "field 'ab_center_txt'", BoldTextView.class);
    target.request_travel_popup_request_btn = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_request_btn, "field 'request_travel_popup_request_btn'", BoldTextView.class);
    target.request_travel_popup_scheduled_btn = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_scheduled_btn, "field 'request_travel_popup_scheduled_btn'", FrameLayout.class);
    // findRequiredView does no type cast, so any View works for travel_req_line; it fails only
    // when the id is absent.
    target.travel_req_line = Utils.findRequiredView(source, R.id.travel_req_line, "field 'travel_req_line'");
    target.request_travel_popup_scheduled_img = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_scheduled_img, "field 'request_travel_popup_scheduled_img'", AppCompatImageView.class);
    // The favorite-location binding looks up this same id too; each binding searches only its own
    // source tree, so the two never collide.
    target.source_destination_chooser_marker_img = Utils.findRequiredViewAsType(source, R.id.source_destination_chooser_marker_img, "field 'source_destination_chooser_marker_img'", ImageView.class);
    target.request_travel_popup = Utils.findRequiredViewAsType(source, R.id.request_travel_popup, "field 'request_travel_popup'", LinearLayout.class);
    target.request_travel_popup_cost_txt = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_cost_txt, "field 'request_travel_popup_cost_txt'", RialTextView.class);
    target.request_travel_popup_bottom_view_container = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_bottom_view_container, "field 'request_travel_popup_bottom_view_container'", LinearLayout.class);
    // The id and the field name differ here and on the next line:
    // request_travel_popup_cost_unit_txt fills request_travel_popup_cost_unit, and
    // request_travel_popup_discount_txt fills request_travel_popup_discounted_txt. A rename on
    // either side means editing this mapping.
    target.request_travel_popup_cost_unit = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_cost_unit_txt, "field 'request_travel_popup_cost_unit'", BoldTextView.class);
    target.request_travel_popup_discounted_txt = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_discount_txt, "field 'request_travel_popup_discounted_txt'", RialTextView.class);
    target.request_travel_popup_more_btn = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_more_btn, "field 'request_travel_popup_more_btn'", FrameLayout.class);
    target.request_travel_popup_discount_btn = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_discount_btn, "field 'request_travel_popup_discount_btn'", FrameLayout.class);
    target.main_page_layout = Utils.findRequiredViewAsType(source, R.id.main_page_layout, "field 'main_page_layout'", PercentRelativeLayout.class);
    target.drawer_icon = Utils.findRequiredViewAsType(source, R.id.drawer_icon, "field 'drawer_icon'", AppCompatImageView.class);
    target.drawer_header = Utils.findRequiredViewAsType(source, R.id.drawer_header, "field 'drawer_header'", RelativeLayout.class);
    target.ab_cancel_btn = Utils.findRequiredViewAsType(source, R.id.ab_cancel_btn, "field 'ab_cancel_btn'", BoldTextView.class);
    target.map_search_btn = Utils.findRequiredViewAsType(source, R.id.map_search_btn, "field 'map_search_btn'", AppCompatImageView.class);
    target.ab_support_btn = Utils.findRequiredViewAsType(source, R.id.ab_support_btn, "field 'ab_support_btn'", BoldTextView.class);
    // The drawer ids carry an am_ prefix, and list_item_drawer fills drawerListView, so trace
    // these fields by id rather than by field name.
    target.drawer_user_name = Utils.findRequiredViewAsType(source, R.id.am_drawer_name, "field 'drawer_user_name'", BoldTextView.class);
    target.drawer_user_phonenumber = Utils.findRequiredViewAsType(source, R.id.am_drawer_phonenumber, "field 'drawer_user_phonenumber'", BoldTextView.class);
    // The drawer_layout element must be a DrawerLayout or a subclass; the same rule applies to
    // MotionLayout for rideForFriendContainer and DiscreteScrollView for car_type_dialog_list.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.request_travel_popup_around_taxi_loading = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_around_taxi_loading, "field 'request_travel_popup_around_taxi_loading'", ProgressBar.class);
    target.drawerListView = Utils.findRequiredViewAsType(source, R.id.list_item_drawer, "field 'drawerListView'", ListView.class);
    target.controllers_host = Utils.findRequiredViewAsType(source, R.id.controllers_host, "field 'controllers_host'", FrameLayout.class);
    target.car_type_dialog_list = Utils.findRequiredViewAsType(source, R.id.car_type_dialog_list, "field 'car_type_dialog_list'", DiscreteScrollView.class);
    target.second_destination = Utils.findRequiredViewAsType(source, R.id.second_destination, "field 'second_destination'", BoldTextView.class);
    target.appNameTextView = Utils.findRequiredViewAsType(source, R.id.appNameTextView, "field 'appNameTextView'", BoldTextView.class);
    target.rideForFriendContainer = Utils.findRequiredViewAsType(source, R.id.rideForFriendContainer, "field 'rideForFriendContainer'", MotionLayout.class);
    target.view_main_header_ride_for_myself = Utils.findRequiredViewAsType(source, R.id.view_main_header_ride_for_myself, "field 'view_main_header_ride_for_myself'", BoldTextView.class);
    target.view_main_header_ride_for_my_friend = Utils.findRequiredViewAsType(source, R.id.view_main_header_ride_for_my_friend, "field 'view_main_header_ride_for_my_friend'", BoldTextView.class);
    target.map_controller_host = Utils.findRequiredViewAsType(source, R.id.map_controller_host, "field 'map_controller_host'", FrameLayout.class);
    // The id bgView fills loadingBg. Once a ViewStub is inflated it is replaced in its parent, so
    // this field still points to the stub and not to the inflated view.
    target.loadingBg = Utils.findRequiredViewAsType(source, R.id.bgView, "field 'loadingBg'", ViewStub.class);
    // From here the ids use a main_ prefix that the field names drop; for example, main_status_txt
    // fills statusText and main_car_img fills carImage.
    target.statusText = Utils.findRequiredViewAsType(source, R.id.main_status_txt, "field 'statusText'", BoldTextView.class);
    target.carImage = Utils.findRequiredViewAsType(source, R.id.main_car_img, "field 'carImage'", AppCompatImageView.class);
    target.secondaryButton = Utils.findRequiredViewAsType(source, R.id.main_secondary_btn, "field 'secondaryButton'", CustomButton.class);
    target.creditPayTxt = Utils.findRequiredViewAsType(source, R.id.main_credit_pay_txt, "field 'creditPayTxt'", BoldTextView.class);
    target.cashLabel = Utils.findRequiredViewAsType(source, R.id.main_cash_label, "field 'cashLabel'", BoldTextView.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.main_share_btn, "field 'shareButton'", BoldTextView.class);
    // Optional lookups: if main_driver_phone_txt, main_taxi_layout or main_address_txt is absent
    // from source, the field becomes null instead of throwing. Code that reads driverPhoneText,
    // taxiLayout or addressTxt must allow for null.
    target.driverPhoneText = Utils.findOptionalViewAsType(source, R.id.main_driver_phone_txt, "field 'driverPhoneText'", TextView.class);
    target.taxiLayout = Utils.findOptionalViewAsType(source, R.id.main_taxi_layout, "field 'taxiLayout'", RelativeLayout.class);
    target.addressTxt = Utils.findOptionalViewAsType(source, R.id.main_address_txt, "field 'addressTxt'", BoldTextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the fields can still be reached after this.target is cleared on the
    // next lines.
    MainActivity target = this.target;
    // A second call finds this.target already null and throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every reference releases the activity's hold on the views; from here on, reading any
    // of these fields yields null.
    target.debug = null;
    target.app_start_loading_layout_try_txt = null;
    target.app_start_loading_layout = null;
    target.app_start_loading = null;
    target.logoImageView = null;
    target.loading_content = null;
    target.ab_center_txt = null;
    target.request_travel_popup_request_btn = null;
    target.request_travel_popup_scheduled_btn = null;
    target.travel_req_line = null;
    target.request_travel_popup_scheduled_img = null;
    target.source_destination_chooser_marker_img = null;
    target.request_travel_popup = null;
    target.request_travel_popup_cost_txt = null;
    target.request_travel_popup_bottom_view_container = null;
    target.request_travel_popup_cost_unit = null;
    target.request_travel_popup_discounted_txt = null;
    target.request_travel_popup_more_btn = null;
    target.request_travel_popup_discount_btn = null;
    target.main_page_layout = null;
    target.drawer_icon = null;
    target.drawer_header = null;
    target.ab_cancel_btn = null;
    target.map_search_btn = null;
    target.ab_support_btn = null;
    target.drawer_user_name = null;
    target.drawer_user_phonenumber = null;
    target.mDrawerLayout = null;
    target.request_travel_popup_around_taxi_loading = null;
    target.drawerListView = null;
    target.controllers_host = null;
    target.car_type_dialog_list = null;
    target.second_destination = null;
    target.appNameTextView = null;
    target.rideForFriendContainer = null;
    target.view_main_header_ride_for_myself = null;
    target.view_main_header_ride_for_my_friend = null;
    target.map_controller_host = null;
    target.loadingBg = null;
    target.statusText = null;
    target.carImage = null;
    target.secondaryButton = null;
    target.creditPayTxt = null;
    target.cashLabel = null;
    target.shareButton = null;
    // These three may already be null from optional binding; assigning null again leaves them
    // unchanged.
    target.driverPhoneText = null;
    target.taxiLayout = null;
    target.addressTxt = null;
  }
}
