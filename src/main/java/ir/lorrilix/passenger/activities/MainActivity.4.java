package ir.lorrilix.passenger.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import geo.LatLng2;
import geo.MapMarker;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;

import api.TravelRepository;
import io.sentry.Sentry;
import ir.lorrilix.passenger.dialogs.LoadingDialog;
import ir.lorrilix.passenger.dialogs.PaymentDialog;
import ir.lorrilix.passenger.dialogs.SelectionDialog;
import ir.lorrilix.passenger.models.City;
import ir.lorrilix.passenger.models.FinalizeTravelRequest;
import ir.lorrilix.passenger.models.HurryState;
import ir.lorrilix.passenger.models.OptionItem;
import ir.lorrilix.passenger.models.ServiceType;
import ir.lorrilix.passenger.models.TravelOption;
import ir.lorrilix.passenger.models.TravelRequest;
import ir.lorrilix.passenger.models.TripRequest;
import ir.lorrilix.passenger.models.ValueSequence;
import ui.views.NoConnectionView;
import ir.lorrilix.passenger.utils.AppDialogManager;
import ir.lorrilix.passenger.utils.AppLogger;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.RialTextView;
import ir.lorrilix.passenger.utils.RequestItem;
import ir.hi.passenger.R;
import network.ApiService;
import network.ResponseCallback;
import session.UserSession;
import helpers.AppUtils;
import helpers.WaitDialog;
import events.EventCallback;
import fragments.HurryUpDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listeners.ActivityCallback;
import listeners.ConnectionCallbacks;
import listeners.MapHost;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends RideMapActivity implements NavigationView.OnNavigationItemSelectedListener, MapHost.MapEventListener,
        MapHost.OnMapClickListener, MapHost.OnCameraIdleListener, ConnectionCallbacks, ActivityCallback {

    public ApiService mapController2;

    @BindView(R.id.source_destination_chooser_marker_img)
    ImageView source_destination_chooser_marker_img;
    @BindView(R.id.travel_req_line)
    View travel_req_line;
    public TextView priceText, titleTxt;
    public TravelRepository apiClient;
    @BindView(R.id.request_travel_popup_discounted_txt)
    public RialTextView request_travel_popup_discounted_txt;
    @BindView(R.id.request_travel_popup_request_btn)
    public BoldTextView request_travel_popup_request_btn;
    @BindView(R.id.request_travel_popup_scheduled_btn)
    public FrameLayout request_travel_popup_scheduled_btn;
    private ValueSequence coupon;
    private List<TravelOption> addressList;
    private HurryState travelOptions = new HurryState();
    public volatile int discountAmount = 0;
    public long lastUpdateTime = 0;
    public SelectionDialog cancelDialog;
    public boolean cashAllowed = false;
    public boolean friendRideFlag = false;
    public boolean costPaid = false;
    public NoConnectionView bannerLayout;
    public boolean pendingFlag = false;
    public AppDialogManager dialogHelper;
    public LoadingDialog loadingDialog;
    public boolean isPaymentReady = false;
    private PaymentDialog creditDialog;
    private WaitDialog loadingDialog2;
    public String couponCode = "";
    private HurryUpDialogFragment hurryUpDialog;
    public int estimatedCost;
    public String destinationAddress2 = "";
    public String serviceType = "";
    public String discountCode = "";
    public String paymentMethod = "wallet";
    public String creditAmount = "0";
    private String alertText = "";
    private String[] drawerMenuItems = new String[]{
            "support_item",
            "travel_list_item",
            "setting_item",
            "free_travel_item",
            "transaction_list",
            "edit_info"
    };

    Handler handler;
    private Runnable pendingRunnable;

    private List<OptionItem> selectedServices;
    private AVLoadingIndicatorView loadingIndicator;
    public ServiceType currentTravel;
    private HashMap<String, MapMarker> markerMap;
    private boolean confirmedFlag;
    UserSession userSession;
    @BindView(R.id.second_destination)
    BoldTextView second_destination;
    boolean isSignedIn;
    int hurryUpState;

    private void requestFareEstimate(boolean withLoading, TripRequest tripRequest, int discountAmount, String discountCode, int hurrySelectedValue) {
        if (!withLoading)
            prepareFareRequest();
        if (getTravelRepository() != null)
            getTravelRepository().getPresenceManager().finalizeTravel(new FinalizeTravelRequest(tripRequest.getSecondDestinationLat(), tripRequest.getSecondDestinationLan(), discountCode, discountAmount, tripRequest.getCost(), tripRequest.getOptions(), hurrySelectedValue), new EventCallback() {
                @Override
                public void onResult(Object... args) {
                    EventBus.getDefault().post(new RequestItem("dismiss_loading", loadingDialog2));
                    runOnUiThread(() -> {
                        if ((Boolean) args[0]) {
                            MainActivity.this.discountCode = discountCode;
                            MainActivity.this.discountAmount = discountAmount;
                            MainActivity.this.selectedServices = tripRequest.getOptions();
                            MainActivity.this.estimatedCost = tripRequest.getCost();
                            creditAmount = String.valueOf(tripRequest.getCost());
                            secondDestinationName = tripRequest.getSecondPlaceName();
                            secondDestinationLat = tripRequest.getSecondDestinationLat();
                            secondDestinationLan = tripRequest.getSecondDestinationLan();
                            if (secondDestinationLat != 0)
                                setSecondDestination(true, secondDestinationLat, secondDestinationLan);
                            else
                                setSecondDestination(false, 0, 0);
                            showRoute(getBottomSheetOffset(),
                                    userSession.getCurrentTravelId() != null ? 160 : AppUtils.dpToPx(257),
                                    new LatLng2(Double.parseDouble(requestParams.get("source_lat")), Double.parseDouble(requestParams.get("source_lan"))),
                                    new LatLng2(Double.parseDouble(requestParams.get("destination_lat")), Double.parseDouble(requestParams.get("destination_lan"))),
                                    secondDestinationLat != 0 ? new LatLng2(secondDestinationLat, secondDestinationLan) : null);
                            if (priceText != null) {
                                if (discountAmount != 0) {
                                    priceText.setText(AppUtils.formatPrice(estimatedCost - discountAmount));
                                } else {
                                    priceText.setText(AppUtils.formatPrice(creditAmount));
                                }
                            }
                            if (withLoading) {
                                travelOptions.setActive(true);
                                travelOptions.setSelectedValue(hurrySelectedValue);
                                updateRemainingTime();
                                if (getSupportFragmentManager().findFragmentByTag("hurryUp") != null &&
                                        hurryUpDialog != null && hurryUpDialog.getDialog() != null && hurryUpDialog.getDialog().isShowing() && !hurryUpDialog.p1()) {
                                    hurryUpDialog.onHurryUpApplied();
                                }
                            }
                        } else {
                            runOnUiThread(() -> {
                                if (getSupportFragmentManager().findFragmentByTag("hurryUp") != null &&
                                        hurryUpDialog != null && hurryUpDialog.getDialog() != null && hurryUpDialog.getDialog().isShowing() && !hurryUpDialog.p1()) {
                                    hurryUpDialog.onHurryUpFailed();
                                }
                            });
                            EventBus.getDefault().post(new RequestItem("dismiss_loading", loadingDialog2));
                            showToast(AppUtils.getString(R.string.err_server));
                        }
                    });
                }

                @Override
                public void onFailure() {
                    try {
                        runOnUiThread(() -> {
                            if (getSupportFragmentManager().findFragmentByTag("hurryUp") != null &&
                                    hurryUpDialog != null && hurryUpDialog.getDialog() != null && hurryUpDialog.getDialog().isShowing() && !hurryUpDialog.p1()) {
                                hurryUpDialog.onHurryUpFailed();
                            }
                        });
                        EventBus.getDefault().post(new RequestItem("dismiss_loading", loadingDialog2));
                        showToast(AppUtils.getString(R.string.err_internet_no_connection));
                    } catch (Exception ignored) {
                    }
                }
            });
    }

    private void showSnackMessage(String msg) {
        if (checkInternetConnection())
            dialogHelper.showCancelTravelDialog(msg, false);
    }

    private void dismissCancelDialog(DialogInterface dialog) {
        try {
            cancelDialog.setOnDismissListener(null);
            cancelDialog.dismiss();
            cancelDialog = null;
        } catch (Exception ignored) {
        }
    }

    private void removeBannerLayout() {
        try {
            if (bannerLayout != null && bannerLayout.getParent() != null) {
                ViewGroup parent = (ViewGroup) bannerLayout.getParent();
                parent.removeView(bannerLayout);
            }
            bannerLayout = null;
        } catch (Exception ignored) {
        }
    }

    private boolean hasTravelDetail() {
        return coupon != null && coupon.isActive();
    }

    private void onStepButtonClick(View view) {
        if (hurryUpState == 0)
            showHurryUpDialog();
    }

    private void dismissProgressDialog() {
        try {
            if (this.loadingDialog != null) {
                this.loadingDialog.setOnDismissListener(null);
                if (this.loadingDialog.isShowing()) {
                    this.loadingDialog.dismiss();
                }
                this.loadingDialog = null;
            }
        } catch (Exception ignored) {
        }
    }

    private void onConfirmClicked(View view) {
        if (hurryUpState == 0)
            showHurryUpDialog();
        else {
            loadingDialog2.show();
            apiClient.getPresenceManager().confirmTravel(new EventCallback() {
                @Override
                public void onResult(Object... args) {
                    EventBus.getDefault().post(new RequestItem("dismiss_loading", loadingDialog2));
                    if (args[0] != null) {
                        try {
                            if (((JSONObject) args[0]).getJSONObject("result").getBoolean("result")) {
                                EventBus.getDefault().post(new RequestItem("try_btn_operations"));
                            } else {
                                EventBus.getDefault().post(new RequestItem("server_error_dialog"));
                            }
                        } catch (JSONException ex) {
                            AppLogger.logError(MainActivity.class.getSimpleName(), "customerConfirmTravelEmit", ex);
                            Sentry.captureException(ex, "customerConfirmTravelEmit");
                        }
                    }
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    private void releaseCancelDialog() {
        try {
            if (this.cancelDialog != null) {
                this.cancelDialog.setOnDismissListener(null);
                if (this.cancelDialog.isShowing()) {
                    this.cancelDialog.dismiss();
                }
                this.cancelDialog = null;
            }
        } catch (Exception ignored) {
        }
    }


    private void onRouteButtonClicked(View view) {
        if (hurryUpState == 1 || userSession.getCurrentTravelId() == null) {
            postClearChooseLevel(true);
        } else {
            if (checkInternetConnection())
                dialogHelper.showCancelTravelDialog(userSession.getCurrentTravelId(), true);
        }
    }

    private void onShareClicked(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.getShareSubject());
        shareIntent.putExtra(Intent.EXTRA_TEXT, this.alertText);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_dialog_title)));
    }


    private void onRequestButtonClicked(View view) {
        showDiscountDialog();
    }

    private void resetTravelState() {
        handleAction(3);
        secondDestinationName = "";
        serviceType = "";
        discountCode = "";
        discountAmount = 0;
        estimatedCost = 0;
        creditAmount = "0";
        setSecondDestination(false, 0, 0);
        selectedServices = new ArrayList<>();
        second_destination.setText(AppUtils.getString(R.string.secondDestination));
    }

    private void onChangePaymentClicked(View view) {
        if (userSession.getTravelStatus() != null && userSession.getTravelStatus().equalsIgnoreCase("travel_started")) {
            if (!currentTravel.getType().equals("delivery")) {
                if (!costPaid)
                    if (userSession.getCredit() - (Integer.valueOf(creditAmount) - this.discountAmount) < 0) {
                        dialogHelper.showQuestionDialog(AppUtils.getString(R.string.changeToCredit), String.format(AppUtils.getString(R.string.yourCreditLow1), Integer.valueOf(creditAmount) - this.discountAmount - userSession.getCredit()), AppUtils.getString(R.string.changeToCredit), AppUtils.getString(R.string.cancel2), 0);
                    } else if (paymentMethod.equalsIgnoreCase("wallet"))
                        dialogHelper.showQuestionDialog(AppUtils.getString(R.string.changeToCash), AppUtils.getString(R.string.payByCash), AppUtils.getString(R.string.yesChange), AppUtils.getString(R.string.no), 1);
                    else
                        dialogHelper.showQuestionDialog(AppUtils.getString(R.string.changeToCredit), AppUtils.getString(R.string.payByCredit), AppUtils.getString(R.string.yesChange), AppUtils.getString(R.string.no), 2);
                else
                    showMessage(AppUtils.getString(R.string.travelCostPaid));
            }
        } else if (currentTravel.getType().equals("delivery")) {
            if (userSession.getCredit() - (Integer.valueOf(creditAmount) - this.discountAmount) < 0)
                dialogHelper.showQuestionDialog(AppUtils.getString(R.string.changeToCredit), String.format(AppUtils.getString(R.string.yourCreditLow1), Integer.valueOf(creditAmount) - this.discountAmount - userSession.getCredit()), AppUtils.getString(R.string.changeToCredit), AppUtils.getString(R.string.cancel2), 0);
            else {
                if (paymentMethod.equalsIgnoreCase("wallet")) {
                    dialogHelper.showQuestionDialog(AppUtils.getString(R.string.changeToCash), AppUtils.getString(R.string.payByCash), AppUtils.getString(R.string.yesChange), AppUtils.getString(R.string.no), 1);
                } else
                    dialogHelper.showQuestionDialog(AppUtils.getString(R.string.changeToCredit), AppUtils.getString(R.string.payByCredit), AppUtils.getString(R.string.yesChange), AppUtils.getString(R.string.no), 2);
            }

        } else if (userSession.getCredit() - (Integer.valueOf(creditAmount) - this.discountAmount) < 0) {
            dialogHelper.showQuestionDialog(AppUtils.getString(R.string.changeToCredit), String.format(AppUtils.getString(R.string.yourCreditLow1), Integer.valueOf(creditAmount) - this.discountAmount - userSession.getCredit()), AppUtils.getString(R.string.changeToCredit), AppUtils.getString(R.string.cancel2), 0);
        } else if (paymentMethod.equalsIgnoreCase("wallet"))
            dialogHelper.showQuestionDialog(AppUtils.getString(R.string.changeToCash), AppUtils.getString(R.string.payByCash), AppUtils.getString(R.string.yesChange), AppUtils.getString(R.string.no), 1);
        else
            dialogHelper.showQuestionDialog(AppUtils.getString(R.string.changeToCredit), AppUtils.getString(R.string.payByCredit), AppUtils.getString(R.string.yesChange), AppUtils.getString(R.string.no), 2);

    }

    private void onSubmitClicked(View view) {
        performSubmit();
    }

    private void sendTravelRequest() {
        source_destination_chooser_marker_img.setEnabled(false);
        if (isDeliveryOrder(currentTravel)) {
            request_travel_popup_request_btn.setEnabled(true);
            showPromoDialog();
        } else {
            TravelRequest travelRequest = new TravelRequest.TravelRequestBuilder()
                    .setSourceLat(this.requestParams.get("source_lat"))
                    .setSourceLan(this.requestParams.get("source_lan"))
                    .setDestinationLat(this.requestParams.get("destination_lat"))
                    .setDestinationLan(this.requestParams.get("destination_lan"))
                    .setCustomerLat(this.requestParams.get("customer_lat"))
                    .setCustomerLan(this.requestParams.get("customer_lan"))
                    .setCost(this.estimatedCost)
                    .setPaymentMethod(paymentMethod)
                    .setDiscountCode(this.discountCode)
                    .setServiceTitle(currentTravel.getServiceTitle())
                    .setServiceId(currentTravel.getServiceId())
                    .setSecondDestinationLat(secondDestinationLat)
                    .setSecondDestinationLan(secondDestinationLan)
                    .setOptions(selectedServices)
                    .setScheduled(cashAllowed)
                    .setDestinationAddress2(destinationAddress2).build();
            if (!isSignedIn) {
                request_travel_popup_request_btn.setEnabled(true);
                showTaxiDialog(travelRequest);
            } else
                submitTravel(travelRequest);
        }
    }

    private void onScheduleClicked(View view) {
        if (checkInternetConnection()) {
            if (currentTravel.getType().equalsIgnoreCase("delivery") && "travel_started".equalsIgnoreCase(userSession.getTravelStatus()) && !friendRideFlag)
                showToast(AppUtils.getString(R.string.cantChangeOption));
            else if (costPaid)
                showToast(AppUtils.getString(R.string.cantChangeOption));
            else
                showOptions();
        }
    }

    private void onRequestError(Exception ex) {
        scheduleLocationRetry();
    }

    private void loadSupportData() {
        if (getTravelRepository() != null)
            getTravelRepository().getUserInfo(new ResponseCallback() {
                @Override
                public void onResponse(Object... args) {
                    JsonObject jsonObject = (JsonObject) args[0];
                    if (jsonObject.get("result").getAsBoolean()) {
                        if (!jsonObject.get("support_data").isJsonNull()) {
                            JsonObject supportData = jsonObject.getAsJsonObject("support_data");
                            userSession.setSupportPhone(supportData.get("passenger_support").getAsString());
                        }
                    }
                }

                @Override
                public void onError(String error) {
                }
            });

    }
    @Override
    public void onTravelInfoLoaded(ServiceType serviceItem) {
        coupon = serviceItem.getHurry();
        currentTravel = serviceItem;
        serviceType = currentTravel.getServiceId();
        selectedServices = new ArrayList<>();
        setSecondDestination(false, 0, 0);
        second_destination.setText(AppUtils.getString(R.string.secondDestination));
        request_travel_popup_discounted_txt.setVisibility(View.GONE);
        addressList = currentTravel.getOptions();
        showRoute(getBottomSheetOffset(), AppUtils.dpToPx(257),
                new LatLng2(Double.parseDouble(requestParams.get("source_lat")), Double.parseDouble(requestParams.get("source_lan"))),
                new LatLng2(Double.parseDouble(requestParams.get("destination_lat")), Double.parseDouble(requestParams.get("destination_lan"))),
                secondDestinationLat != 0 ? new LatLng2(secondDestinationLat, secondDestinationLan) : null);
        handleAction(3);
        if (currentTravel.hasReservation() && isSignedIn) {
            request_travel_popup_request_btn.setBackground(getResources().getDrawable(R.drawable.travel_req_btn_selector));
            request_travel_popup_scheduled_btn.setVisibility(View.VISIBLE);
            travel_req_line.setVisibility(View.VISIBLE);
        } else {
            request_travel_popup_request_btn.setBackground(getResources().getDrawable(R.drawable.register_btn_selector));
            request_travel_popup_scheduled_btn.setVisibility(View.GONE);
            travel_req_line.setVisibility(View.GONE);
        }
        if (currentTravel.isIgnored()) {
            dialogHelper.showBlockDialog(AppUtils.getString(R.string.block));
        }
    }

    public void onAddressChosen(City address) {
        boolean depService = userSession.isDepServiceEnabled();
        if (TextUtils.isEmpty(userSession.getCityId())) {
            loadPlaceAndApply(address.getId(), address.getName(), (Double) address.getCentroid().get(1), (Double) address.getCentroid().get(0), depService);
            applyAddressResult(address, true);
        } else if (userSession.getCityId().equalsIgnoreCase(address.getId())) {
            loadPlaceAndApply(address.getId(), address.getName(), (Double) address.getCentroid().get(1), (Double) address.getCentroid().get(0), false);
            applyAddressResult(address, false);
        } else {
            applyAddressResult(address, false);
            if (dialogHelper != null) {
                if (depService) {
                    dialogHelper.showSelectCityDialog(address.getName(), new ResponseCallback() {
                        @Override
                        public void onResponse(Object... results) {
                            loadPlaceAndApply(address.getId(), address.getName(), (Double) address.getCentroid().get(1), (Double) address.getCentroid().get(0), depService);
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                } else {
                    loadPlaceAndApply(address.getId(), address.getName(), (Double) address.getCentroid().get(1), (Double) address.getCentroid().get(0), depService);
                }
            }
        }
    }

}
