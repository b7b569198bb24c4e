package ir.lorrilix.passenger.activities;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import adapters.MenuItemAdapter;
import api.TravelRepository;
import map.LatLng2;
import map.MapMarker;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;

import io.sentry.Sentry;

import ir.lorrilix.passenger.Controllers.Comment.CommentController;
import ir.lorrilix.passenger.dialogs.CancelReasonsDialog;
import ir.lorrilix.passenger.dialogs.PaymentDialog;
import ir.lorrilix.passenger.models.LocationRequest2;
import ir.lorrilix.passenger.models.OptionItem;
import ir.lorrilix.passenger.models.Receiver;
import ir.lorrilix.passenger.models.ServiceLocation;
import ir.lorrilix.passenger.models.ServiceType;
import ir.lorrilix.passenger.models.TripRequest;
import ir.lorrilix.passenger.utils.AppLogger;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.JsonHelper;
import ir.lorrilix.passenger.utils.JsonResult;
import ir.lorrilix.passenger.utils.LoadingDialog;
import ir.lorrilix.passenger.utils.RequestItem;
import ir.lorrilix.passenger.utils.UiUtils;
import ir.hi.passenger.R;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import listeners.ActivityCallback;
import listeners.ConnectionCallbacks;
import listeners.MapCallbacks;

