package ir.lorrilix.passenger.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;

import ca.LatLng2;
import ca.MapMarker;
import com.google.android.material.navigation.NavigationView;

import adapters.MenuItemAdapter;

import io.sentry.Sentry;

import ir.lorrilix.passenger.Controllers.Comment.CommentController;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.CancelReasonsDialog;
import ir.lorrilix.passenger.dialogs.PayCostDialog;
import ir.lorrilix.passenger.dialogs.PaymentDialog;
import ir.lorrilix.passenger.dialogs.ReceiptDialog;
import ir.lorrilix.passenger.models.HurryState;
import ir.lorrilix.passenger.models.LocationRequest2;
import ir.lorrilix.passenger.models.PaymentInfo;
import ir.lorrilix.passenger.models.ServiceType;
import ir.lorrilix.passenger.models.TravelOption;
import ir.lorrilix.passenger.models.ValueSequence;
import ir.lorrilix.passenger.utils.AppDialogManager;
import ir.lorrilix.passenger.utils.AppLogger;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.RequestItem;
import ir.lorrilix.passenger.utils.RialTextView;
import ir.hi.passenger.R;

import la.ActivityCallback;
import la.ActionCallback;
import la.ConnectionCallbacks;
import la.MapListeners;

import ma.ResponseCallback;

import na.UserSession;

