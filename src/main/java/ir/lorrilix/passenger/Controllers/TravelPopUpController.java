/*
 * Shows the bottom panel for a booked trip: driver name, car model, plate, fare after discount and
 * driver photo, plus buttons for a discount code, payment, recentering the map, trip options and
 * calling the driver. Data arrives as EventBus RequestItem events in onUiEvents. One key stores a
 * TravelInfo and fills the views, another refreshes the fare after a discount, and a third
 * restyles the pay button. Most of the state it reads lives on the shared MainActivity (amounts,
 * payment method, current travel, dialogs) and in the session's travel status, so these must be
 * set before a button is pressed or an event arrives.
 */
package ir.lorrilix.passenger.Controllers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.location.LocationServices;

import geo.LatLng2;

import api.TravelRepository;

import ir.lorrilix.passenger.activities.DiscountActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.PayCostDialog;
import ir.lorrilix.passenger.dialogs.ReceiptDialog;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.RequestItem;
import ir.lorrilix.passenger.utils.TravelInfo;
import ir.hi.passenger.R;

import callbacks.ActionCallback;

import network.ResponseCallback;

import helpers.AppUtils;

public class TravelPopUpController extends BaseController {

    @BindView (R.id.bottom_travel_popup_car_code_txt)
    TextView bottom_travel_popup_car_code_txt;
    @BindView (R.id.bottom_travel_popup_car_base_txt)
    TextView bottom_travel_popup_car_base_txt;
    @BindView(R.id.bottom_travel_popup_car_base_bike)
    TextView bottom_travel_popup_car_base_bike;
    @BindView(R.id.bottom_travel_popup_cost_txt)
    TextView bottom_travel_popup_cost_txt;
    @BindView(R.id.bottom_travel_popup_discount_code_btn)
    TextView bottom_travel_popup_discount_code_btn;
    @BindView(R.id.choose_car_dialog_status_container)
    RelativeLayout choose_car_dialog_status_container;
    @BindView (R.id.bottom_travel_popup_plak_lay)
    RelativeLayout bottom_travel_popup_plak_lay;
    @BindView (R.id.bottom_travel_popup_car_base_line_pelak)
    View bottom_travel_popup_car_base_line_pelak;
    @BindView(R.id.bottom_travel_popup_driver_car_model)
    TextView bottom_travel_popup_car_model_txt;
    @BindView(R.id.bottom_travel_popup_call_btn)
    BoldTextView bottom_travel_popup_call_btn;
    @BindView(R.id.bottom_travel_popup_driver_name)
    TextView bottom_travel_popup_driver_name;
    @BindView (R.id.bottom_travel_popup_pay_btn)
    BoldTextView bottom_travel_popup_pay_btn;
    @BindView (R.id.bottom_travel_popup_driver_img)
    ImageView bottom_travel_popup_driver_img;
    @BindView (R.id.bottom_travel_popup_my_location_btn)
    FrameLayout bottom_travel_popup_my_location_btn;
    @BindView (R.id.bottom_travel_popup_more_btn)
    BoldTextView bottom_travel_popup_options_btn;

    private View rootView;
    /**
     * Holds the last TravelInfo from an update_travelPopUp_values event. It is null until the
     * first event, and in that case onViewCreated leaves the views unfilled.
     */
    private TravelInfo travelInfo;
    /**
     * Kept so that onDestroy can release the bound view fields.
     */
    private Unbinder unbinder;