import session.UserSession;
import callbacks.ResponseCallback;
import common.AppUtils;
import common.LoadingIndicator;
import events.EventCallback;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends RideMapActivity implements
        NavigationView.c_2,
        MapCallbacks.MapEventListener,
        MapCallbacks.OnMapClickListener,
        MapCallbacks.OnCameraIdleListener,
        ConnectionCallbacks,
        ActivityCallback {

    //region Vars
    public volatile Set<Integer> activeIds = new HashSet<>();
    public volatile int discountAmount = 0;
    public int aroundTaxiCount = 0;
    public int searchState = 0; // 0 source, 1 destination
    public long lastUpdateTime = (long) 0;
    public boolean cashAllowed = false;
    public boolean costPaid = false;
    public boolean skipAddressRefresh = false;
    public String destinationAddress2 = "";
    public String reserveTime = "";
    public String serviceType = "";
    public String discountCode = "";
    public String lastTravelId = "";
    public String creditAmount = "0";
    private Runnable pendingRunnable;
    private Handler mainHandler;
    private LoadingIndicator loadingIndicator;
    private LoadingDialog loadingPopup;
    private BoldTextView cashLabel;
    private BoldTextView creditPayTxt;
    private PaymentDialog creditDialog;
    private CancelReasonsDialog cancelReasonsDialog;
    private MessageQueue<String> messageQueue;
    private CommentController commentController;
    private int lastMarkerId = -1;

    UserSession userSession;
    MenuItemAdapter adapter;
    public TravelRepository apiClient;
    @BindView(R.id.main_page_layout)
    PercentRelativeLayout main_page_layout;
    @BindView(R.id.source_destination_chooser_marker_img)
    ImageView source_destination_chooser_marker_img;
    @BindView(R.id.app_name_textView)
    BoldTextView appNameTextView;
    @BindView(R.id.request_travel_popup_scheduled_img)
    AppCompatImageView request_travel_popup_scheduled_img;
    @BindView(R.id.second_destination)
    BoldTextView second_destination;
    @BindView(R.id.request_travel_popup_request_btn)
    public BoldTextView request_travel_popup_request_btn;
    @BindView(R.id.mDrawerLayout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.loading_content)
    RelativeLayout loading_content;

    private RecyclerView bottomPanel;
    private BoldTextView destinationText;
    private RadialProgressView nearbyProgress;
    private BoldTextView nearbyCountText;
    private CustomButton confirmButton;
    private FrameLayout sourcePanel;
    private FrameLayout destinationPanel;
    private BoldTextView outOfAreaTxt;
    private RelativeLayout taxiLayout;

    private String[] drawerMenuItems = {
            "support_item",
            "travel_list_item",
            "setting_item",
            "free_travel_item",
            "transaction_list",
            "edit_info"
    };
    private Runnable markerRetryTask;
    private List<OptionItem> selectedServices;
    public ServiceType currentTravel;
    private Receiver paymentMethodHelper;
    //endregion

    public void openDrawer() {
        mDrawerLayout.J(5);
    }

    @Override
    public void updateMapState() {
        try {
            if (searchState != 2 && apiClient != null) getApiClient().cancelRequest("get_Around_taxies");
            if (searchState != 2 && taxiLayout != null)
                if (userSession.getTravelId() == null) taxiLayout.setVisibility(View.VISIBLE);

            if (!skipAddressRefresh) {
                if (userSession.getTravelId() == null) {
                    if (searchState == 0) {
                        confirmButton.setText(AppUtils.getString(R.string.selectOrigin));
                        if (sourcePanel != null) sourcePanel.setVisibility(View.VISIBLE);
                        if (destinationPanel != null) destinationPanel.setVisibility(View.GONE);
                        if (bottomPanel != null) bottomPanel.setVisibility(View.GONE);
                        if (outOfAreaTxt != null) outOfAreaTxt.setText(AppUtils.getString(R.string.searching_source_txt));

                        if (isMapReady() && getCurrentLocation() != null) {
                            apiClient.getCenterMarkerAddress(
                                    0,
                                    String.valueOf(getCurrentLocation().latitude),
                                    String.valueOf(getCurrentLocation().longitude));

                            nearbyProgress.setVisibility(View.VISIBLE);
                            nearbyCountText.setVisibility(View.GONE);
                            apiClient.getAroundTaxies(new LocationRequest2.LocationRequestBuilder()
                                    .setLatitude(String.valueOf(getCurrentLocation().latitude))
                                    .setLongitude(String.valueOf(getCurrentLocation().longitude))
                                    .build());
                        }
                    } else if (searchState == 1) {
                        confirmButton.setText(AppUtils.getString(R.string.selectDestination));
                        if (sourcePanel != null) sourcePanel.setVisibility(View.GONE);
                        if (destinationPanel != null) destinationPanel.setVisibility(View.VISIBLE);
                        setupServiceList();
                        if (destinationPanel != null && destinationText != null) {
                            destinationText.setText(AppUtils.getString(R.string.searching_destination_txt));
                        }
                        if (isMapReady() && getCurrentLocation() != null)
                            apiClient.getCenterMarkerAddress(1,
                                    String.valueOf(getCurrentLocation().latitude),
                                    String.valueOf(getCurrentLocation().longitude));
                    }
                }
            } else skipAddressRefresh = false;

            if (userSession.getTravelId() == null) {
                if (searchState == 0) {
                    if (isMapReady() && getCurrentLocation() != null) {
                        getApiClient().getAroundTaxies(new
                                LocationRequest2.LocationRequestBuilder()
                                .setLatitude(String.valueOf(getCurrentLocation().latitude))
                                .setLongitude(String.valueOf(getCurrentLocation().longitude))
                                .build());
                    }
                } else if (searchState == 1) {
                    if (isMapReady()) {
                        requestParams.remove("destination_lat");
                        requestParams.remove("destination_lan");
                        requestParams.put("customer_id", userSession.getCustomerId());
                        requestParams.put("token", userSession.getToken());
                        requestParams.put("destination_lat", String.valueOf(getCurrentLocation().latitude));
                        requestParams.put("destination_lan", String.valueOf(getCurrentLocation().longitude));
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Draws a marker for every taxi in the list, falling back to the default marker
     * when the taxi's own marker image can't be loaded.
     */
    public void showAroundTaxis(boolean dataList, JsonArray list) {
        clearTaxiMarkers();

        if (dataList) {
            ArrayList<ServiceLocation> prList = JsonHelper.parseTariffList(list.toString());

            aroundTaxiCount = list.size();
            for (int i = 0; i < list.size(); i++) {
                final ServiceLocation pr = prList.get(i);
                apiClient.loadMapMarker(pr.getServiceType(), new ResponseCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        addOverlay(addMarkerWithBitmap(new MapMarker(pr.getServiceType(),
                                pr.getLatitude(),
                                pr.getLongitude(),
                                0f),
                                (Bitmap) result[0]));
                    }

                    @Override
                    public void onError(String errorMessage) {
                        addOverlay(addMarker(new MapMarker(
                                        pr.getServiceType(),
                                        pr.getLatitude(),
                                        pr.getLongitude(),
                                        0f),
                                R.drawable.map_marker_normal));
                    }
                });
            }
        }
    }

    public void dismissCreditDialog() {
        lastTravelId = "";
        loadingPopup.dismiss();
    }

    public void onTaxiCanceled() {
        postClearChooseLevel(true);
        EventBus.getDefault().post(new RequestItem("taxi_canceled_travel"));
    }

    public void hideSourceMarker() {
        source_destination_chooser_marker_img.setVisibility(View.GONE);
    }

    public void onCreditIncreased(int credit) {
        showToast(AppUtils.getString(R.string.successIncreaseCredit));

        userSession.setCredit(credit);
        if (adapter != null) {
            refreshMenuItems();
            adapter.notifyDataSetChanged();
        }

        loadingPopup.dismiss();

        lastTravelId = "";
        if (getApiClient() != null)
            getApiClient().getPresenceManager().emitAppOpen(new EventCallback() {
                @Override
                public void onSuccess(Object... args) {
                    try {
                        if (args[0] != null) {
                            JSONObject txReq, dataReq;
                            try {
                                dataReq = ((JSONObject) args[0]).getJSONObject("travel_data");
                                txReq = ((JSONObject) args[0]).getJSONObject("taxi_data");
                                String state = dataReq.getString("state");

                                messageQueue.items.clear();
                                postCallBack(
                                        state,
                                        dataReq,
                                        txReq, true);
                            } catch (JSONException e) {
                                AppLogger.logError(MainActivity.class.getSimpleName(), "customerAppOpenEmit", e);
                                Sentry.captureException(e, "appOpenPayEmit");
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.logError(MainActivity.class.getSimpleName(), "customerAppOpenEmit2", e);
                        Sentry.captureException(e, "appOpenPayEmit2");
                    }

                }

                @Override
                public void onFinish() {

                }
            });
    }

    public void onTaxiNotFound(String travel_id) {
        if (travel_id.equalsIgnoreCase(userSession.getTravelId())) {
            EventBus.getDefault().post(new RequestItem("taxi_not_found", travel_id));
        }
    }

    // Forwarded only once both ids 0 and 1 have been marked ready.
    @Override
    public void postCallBack(String method, JSONObject request, JSONObject response, boolean status) {
        if (activeIds.contains(0) && activeIds.contains(1)) {
            EventBus.getDefault().post(new JsonResult("call_back_function", method, request, response, status));
        }
    }

    public void showCreditDialog() {
        creditDialog = new PaymentDialog(this,
                true,
                Integer.valueOf(creditAmount) - discountAmount - userSession.getCredit());
        creditDialog.show();
    }

    public void dismissPaymentDialog() {
        loadingPopup.dismiss();
    }

    public void onTaxiPutOffTravel() {
        EventBus.getDefault().post(new RequestItem("taxi_put_off_travel"));
    }

    public void markReady(int id) {
        activeIds.add(id);
        notifyLoadingUpdate();
    }

    public void updatePaymentButtons(String payBy, int price, int discount, boolean confirmed) {
        try {
            if (userSession.getTravelState() != null && (userSession.getTravelState().equalsIgnoreCase("taxi_confirmed"))) {
                cashLabel.setEnabled(true);
                if (currentTravel.getType().equals("delivery")) {
                    if (paymentMethodHelper.isAfterpay()) {
                        creditPayTxt.setTextColor(getResources().getColor(R.color.textNormalColor));
                        creditPayTxt.setText(AppUtils.getString(R.string.payByReciver1));
                        cashLabel.setText(AppUtils.getString(R.string.payCredit));

                        cashLabel.setEnabled(false);
                        cashLabel.setTextColor(UiUtils.disabledColor(getResources().getColor(R.color.secondaryColor)));
                    } else if (payBy.equalsIgnoreCase("wallet")) {
                        if (userSession.getCredit() >= (Integer.valueOf(price) - discount)) {
                            creditPayTxt.setTextColor(getResources().getColor(R.color.increaseCreditColor));
                            creditPayTxt.setText(AppUtils.getString(R.string.payCredit1));
                            cashLabel.setText(AppUtils.getString(R.string.payCash));
                        } else {
                            creditPayTxt.setTextColor(getResources().getColor(R.color.error));
                            creditPayTxt.setText(AppUtils.getString(R.string.payCash1));
                            cashLabel.setText(AppUtils.getString(R.string.increaseCredit));
                        }
                    } else {
                        creditPayTxt.setTextColor(getResources().getColor(R.color.error));
                        creditPayTxt.setText(AppUtils.getString(R.string.payCash1));
                        cashLabel.setText(AppUtils.getString(R.string.payCredit));
                    }
                } else if (payBy.equalsIgnoreCase("wallet")) {
                    if (userSession.getCredit() >= (Integer.valueOf(price) - discount)) {
                        creditPayTxt.setTextColor(getResources().getColor(R.color.increaseCreditColor));
                        creditPayTxt.setText(AppUtils.getString(R.string.payCredit1));
                        cashLabel.setText(AppUtils.getString(R.string.payCash));
                    } else {
                        creditPayTxt.setTextColor(getResources().getColor(R.color.error));
                        creditPayTxt.setText(AppUtils.getString(R.string.payCash1));
                        cashLabel.setText(AppUtils.getString(R.string.payCredit));
                    }
                } else {
                    creditPayTxt.setTextColor(getResources().getColor(R.color.error));
                    creditPayTxt.setText(AppUtils.getString(R.string.payCash1));
                    cashLabel.setText(AppUtils.getString(R.string.payCredit));

                }
            } else if (userSession.getTravelState() != null && (userSession.getTravelState().equalsIgnoreCase("travel_started"))) {
                cashLabel.setVisibility(View.VISIBLE);
                if (currentTravel.getType().equals("delivery")) {
                    cashLabel.setEnabled(false);
                    cashLabel.setTextColor(UiUtils.disabledColor(getResources().getColor(R.color.secondaryColor)));

                    if (paymentMethodHelper.isAfterpay()) {
                        creditPayTxt.setTextColor(getResources().getColor(R.color.textNormalColor));
                        creditPayTxt.setText(AppUtils.getString(R.string.payByReciver1));
                        cashLabel.setText(AppUtils.getString(R.string.payCredit));
                    } else {
                        if (payBy.equalsIgnoreCase("wallet")) {
                            creditPayTxt.setTextColor(getResources().getColor(R.color.increaseCreditColor));
                            creditPayTxt.setText(AppUtils.getString(R.string.payCredit1));
                        } else {
                            creditPayTxt.setTextColor(getResources().getColor(R.color.error));
                            creditPayTxt.setText(AppUtils.getString(R.string.payCash1));
                        }

                        cashLabel.setText(AppUtils.getString(R.string.payCredit));
                        cashLabel.setEnabled(false);
                        cashLabel.setTextColor(UiUtils.disabledColor(getResources().getColor(R.color.secondaryColor)));
                    }
                } else if (payBy.equalsIgnoreCase("wallet")) {
                    if (!confirmed) {
                        if (userSession.getCredit() >= (price - discount)) {
                            creditPayTxt.setTextColor(getResources().getColor(R.color.increaseCreditColor));
                            creditPayTxt.setText(AppUtils.getString(R.string.payCredit1));
                            cashLabel.setText(AppUtils.getString(R.string.payCash));
                        } else {
                            creditPayTxt.setTextColor(getResources().getColor(R.color.error));
                            creditPayTxt.setText(AppUtils.getString(R.string.payCash1));
                            cashLabel.setText(AppUtils.getString(R.string.payCredit));
                        }
                    } else {
                        cashLabel.setText(R.string.reciept_pay_btn_txt);
                    }
                } else {
                    creditPayTxt.setTextColor(getResources().getColor(R.color.error));
                    creditPayTxt.setText(AppUtils.getString(R.string.payCash1));
                    cashLabel.setText(AppUtils.getString(R.string.payCredit));
                }
            }
        } catch (Exception e) {

        }
    }

    public void initMainPage() {
        if (getApiClient() != null) {
            getApiClient().getPresenceManager().connect();
        }

        checkMessages();
        pollTaxiStatus();
        loading_content.setVisibility(View.GONE);
        playLoadingVideo();
        appNameTextView.setText(AppUtils.getAppName());
        if (UiUtils.isOnline(this)) {
            runOnMainThread(true, false);
        } else {
            runOnMainThread(false, true);
        }
    }

    public void removeTaxiFindView() {
        if (main_page_layout.findViewById(R.id.address_popups) != null) {
            main_page_layout.removeView(main_page_layout.findViewById(R.id.taxi_find_lay));
        }
    }

    // Refreshes the travel info every 5 seconds until the taxi is found or the travel ends.
    public synchronized void startTaxiPolling() {
        try {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
            if (pendingRunnable == null) pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (userSession.getTravelId() != null && userSession.getTravelState() != null &&
                                !userSession.getTravelState().toString().equalsIgnoreCase("taxi_founded")) {
                            apiClient.updateTravelInfo(false);

                            if (mainHandler != null) mainHandler.postDelayed(this, 5000);
                        } else stopTaxiPolling();
                    } catch (Exception ignore) {
                    }
                }
            };

            if (mainHandler != null && pendingRunnable != null)
                mainHandler.postDelayed(pendingRunnable, 5000);
        } catch (Exception ignore) {
        }
    }

    // flag 1 and 2 send or reserve the travel, 5 applies the second destination and 6 removes it.
    public void sendTravelRequest(final int flag, final boolean cash, final Object... args) {
        if (apiClient != null) {
            apiClient.requestTravelCost(currentTravel.hasReservation(),
                    0,
                    cash,
                    discountCode,
                    discountAmount,
                    new TripRequest.TripRequestBuilder()
                            .withSourceLat(requestParams.get("source_lat"))
                            .withSourceLan(requestParams.get("source_lan"))
                            .withDestinationLat(requestParams.get("destination_lat"))
                            .withDestinationLan(requestParams.get("destination_lan"))
                            .withSecondDestinationLat(flag == 6 ? 0D : secondDestinationLat)
                            .withSecondDestinationLan(flag == 6 ? 0D : secondDestinationLan)
                            .withOptions(selectedServices)
                            .withScheduled(cashAllowed)
                            .withServiceType(currentTravel.getType())
                            .withServiceTypeId(serviceType)
                            .build(), new ResponseCallback() {
                        @Override
                        public void onSuccess(Object... response) {
                            switch (flag) {
                                case 1: {
                                    cashAllowed = true;
                                    if (!currentTravel.getType().equals("delivery")) {
                                        request_travel_popup_request_btn.setText(AppUtils.getString(R.string.acceptReserve) + " (" + reserveTime + ")");
                                    }

                                    request_travel_popup_scheduled_img.setImageResource(R.drawable.ic_close_secondary);
                                    request_travel_popup_scheduled_img.setVisibility(View.VISIBLE);
                                    break;
                                }
                                case 2: {
                                    handleAction(3);
                                    break;
                                }
                                case 5: {
                                    second_destination.setText(AppUtils.getString(R.string.deleteSecondDestination));
                                    if (secondDestinationLat != 0) {
                                        setSecondDestination(true, secondDestinationLat, secondDestinationLan);
                                    } else {
                                        setSecondDestination(false, 0, 0);
                                    }
                                    showRoute(getBottomSheetOffset(), AppUtils.dpToPx(257), new LatLng2(Double.parseDouble(requestParams.get("source_lat")), Double.parseDouble(requestParams.get("source_lan"))),
                                        new LatLng2(Double.parseDouble(requestParams.get("destination_lat")), Double.parseDouble(requestParams.get("destination_lan"))),
                                        secondDestinationLat != 0 ? new LatLng2(secondDestinationLat, secondDestinationLan) : null);
                                    break;
                                }
                                case 6: {
                                    secondDestinationName = "";
                                    secondDestinationLat = 0;
                                    secondDestinationLan = 0;
                                    second_destination.setText(AppUtils.getString(R.string.secondDestination));

                                    setSecondDestination(false, 0, 0);
                                    showRoute(getBottomSheetOffset(), AppUtils.dpToPx(257),
                                            new LatLng2(Double.parseDouble(requestParams.get("source_lat")),
                                                    Double.parseDouble(requestParams.get("source_lan"))),
                                            new LatLng2(Double.parseDouble(requestParams.get("destination_lat")),
                                                    Double.parseDouble(requestParams.get("destination_lan"))),

                                            secondDestinationLat != 0 ? new LatLng2(secondDestinationLat, secondDestinationLan) : null);

                                    break;
                                }
                            }
                        }

                        @Override
                        public void onError(String error) {
                            switch (flag) {
                                case 1: {
                                    handleAction(3);
                                    break;
                                }
                                case 2: {
                                    request_travel_popup_scheduled_img.setVisibility(View.VISIBLE);
                                    request_travel_popup_request_btn.setText(AppUtils.getString(R.string.acceptReserve) +
                                            " (" + reserveTime + ")");
                                    cashAllowed = true;
                                    break;
                                }
                                case 5: {
                                    secondDestinationName = "";
                                    secondDestinationLat = 0;
                                    secondDestinationLan = 0;
                                    break;
                                }
                            }
                            showToast(AppUtils.getString(R.string.err_server));
                        }
                    });
        }
    }

}