import api.TravelRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import sa.AppUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MainActivity extends RideMapActivity implements NavigationView.OnNavigationItemSelectedListener, MapListeners.MapEventListener, MapListeners.OnMapClickListener, MapListeners.OnCameraIdleListener, ConnectionCallbacks, ActivityCallback {


    @BindView(R.id.ab_cancel_btn)
    BoldTextView ab_cancel_btn;
    @BindView(R.id.ab_center_txt)
    BoldTextView ab_center_txt;
    @BindView(R.id.ab_support_btn)
    BoldTextView ab_support_btn;
    @BindView(R.id.drawer_icon)
    AppCompatImageView drawer_icon;
    @BindView(R.id.map_search_btn)
    AppCompatImageView map_search_btn;
    @BindView(R.id.rideForFriendContainer)
    MotionLayout rideForFriendContainer;
    @BindView(R.id.source_destination_chooser_marker_img)
    ImageView source_destination_chooser_marker_img;
    private int lastMarkerId = -1;
    private String currentScreen = "";
    public AppCompatImageView instantSupportIcon;


    public PayCostDialog cancelDialog2;
    private HurryState travelOptions = new HurryState();

    private boolean freeTravelEnabled;
    private boolean confirmedFlag;
    public volatile int discountAmount = 0;

    public boolean instantSupport;
    public int searchState = 0;
    public long lastUpdateTime = 0;
    public boolean cashAllowed = false;
    public boolean costPaid = false;
    public String cityName = "";
    public String driverPhone = "";
    public String couponCode = "";
    public String destinationAddress = "";
    public String destinationName2 = "";
    public String secondDestinationName2 = "";
    public String discountCode = "";
    public String lastTravelId = "";
    public String paymentMethod = "wallet";
    public String creditAmount = "0";
    private String alertText = "";
    private String currentTravelId = "";

    private String[] drawerMenuItems = {"support_item", "travel_list_item", "setting_item", "free_travel_item", "transaction_list", "edit_info"};
    public ServiceType currentTravel;
    private HashMap<String, MapMarker> markerMap;
    private MapMarker mapMarker;

    private PaymentDialog creditDialog;

    private CancelReasonsDialog cancelReasonsDialog;
    private ConstraintLayout searchLayout;
    public ReceiptDialog rideDialog;

    @BindView(R.id.request_travel_popup)
    public LinearLayout request_travel_popup;
    @BindView(R.id.request_travel_popup_cost_txt)
    public RialTextView request_travel_popup_cost_txt;
    @BindView(R.id.request_travel_popup_discounted_txt)
    public RialTextView request_travel_popup_discounted_txt;
    @BindView(R.id.request_travel_popup_request_btn)
    public BoldTextView request_travel_popup_request_btn;

    public String currentTitle;

    private MessageQueue<String> messageQueue;

    private ConstraintLayout bottomPanel2;
    public TextView priceText;
    public TextView infoText;

    private Runnable pendingRunnable;
    Handler handler;

    private BoldTextView cashLabel;
    private BoldTextView creditPayTxt;

    private Handler loadingHandler;
    private Handler checkHandler;

    private boolean cancelReasonsEnabled;

    UserSession userSession;
    public TravelRepository apiClient;
    public AppDialogManager dialogHelper;
    private CommentController commentController;
    private RelativeLayout cancelLayout;
    private PaymentInfo paymentMethodHelper;

    MenuItemAdapter adapter;

    private Runnable markerRetryTask;
    private List<TravelOption> addressList;
    private ValueSequence coupon;
    private FrameLayout destinationLayout;
    private FrameLayout sourcePanel;
    private FrameLayout destinationPanel;
    private RecyclerView bottomPanel;
    private LinearLayout bottomLayout;
    private CustomButton confirmButton;
    private BoldTextView titleTxt;

    class MessageQueue<T> {
        private LinkedList<T> items = new LinkedList<>();

        public void clear() {
            items.clear();
        }

        public void add(T item) {
            items.addLast(item);
        }

        public boolean hasItems() {
            return !items.isEmpty();
        }

        public int size() {
            return items.size();
        }
    }


    /**
     * Event Bus operations handler
     *
     * @param requestItem requestItem
     */

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onUiEvents(RequestItem requestItem) {
        switch (requestItem.key) {
            case "support_canceled_operations":
                onSupportCanceled();
                break;

            case "submit_travel_options":
                if (!requestItem.enabled)
                    removeRequest("options_controller");
                if (userSession.getTravelStatus() == null) {

                    requestTravel(requestItem.serviceType);
                } else {
                    requestFareEstimate(requestItem.enabled, requestItem.serviceType, requestItem.typeCode, requestItem.typeName, requestItem.extraCode);
                }
                break;

            case "taxi_canceled_operations":
                onTaxiCanceled();
                break;

            case "taxi_put_off_travel_operations":
                onTaxiPutOffTravel();
                break;


            case "period_update":
                onPeriodUpdate();
                break;

            case "remove_taxi_find_popup":
                dismissPopup();
                break;
            case "dismiss_loading":
                requestItem.dialogBuilder.dismiss();
                break;

            case "dismiss_apploading_on_socket_connected":
                if (userSession.getTravelStatus() == null && cancelLayout == null && searchState != 2 && isMapReady()) {
                    prepareMapView(new ResponseCallback() {
                        @Override
                        public void onResponse(Object... items) {
                            try {
                                if (rideForFriendContainer != null) {
                                    if (App.rideForFriendEnabled)
                                        rideForFriendContainer.setVisibility(View.VISIBLE);
                                }
                                if (sourcePanel != null && titleTxt != null && titleTxt.getText().toString().equalsIgnoreCase(AppUtils.getString(R.string.action_search))
                                        || titleTxt.getText().toString().equalsIgnoreCase(AppUtils.getString(R.string.searching_source_txt))
                                        || isMapReady() && userSession.getTravelStatus() == null && searchState != 2) {
                                    updateMapState();
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {

                        }
                    });
                }

                if (isMapReady() && userSession.getTravelStatus() == null && searchState != 2)
                    zoomTo(0, -5);

                if (App.taxiData != null) {
                    refreshTaxiData();
                }
                break;
            case "customer_confirm_travel":
                searchState = 0;
                clearMarkers2();
                resetTravelViews();
                resetRoute();

                loadTravelData(new ResponseCallback() {
                    @Override
                    public void onResponse(Object... items) {
                        setTryButtonEnabled(true);
                    }

                    @Override
                    public void onError(String errorMessage) {

                    }
                });

                break;


            case "try_btn_operations":
                setTryButtonEnabled(true);
                break;

            case "change_pay_type_error":
                showToast(requestItem.value);
                break;

            case "add_loading_state":
                markReady(requestItem.intValue);
                break;

            case "dismiss_wait_loading":
                dismissLoading();
                break;


            case "showOptionsResult":
                setSecondDestination(true, secondDestinationLat, secondDestinationLan);
                break;

            case "check_app_options":
                if (App.getTaxiData() != null) {
                    App.getTaxiData().reload();
                    cancelReasonsEnabled = App.getTaxiData().isCancelReasonsEnabled();
                    freeTravelEnabled = App.getTaxiData().isFreeTravelEnabled();

                    instantSupport = App.getTaxiData().isInstantSupport();
                    confirmedFlag = App.getTaxiData().isConfirmed();


                    updatePaymentInfo();
                    updateOptions();

                }
                break;


            case "taxi_get_offline":
                userSession.setTravelId(null);
                userSession.setTravelStatus(null);
                if (searchLayout != null) {
                    removeSecondaryView();
                }
                break;

            case "update_ui_with_wallet":
                if (requestItem.intValue > userSession.getCredit()) {
                    userSession.setCredit(requestItem.intValue);
                    if (adapter != null) {
                        updatePaymentInfo();
                        adapter.notifyDataSetChanged();
                    }

                    showToast(AppUtils.getString(R.string.successIncreaseCredit));

                } else {
                    userSession.setCredit(requestItem.intValue);
                    if (adapter != null) {
                        updatePaymentInfo();
                        adapter.notifyDataSetChanged();

                    }
                }
                break;

            case "taxi_confirmed_emit":
                if (messageQueue != null)
                    messageQueue.clear();
                postCallBack(requestItem.title, requestItem.extraData, requestItem.extraJson, true);
                break;


            case "taxi_founded":
            case "customer_confirmed":
                if (bottomPanel2 == null) {
                    loadTravelData(new ResponseCallback() {
                        @Override
                        public void onResponse(Object... items) {
                            setTryButtonEnabled(true);
                        }

                        @Override
                        public void onError(String errorMessage) {

                        }
                    });
                }
                if (checkHandler == null)
                    startCheckingTaxi();

                break;

            case "taxi_put_off_travel":

                userSession.setTravelStatus("put_off_searching");
                if (searchLayout != null) {
                    removeSecondaryView();
                }

                if (bottomPanel2 == null) {
                    loadTravelData(new ResponseCallback() {
                        @Override
                        public void onResponse(Object... items) {
                            setTryButtonEnabled(true);
                        }

                        @Override
                        public void onError(String errorMessage) {

                        }
                    });
                }
                if (!App.muteNotifications)
                    saveUserState(AppUtils.getString(R.string.cancel2), AppUtils.getString(R.string.driverCanceled));
                break;

            case "customer_canceled_operations":

                if (searchLayout != null)
                    removeSecondaryView();
                if (bottomPanel2 != null)
                    dismissPopup();

                if (userSession.getTravelStatus() != null && !userSession.getCancelReasons().contains(userSession.getTravelStatus()) && cancelReasonsEnabled) {
                    if (cancelReasonsDialog != null)
                        cancelReasonsDialog.show();
                    else {
                        cancelReasonsDialog = null;
                        cancelReasonsDialog = new CancelReasonsDialog(this);
                        cancelReasonsDialog.setCancelable(false);
                        cancelReasonsDialog.show();

                    }
                } else
                    postClearChooseLevel(true);
                break;

            case "taxi_confirmed":

                if (!App.muteNotifications)
                    saveUserState(AppUtils.getString(R.string.acceptTravel), AppUtils.getString(R.string.serviceOnyourWay2));

                if (requestItem.flag)
                    ab_center_txt.setText(AppUtils.getString(R.string.yourServicesAchive));
                else
                    ab_center_txt.setText(AppUtils.getString(R.string.serviceOnyourWay));



                setDrawerLocked(true);
                updateTravelInfo(requestItem.payload);

                break;

            case "set_pay_to_wallet":

                setPaymentType(true);

                if (userSession.getCredit() < Integer.valueOf(creditAmount) - discountAmount) {
                    creditDialog = new PaymentDialog(this, true, -userSession.getCredit() + Integer.valueOf(creditAmount) - discountAmount);
                    creditDialog.show();
                }
                if (userSession.getCredit() >= Integer.valueOf(creditAmount) - discountAmount) {
                    if (creditPayTxt != null) {
                        creditPayTxt.setTextColor(getResources().getColor(R.color.increaseCreditColor));
                        creditPayTxt.setText(AppUtils.getString(R.string.payCredit1));
                    }
                    if (cashLabel != null)
                        cashLabel.setText(AppUtils.getString(R.string.payCash));

                } else {
                    if (creditPayTxt != null) {
                        creditPayTxt.setTextColor(getResources().getColor(R.color.error));
                        creditPayTxt.setText(AppUtils.getString(R.string.payCash1));
                    }

                    if (cashLabel != null)
                        cashLabel.setText(AppUtils.getString(R.string.payCredit));

                }
                break;


            case "set_pay_to_cash":
                setPaymentType(false);
                break;


            case "inTravelPrimaryOperation":

                hideSourceMarker();

                break;

            case "clear_choose_level":

                travelOptions.reset();
                coupon = null;
                lastMarkerId = -1;


                resetPickerState();

                handler = null;
                resetCameraState();
                paymentMethodHelper = null;
                loadingHandler = null;
                paymentMethod = "wallet";
                cashAllowed = false;
                App.getInstance().getSessionManager().setTravelOptionsEnabled(false);
                App.getInstance().getSessionManager().setWalletEnabled(false);
                dismissProgressDialog();
                dismissLoadingDialog();

                if (hasRequest("options_controller"))
                    removeRequest("options_controller");
                if (dialogHelper != null) {
                    dialogHelper.clearPendingDialogs(); // Clear all pending dialogs

                    dialogHelper.dismissCurrentDialog();
                    dialogHelper.dialog = null;
                }
                lastTravelId = "";
                if (mapMarker != null) {
                    removeOverlay(mapMarker);
                    mapMarker = null;
                }

                dismissCancelReasonsDialog();
                if (cancelDialog2 != null) {
                    if (cancelDialog2.isShowing()) cancelDialog2.dismiss();
                    cancelDialog2 = null;
                }
                if (rideDialog != null) {
                    if (rideDialog.isShowing()) rideDialog.dismiss();
                    rideDialog = null;
                }

                clearMarkers2();
                ab_center_txt.setText(R.string.searching_source_actionbar_txt);

                ab_support_btn.setVisibility(View.GONE);
                request_travel_popup_request_btn.setEnabled(true);

                searchState = 0;

                costPaid = false;
                discountCode = "";
                setPaymentWallet(true);
                currentTravelId = "";

                drawer_icon.setVisibility(View.VISIBLE);
                alertText = "";
                ab_cancel_btn.setVisibility(View.GONE);

                map_search_btn.setVisibility(View.VISIBLE);
                messageQueue.items.clear();

                addressList = null;
                resetTravelState();
                requestParams.remove("second_destination_lat");
                requestParams.remove("second_destination_lan");

                source_destination_chooser_marker_img.setEnabled(true);

                destinationName2 = "";
                secondDestinationName2 = "";


                userSession.setTravelId(null);
                userSession.setTravelStatus(null);


                if (bottomPanel2 != null) {
                    dismissPopup();

                }
                if (searchLayout != null)
                    removeSecondaryView();

                source_destination_chooser_marker_img.setImageResource(R.drawable.pin_home);
                source_destination_chooser_marker_img.setVisibility(View.VISIBLE);

                request_travel_popup.setVisibility(View.GONE);
                request_travel_popup_cost_txt.setPaintFlags(request_travel_popup_cost_txt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                request_travel_popup_discounted_txt.setText("");
                request_travel_popup_discounted_txt.setVisibility(View.GONE);





                setDrawerLocked(false);
                drawer_icon.setImageResource(R.drawable.ic_menu);

                if (isMapReady()) {
                    prepareMapView(new ResponseCallback() {
                        @Override
                        public void onResponse(Object... result) {
                            if (rideForFriendContainer != null) {
                                if (App.rideForFriendEnabled)
                                    rideForFriendContainer.setVisibility(View.VISIBLE);
                            }

                            if (requestItem.clearChooseLevel) {
                                setFindingTaxi(false);
                            }

                            if (sourcePanel != null)
                                sourcePanel.setVisibility(View.VISIBLE);
                            if (destinationPanel != null)
                                destinationPanel.setVisibility(View.GONE);
                            if (bottomPanel != null)
                                bottomPanel.setVisibility(View.GONE);
                            if (titleTxt != null)
                                titleTxt.setText(getString(R.string.searching_source_txt));
                            confirmButton.setText(AppUtils.getString(R.string.selectOrigin));
                            FrameLayout layout = destinationLayout;
                            destinationLayout.setVisibility(View.VISIBLE);
                            if (apiClient != null && getCurrentLocation() != null) {
                                try {
                                    apiClient.getCenterMarkerAddress(0, String.valueOf(getCurrentLocation().latitude), String.valueOf(getCurrentLocation().longitude));
                                    apiClient.getAroundTaxies(new LocationRequest2.LocationRequestBuilder().setLatitude(String.valueOf(getCurrentLocation().latitude)).setLongitude(String.valueOf(getCurrentLocation().longitude)).build());
                                } catch (final Exception ignored) {
                                }

                            }


                        }

                        @Override
                        public void onError(String errorMessage) {

                        }
                    });
                }

                scheduleLocationRetry();


                break;

            case "save_wallet":
                saveWallet(requestItem.intValue);
                break;

            case "save_travel_error":

                request_travel_popup_request_btn.setEnabled(true);
                source_destination_chooser_marker_img.setEnabled(true);

                switch (requestItem.numberValue) {
                    case 1:
                        EventBus.getDefault().post(new RequestItem("server_error_dialog"));

                        break;
                    case 2:
                        showToast(requestItem.value);
                        break;
                    case 0:
                        dialogHelper.showBlockDialog(requestItem.value);
                        break;
                }
                break;

            case "track_taxi":
                try {
                    JSONObject payload = requestItem.json;
                    String lat = payload.getString("location_lat");
                    String lon = payload.getString("location_lan");
                    if (mapMarker == null) {
                        apiClient.loadMapMarker(currentTravel.getServiceTitle(), new ResponseCallback() {
                            @Override
                            public void onResponse(Object... items) {
                                mapMarker = (MapMarker) addMarkerWithBitmap(new MapMarker(currentTravel.getServiceTitle(),
                                        Double.parseDouble(lat), Double.parseDouble(lon), 0f), (Bitmap) items[0]);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                mapMarker = (MapMarker) addMarker(new MapMarker(currentTravel.getServiceTitle(),
                                        Double.parseDouble(lat), Double.parseDouble(lon), 0f), R.drawable.map_marker_normal);
                            }
                        });


                    } else {

                        Location previousPoint = new Location("point A");
                        previousPoint.setLatitude(mapMarker.latitude);
                        previousPoint.setLongitude(mapMarker.longitude);

                        Location currentPoint = new Location("point B");
                        currentPoint.setLatitude(Double.parseDouble(lat));
                        currentPoint.setLongitude(Double.parseDouble(lon));

                        float distance = previousPoint.distanceTo(currentPoint);

                        if (distance <= 200) {
                            animateMarker(mapMarker, Double.parseDouble(lat), Double.parseDouble(lon),
                                    calculateBearing(mapMarker.latitude, mapMarker.longitude, Double.parseDouble(lat), Double.parseDouble(lon)));
                        } else if (isMapReady()) {
                            mapController.rotateMarker(mapMarker, calculateBearing(mapMarker.latitude, mapMarker.longitude, Double.parseDouble(lat), Double.parseDouble(lon)));

                            mapController.moveMarker(mapMarker, Double.parseDouble(lat), Double.parseDouble(lon));
                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.log(MainActivity.class.getSimpleName(), "track_taxi", e);
                    Sentry.captureException(e, "track_taxi");
                }

                break;

            case "removeTaxiTrackMarker":
                if (mapMarker != null && isMapReady()) {
                    removeOverlay(mapMarker);
                    mapMarker = null;
                    refreshMapOverlays();
                }
                if (searchLayout != null) {
                    removeSecondaryView();
                }
                break;

            case "newMessagesSeen":
                markMessagesSeen();
                if (userSession.getTravelStatus() == null && searchState == 0) {
                    drawer_icon.setImageDrawable(App.hasUnreadMessages ? VectorDrawableCompat.create(getResources(), R.drawable.ic_menu_red, null) : VectorDrawableCompat.create(getResources(), R.drawable.ic_menu, null));
                }
                break;


            case "taxi_arrived":
                dialogHelper.showReceiveDialog(AppUtils.getString(R.string.serviceWaitingForYou));
                ab_center_txt.setText(AppUtils.getString(R.string.yourServicesAchive));
                break;
            case "taxi_not_found":
                setTryButtonEnabled(false);
                if (messageQueue != null)
                    messageQueue.items.clear();
                userSession.setTravelStatus("taxi_not_found");
                if (!App.muteNotifications)
                    saveUserState(AppUtils.getString(R.string.try_aging), AppUtils.getString(R.string.servicesbusy1));
                break;
            case "support_canceled_travel":
            case "taxi_canceled_travel":
                userSession.setTravelId(null);
                userSession.setTravelStatus(null);
                if (searchLayout != null) {
                    removeSecondaryView();
                }
                break;
            case "server_error_dialog":
                dialogHelper.showServerErrorDialog();
                break;
            case "travel_started_emit":
                try {
                    if (requestItem.extraData.getBoolean("is_paid"))
                        getPaymentWallet().setPaymentType(2);
                    postCallBack(requestItem.title, requestItem.extraData, requestItem.extraJson, true);
                } catch (Exception ignored) {

                }

                break;
            case "travel_started":

                ab_support_btn.setVisibility(View.VISIBLE);
                ab_center_txt.setText(AppUtils.getString(R.string.goodTravel));
                drawer_icon.setVisibility(View.GONE);
                if (instantSupportIcon != null) {
                    if (instantSupport) {
                        instantSupportIcon.setVisibility(View.VISIBLE);
                        instantSupportIcon.setImageResource(R.drawable.ic_instant_support);
                    } else
                        instantSupportIcon.setVisibility(View.GONE);
                }

                if (!App.muteNotifications)
                    saveUserState(AppUtils.getString(R.string.goodTravel), String.format(AppUtils.getString(R.string.notify_travel_start_description), AppUtils.getCustomerName()));
                setDrawerLocked(true);
                updateTravelInfo(requestItem.payload);

                break;

            case "finished_operations":
                userSession.setTravelId(null);
                userSession.setTravelStatus(null);
                if (!App.muteFinishNotification)
                    saveUserState(AppUtils.getString(R.string.achiveToDestination), AppUtils.getString(R.string.achiveToDestination2));

                if (mapMarker != null) {
                    removeOverlay(mapMarker);
                    mapMarker = null;
                }

                if (searchLayout != null) {
                    removeSecondaryView();

                }
                break;
            case "taxi_not_found_operations":
                onTaxiNotFound(requestItem.value);
                break;
            case "show_toast":
                App.getInstance().showMessage(requestItem.value, this);
                break;
            case "showError":
                App.getInstance().showMessage(requestItem.value, this);
                break;
            case "bottom_travel_popup_change_value":
                if (priceText != null)
                    if (requestItem.typeCode != 0)
                        priceText.setText(AppUtils.formatPrice(requestItem.count - requestItem.typeCode));
                    else
                        priceText.setText(AppUtils.formatPrice(requestItem.count));


                int destinationHeight = getBottomSheetOffset();
                int sourceHeight = userSession.getTravelStatus() == null ? AppUtils.dpToPx(257) : 160;

                showRoute(destinationHeight, sourceHeight, new LatLng2(Double.parseDouble(requestParams.get("source_lat")), Double.parseDouble(requestParams.get("source_lan"))),
                        new LatLng2(Double.parseDouble(requestParams.get("destination_lat")), Double.parseDouble(requestParams.get("destination_lan"))),
                        secondDestinationLat == 0 ? null : new LatLng2(secondDestinationLat, secondDestinationLan));


                if (requestItem.longitude == 0)
                    setSecondDestination(false, 0, 0);
                else
                    setSecondDestination(true, requestItem.latitude, requestItem.longitude);

                break;

            case "show_google_play_service_dialog":
                if (dialogHelper != null)
                    dialogHelper.showPlayServiceUpdateDialog(new ActionCallback() {
                        @Override
                        public void onAction(Object... items) {

                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("https://play.google.com/store/apps/details?id=com.google.android.gms"));
                                startActivity(intent);
                                finish();
                                android.os.Process.killProcess(android.os.Process.myPid());


                            } catch (ActivityNotFoundException e) {
                                showToast(AppUtils.getString(R.string.browserError));
                            }
                        }

                        @Override
                        public Activity getActivity() {
                            return MainActivity.this;
                        }

                        @Override
                        public void onDismiss(Object... items) {
                            finish();

                        }
                    });
                break;


            case "dismiss_pay_cost_dialog":
                try {
                    if (!isFinishing() && cancelDialog2 != null && cancelDialog2.isShowing())
                        cancelDialog2.dismiss();
                    dismissLoading();
                } catch (Exception e) {
                }


                break;

            case "dismiss_all_dialogs":

                break;
        }

    }


}