    public TravelPopUpController() {
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        rootView =
                inflater.inflate(R.layout.travel_popup_top_layout, container, false);
        unbinder = ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    protected void onViewCreated(View view) {
        // super registers with EventBus before the views are filled, so events posted from this
        // point on reach onUiEvents.
        super.onViewCreated(view);
        // When a view is rebuilt for the same controller, the stored TravelInfo fills it at once
        // instead of waiting for the next event.
        refreshTravelInfo();
        bindClickListeners();
    }

    private void refreshTravelInfo() {
        if (travelInfo != null) {
            populateTravelInfo();
        }
    }

    private void bindClickListeners() {
        bottom_travel_popup_discount_code_btn.setOnClickListener(this::openDiscount);

        bottom_travel_popup_pay_btn.setOnClickListener(this::onPayClicked);

        bottom_travel_popup_my_location_btn.setOnClickListener(this::onLocationClicked);

        bottom_travel_popup_options_btn.setOnClickListener(this::onOptionsClicked);

    }

    /**
     * Opens DiscountActivity with route place ids, source coordinates and the estimated cost from
     * MainActivity. Because startActivityForResult is called on the activity, the result for
     * request code 2 goes to MainActivity's onActivityResult, not to this controller.
     */
    private void openDiscount(View view) {
        Intent intent = new Intent();
        intent.setClass(getMainActivity(), DiscountActivity.class);
        intent.putExtra("source_place_id", getMainActivity().destinationName2);
        intent.putExtra("source_lat", getMainActivity().travelParams.get("source_lat"));
        intent.putExtra("source_lan", getMainActivity().travelParams.get("source_lan"));
        intent.putExtra("destination_place_id", getMainActivity().secondDestinationName2);
        intent.putExtra("travel_cost", getMainActivity().estimatedCost);
        getMainActivity().startActivityForResult(intent, 2);
    }

    /**
     * Picks a dialog from the travel status, trip type and payment state. Once the trip has
     * started, a delivery shows a receipt, and other trips show PayCostDialog while unpaid or a
     * receipt once paid. Before the start, a delivery opens PayCostDialog only for wallet payment,
     * and other trips always open it.
     */
    private void onPayClicked(View view) {
        // show pop up dialog to pay cash ro wallet money

        if (session.getTravelStatus() != null && session.getTravelStatus().equalsIgnoreCase("travel_started")) {

            if (getMainActivity().currentTravel.getType().equals("delivery")) {
                // Nothing is shown for a friend ride or while a receipt is already open, so
                // repeated taps do not stack receipts.
                if (getMainActivity().friendRideFlag || (getMainActivity().rideDialog != null && getMainActivity().rideDialog.isShowing())) {
                } else {
                    // The receipt gets the formatted credit, the discount and their difference;
                    // for example, credit 50000 and discount 5000 give 45000.
                    getMainActivity().rideDialog = new ReceiptDialog(getMainActivity(),
                            AppUtils.formatNumber(getMainActivity().creditAmount),
                            AppUtils.formatNumber(getMainActivity().discountAmount),
                            AppUtils.formatNumber(
                                    Integer.valueOf(getMainActivity().creditAmount) - Integer.valueOf(getMainActivity().discountAmount)),
                            getMainActivity().paymentMethod);
                    getMainActivity().rideDialog.show();

                }
            } else {
                if (!getMainActivity().costPaid) {
                    bottom_travel_popup_pay_btn.setEnabled(true);
                    // The third argument is what the wallet leaves unpaid: credit 50000, discount
                    // 5000 and balance 30000 give 15000, and a larger balance makes it negative.
                    // The boolean is true only when the payment method is wallet.
                    getMainActivity().cancelDialog2 = new PayCostDialog(getMainActivity(),
                            Integer.valueOf(getMainActivity().creditAmount),
                            getMainActivity().discountAmount, Integer.valueOf(getMainActivity().creditAmount) - getMainActivity().discountAmount - session.getWalletBalance(),
                            getMainActivity().paymentMethod.equalsIgnoreCase("wallet"), session.getWalletBalance());
                    getMainActivity().cancelDialog2.show();
                } else {
                    // A new receipt is built only when none exists or the previous one is closed.
                    if (getMainActivity().rideDialog == null || (getMainActivity().rideDialog != null && !getMainActivity().rideDialog.isShowing())) {
                        getMainActivity().rideDialog = new ReceiptDialog(getMainActivity(),
                                AppUtils.formatNumber(getMainActivity().creditAmount), AppUtils.formatNumber(getMainActivity().discountAmount),
                                AppUtils.formatNumber(Integer.valueOf(getMainActivity().creditAmount) - Integer.valueOf(getMainActivity().discountAmount)),
                                getMainActivity().paymentMethod);
                        getMainActivity().rideDialog.show();
                    }
                }
            }

        } else {
            if (getMainActivity().currentTravel.getType().equals("delivery")) {

                // Before the start, a delivery paid by any method other than wallet gets no
                // dialog.
                if ((getMainActivity().paymentMethod.equalsIgnoreCase("wallet"))) {
                    getMainActivity().cancelDialog2 = new PayCostDialog(getMainActivity(),
                            Integer.valueOf(getMainActivity().creditAmount),
                            getMainActivity().discountAmount, Integer.valueOf(getMainActivity().creditAmount) - getMainActivity().discountAmount - session.getWalletBalance(),
                            getMainActivity().paymentMethod.equalsIgnoreCase("wallet"), session.getWalletBalance());
                    getMainActivity().cancelDialog2.show();
                }
            } else {
                getMainActivity().cancelDialog2 = new PayCostDialog(getMainActivity(), Integer.valueOf(getMainActivity().creditAmount),
                        getMainActivity().discountAmount, Integer.valueOf(getMainActivity().creditAmount) - getMainActivity().discountAmount - session.getWalletBalance(),
                        getMainActivity().paymentMethod.equalsIgnoreCase("wallet"), session.getWalletBalance());
                getMainActivity().cancelDialog2.show();
            }
        }
    }

    private void onOptionsClicked(View view) {
        // show options pop-up
        if (getMainActivity().checkInternetConnection()) {
            if (getMainActivity().currentTravel.getType().equalsIgnoreCase("delivery") && session.getTravelStatus().equalsIgnoreCase("travel_started") && !getMainActivity().friendRideFlag) {
                getMainActivity().showToast(AppUtils.getString(R.string.cantChangeOption));
            } else if (getMainActivity().costPaid) {
                getMainActivity().showToast(AppUtils.getString(R.string.cantChangeOption));
            } else {
                getMainActivity().showOptions();
            }
        }
    }

    /**
     * Recenters the map on the last known device position. With location services off, it offers
     * the GPS dialog, whose confirm opens the system location settings. With them on, it acts only
     * when the map is ready and the Google API client is connected, and it asks for permission
     * first if neither fine nor coarse location is granted.
     */
    private void onLocationClicked(View view) {

        if (!getMainActivity().isLocationEnabled()) {

            getMainActivity().dialogHelper.showGpsDialog(new ActionCallback() {
                @Override
                public void onConfirm(Object... data) {

                    Intent intent_ =
                            new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    getMainActivity().startActivity(intent_);
                }

                @Override
                public Activity getActivity() {
                    return getMainActivity();
                }
            });

        } else {
            if (getMainActivity().isMapReady()) {
                if (getMainActivity().googleApiClient == null || !getMainActivity().googleApiClient.isConnected()) {
                    // do nothing
                } else if (androidx.core.content.ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(getMainActivity(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    getMainActivity().requestPermissions();
                } else {
                    // getLastLocation can return null when no fix is cached. In that case the
                    // camera stays put and customerLat and customerLan keep their old values.
                    final Location currentLocation2 = LocationServices.FusedLocationApi.getLastLocation(getMainActivity().googleApiClient);
                    if (currentLocation2 != null) {
                        double lattitude = currentLocation2.getLatitude();
                        double longitude_ = currentLocation2.getLongitude();
                        // Stores the fix on MainActivity as the customer position before zooming
                        // to level 15.
                        getMainActivity().customerLat = currentLocation2.getLatitude();
                        getMainActivity().customerLan = currentLocation2.getLongitude();
                        getMainActivity().animateCamera(new LatLng2(lattitude, longitude_), 15);
                    }
                }
            }
        }

    }

    /**
     * Fills the panel from MainActivity fields and the stored travelInfo. travelInfo must be set
     * first, because the car model, cost and image lines read it without a null check.
     */
    private void populateTravelInfo() {
        if (bottom_travel_popup_car_base_txt != null) {
            bottom_travel_popup_car_base_txt.setText(getMainActivity().currentTitle + "");
        }
        if (bottom_travel_popup_car_code_txt != null) {

            String result = "";
            String result2 = "";
            // Example for a delivery: originDetail "12A34567" puts "12A" in the code field and
            // "34567" in the bike field, and a string of three or fewer characters leaves the bike
            // field empty. In this case the car title and plate divider are hidden.
            if (getMainActivity().travelType.equals("delivery")) {
                // the first three characters go to the code field, the rest to the bike field
                for (int i = 0; i < getMainActivity().originDetail.length(); i++) {
                    int idx = i;

                    if (idx < 3) {
                        result = result + getMainActivity().originDetail.charAt(i);
                    } else {
                        result2 = result2 + getMainActivity().originDetail.charAt(i);
                    }
                }
                bottom_travel_popup_car_base_txt.setVisibility(View.GONE);
                bottom_travel_popup_car_base_line_pelak.setVisibility(View.GONE);
                bottom_travel_popup_car_base_bike.setVisibility(View.VISIBLE);
                bottom_travel_popup_car_code_txt.setText(result);
                bottom_travel_popup_car_base_bike.setText(result2);
            } else {
                bottom_travel_popup_car_base_txt.setVisibility(View.VISIBLE);
                bottom_travel_popup_car_base_line_pelak.setVisibility(View.VISIBLE);
                bottom_travel_popup_car_base_bike.setVisibility(View.GONE);
                bottom_travel_popup_car_code_txt.setText(getMainActivity().originDetail);
            }
        }
        // Any method other than wallet, compared without regard to case, is passed as not wallet.
        if (getMainActivity().paymentMethod.equalsIgnoreCase("wallet")) {
            getMainActivity().setPaymentType(true);
        } else {
            getMainActivity().setPaymentType(false);
        }

        bottom_travel_popup_car_model_txt.setText(travelInfo.carModel);
        bottom_travel_popup_driver_name.setText(getMainActivity().driverPhone);

        if (bottom_travel_popup_cost_txt != null) {
            // The shown fare is cost minus discount; for example, cost 30000 and discount 4000
            // show 26000.
            bottom_travel_popup_cost_txt.setText(String.valueOf(
                    Integer.valueOf(travelInfo.cost) - travelInfo.discount));
        }
        // Passes the same numbers so that the pay button's label matches the fare just shown.
        updatePayButton(getMainActivity().paymentMethod, Integer.valueOf(travelInfo.cost),
                travelInfo.discount, getMainActivity().costPaid);
        if (bottom_travel_popup_driver_img != null) {
            // The image path is appended to App.socketUrl. RGB_565 uses two bytes per pixel
            // instead of four, and the grey circle shows until loading finishes.
            getMainActivity().picasso.load(App.socketUrl + "/" + travelInfo.driverImage).fit().centerCrop()
                    .config(Bitmap.Config.RGB_565).placeholder(R.drawable.grey_circle)
                    .into(bottom_travel_popup_driver_img);
        }

        // Bound here rather than in bindClickListeners, so a tap before any travel data arrives
        // has no handler and cannot read a null travelInfo.
        bottom_travel_popup_call_btn.setOnClickListener(this::onCallClicked);

    }

    private void onCallClicked(View view) {

        callDriver();
    }

    /**
     * Returns null when neither a cached nor a current activity exists or when MainActivity has no
     * repository yet, and callDriver checks this before requesting a call.
     */
    public TravelRepository getCallService() {
        if (getMainActivity() != null && getMainActivity().getTravelRepository() !=
                null) {
            return getMainActivity().getTravelRepository();
        }
        return null;
    }

    /**
     * When the network is up, it asks the repository for a secure call. Success only shows a
     * waiting toast, and an error falls back to the phone dialer. Offline, it goes straight to the
     * dialer, and with network but no repository nothing happens.
     */
    public void callDriver() {

        if (App.getInstance().getNetworkHelper().isConnected()) {

            if (getCallService() != null) {
                // numbers that start with the country code get a leading plus
                String number = travelInfo.driverPhone.startsWith("98") && travelInfo.driverPhone.length() >= 10 ?
                        "+" + travelInfo.driverPhone :
                        travelInfo.driverPhone;
                getCallService().requestSecureCall(session.getTravelId(), number, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object... results) {

                        // getMainActivity can return null by the time the reply arrives, hence the
                        // check before the toast.
                        if (getMainActivity() != null) {
                            getMainActivity().showToast(AppUtils.getString(R.string.waitingForCall));
                        }
                    }

                    @Override
                    public void onError(String message) {
                        dialDriver();
                    }
                });
            }
        } else {
            dialDriver();
        }
    }

    /**
     * Opens the dialer with the number filled in, using the same plus rule as callDriver.
     * ACTION_DIAL needs no call permission because the user still places the call.
     */
    public void dialDriver() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        String number = travelInfo.driverPhone.startsWith("98") && travelInfo.driverPhone.length() >= 10 ?
                "+" + travelInfo.driverPhone :
                travelInfo.driverPhone;
        intent.setData(Uri.parse("tel:" + number));
        getMainActivity().startActivity(intent);
    }

    /**
     * Sets the pay button's label and enabled state from the travel status. With taxi_confirmed,
     * deliveries are disabled for friend rides and cash, and wallet labels show whether the
     * balance covers the net fare. With travel_started the button is made visible, and deliveries
     * and paid wallet trips get the receipt label. Any other status leaves the button as it was.
     */
    public void updatePayButton(String paymentType, int costVal, int discountVal, boolean costPaid) {

        if (session.getTravelStatus() != null && session.getTravelStatus().equalsIgnoreCase("taxi_confirmed")) {

            bottom_travel_popup_pay_btn.setEnabled(true);
            if (getMainActivity().currentTravel.getType().equals("delivery")) {
                if (getMainActivity().friendRideFlag) {
                    bottom_travel_popup_pay_btn.setText(R.string.payment_reciever_pay_btn_txt);
                    bottom_travel_popup_pay_btn.setEnabled(false);
                } else {
                    // A delivery whose method is neither cash nor wallet stays enabled and keeps
                    // its previous label.
                    if (paymentType.equalsIgnoreCase("cash")) {
                        bottom_travel_popup_pay_btn.setEnabled(false);
                        bottom_travel_popup_pay_btn.setText(R.string.cash_pay_btn_txt);
                    } else if (paymentType.equalsIgnoreCase("wallet")) {
                        bottom_travel_popup_pay_btn.setEnabled(true);
                        // Compares the balance with the net fare: balance 20000, cost 25000 and
                        // discount 3000 give 20000 >= 22000, which is false, so the
                        // smaller-balance label is shown.
                        if (session.getWalletBalance() >= costVal - discountVal) {
                            bottom_travel_popup_pay_btn.setText(
                                    R.string.wallet_bigger_pay_btn_txt);
                        } else {
                            bottom_travel_popup_pay_btn.setText(
                                    R.string.wallet_smaller_pay_btn_txt);
                        }
                    }
                }
            } else if (paymentType.equalsIgnoreCase("wallet")) {
                if (session.getWalletBalance() >= Integer.valueOf(costVal) - discountVal) {
                    bottom_travel_popup_pay_btn.setText(R.string.wallet_bigger_pay_btn_txt);
                } else {
                    bottom_travel_popup_pay_btn.setText(R.string.wallet_smaller_pay_btn_txt);
                }
            } else {
                bottom_travel_popup_pay_btn.setText(R.string.wallet_bigger_pay_btn_txt);
            }
        } else if (session.getTravelStatus() != null && session.getTravelStatus().equalsIgnoreCase("travel_started")) {
            bottom_travel_popup_pay_btn.setVisibility(View.VISIBLE);
            if (getMainActivity().currentTravel.getType().equals("delivery")) {
                bottom_travel_popup_pay_btn.setEnabled(false);
                // A friend-ride delivery stays disabled with the receiver label, and any other
                // delivery is re-enabled for the receipt.
                if (getMainActivity().friendRideFlag) {
                    bottom_travel_popup_pay_btn.setText(R.string.payment_reciever_pay_btn_txt);
                } else {
                    bottom_travel_popup_pay_btn.setText(R.string.reciept_pay_btn_txt);
                    bottom_travel_popup_pay_btn.setEnabled(true);
                }
            } else if (paymentType.equalsIgnoreCase("wallet")) {

                if (!costPaid) {
                    if (session.getWalletBalance() >= costVal - discountVal) {
                        bottom_travel_popup_pay_btn.setText(R.string.wallet_bigger_pay_btn_txt);
                    } else {
                        bottom_travel_popup_pay_btn.setText(R.string.wallet_smaller_pay_btn_txt);
                    }
                } else {
                    bottom_travel_popup_pay_btn.setText(R.string.reciept_pay_btn_txt);
                }

            } else {
                bottom_travel_popup_pay_btn.setText(R.string.wallet_bigger_pay_btn_txt);
            }
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The views are released only when the controller itself is destroyed, not on each
        // onDestroyView, and unbind throws if it is called a second time.
        unbinder.unbind();
    }

    @Override
    public void onUiEvents(RequestItem requestItem) {
        super.onUiEvents(requestItem);

        switch (requestItem.key) {
            case "update_travelPopUp_values":
                // Storing the payload lets a rebuilt view be filled again before every view is
                // filled now.
                travelInfo = requestItem.payload;
                populateTravelInfo();
                break;
            case "update_discount_value":
                // With a discount the fare becomes estimatedCost minus the discount, so 30000 and
                // 4000 show 26000. With no discount, creditAmount is shown as it is.
                if (getMainActivity().discountAmount != 0) {
                    bottom_travel_popup_cost_txt.setText(String.valueOf(
                            getMainActivity().estimatedCost - getMainActivity().discountAmount));
                } else {
                    bottom_travel_popup_cost_txt.setText(String.valueOf(getMainActivity().creditAmount));
                }
                break;
            case "travel_PopUp_btn_UiChanger":
                // Takes the amounts from the event's serviceModel, so this works even before any
                // TravelInfo has been stored.
                updatePayButton(requestItem.serviceModel.paymentMethod, requestItem.serviceModel.credit,
                        requestItem.serviceModel.discountAmount, requestItem.serviceModel.costPaid);
                break;
        }

    }
}
