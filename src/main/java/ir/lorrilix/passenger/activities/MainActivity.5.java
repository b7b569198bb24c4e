package ir.lorrilix.passenger.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import map.LatLng2;
import map.MapMarker;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.onesignal.c3_2;
import com.squareup.picasso.s_2;
import com.waynell.videolist.widget.TextureVideoView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import adapters.ServiceTypeAdapter;

import api.TravelRepository;
import io.sentry.Sentry;
import ir.lorrilix.passenger.Controllers.OptionsController;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.CancelReasonsDialog;
import ir.lorrilix.passenger.dialogs.EDTScheduleBottomSheet;
import ir.lorrilix.passenger.dialogs.LoadingDialog;
import ir.lorrilix.passenger.dialogs.PaymentDialog;
import ir.lorrilix.passenger.dialogs.ScheduledBottomSheet;
import ir.lorrilix.passenger.dialogs.SelectionDialog;
import ir.lorrilix.passenger.models.City;
import ir.lorrilix.passenger.models.HurryState;
import ir.lorrilix.passenger.models.InitResponse;
import ir.lorrilix.passenger.models.OptionItem;
import ir.lorrilix.passenger.models.PriceDetails;
import ir.lorrilix.passenger.models.Receiver;
import ir.lorrilix.passenger.models.ServiceType;
import ir.lorrilix.passenger.models.TravelOption;
import ir.lorrilix.passenger.models.TravelRequest;
import ir.lorrilix.passenger.models.TripRequest;
import ir.lorrilix.passenger.models.ValueSequence;
import ir.lorrilix.passenger.utils.AppDialogManager;
import ir.lorrilix.passenger.utils.ApkDownloadTask;
import ir.lorrilix.passenger.utils.AppLogger;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.JsonHelper;
import ir.lorrilix.passenger.utils.JsonResult;
import ir.lorrilix.passenger.utils.RequestItem;
import ir.hi.passenger.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import listeners.ActionCallback;
import listeners.ActivityCallback;
import listeners.ConnectionCallbacks;
import listeners.EventBus;

import network.ApiService;
import network.ResponseCallback;
import data.UserSession;
import common.AppUtils;
import common.ConfirmDialog;
import events.EventCallback;
import fragments.HurryUpDialogFragment;
import socket.Emitter;
import org.greenrobot.eventbus.c_2;
import org.json.JSONObject;

public class MainActivity extends RideMapActivity implements NavigationView.c_2,
        EventBus.MapEventListener, EventBus.OnMapClickListener, EventBus.OnCameraIdleListener, ConnectionCallbacks, ActivityCallback {
    public volatile Set<Integer> activeIds = new HashSet<>();
    public ApiService mapController2;
    public TravelRepository apiClient;
    public int estimatedCost;
    public LoadingDialog loadingDialog;
    public SelectionDialog cancelDialog;
    public AppDialogManager dialogHelper;
    public s_2 picasso;
    public ServiceType currentTravel;
    @BindView(R.id.car_type_dialog_list)
    DiscreteScrollView car_type_dialog_list;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    TextureVideoView videoView;
    UserSession session;
    public TextView destinationText2;
    public TextView titleTxt;
    public volatile int discountAmount = 0;
    public int availableServices = 0;
    public int searchState = 0;
    public boolean cashAllowed = false;
    public boolean friendRideFlag = false;
    public String originLat = "", originLng = "", cityName = "";
    public String destinationLng = "";
    public String destinationAddress2 = "";
    public String destinationName = "";
    public String destinationAddress = "";
    public String serviceType = "";
    public String destinationName2 = "";
    public String secondDestinationName2 = "";
    public String discountCode = "";
    public String lastTravelId = "";
    public String paymentMethod = "wallet";
    public ArrayList<ServiceType> carTypeList = null;
    Handler handler;
    boolean isSignedIn;
    private FrameLayout sourcePanel, destinationPanel;
    private BoldTextView destinationText, outOfAreaTxt;
    private CustomButton confirmButton;
    private List<TravelOption> addressList;
    private BoldTextView addressTxt;
    private ConfirmDialog loadingDialog2;
    private CancelReasonsDialog cancelReasonsDialog;
    private PaymentDialog creditDialog;
    private ServiceTypeAdapter carTypeAdapter;
    private RecyclerView bottomPanel;
    private boolean confirmedFlag, freeTravelEnabled;
    private HurryUpDialogFragment hurryUpDialog;
    private Receiver paymentMethodHelper;
    private List<OptionItem> selectedServices;
    private Runnable pendingRunnable;
    private ValueSequence coupon;
    private Runnable markerRetryTask;
    private Handler retryHandler;
    private java.lang.String[] travelStateKeys = {"taxi_arrived", "taxi_get_offline", "support_canceled_travel", "taxi_put_off_travel", "taxi_not_found", "taxi_canceled_travel", "travel_finished", "taxi_confirmed", "travel_started", "travel_is_paid", "taxi_tracking_activate", "exit"};
    private HurryState travelOptions = new HurryState();
    private HashMap<String, MapMarker> markerMap;
    private androidx.lifecycle.q_2<java.lang.String> commentEvents;

    public void checkTravelState() {
        if (getApiClient() != null && App.getInstance().getNetworkHelper().isConnected())
            getApiClient().getPresenceManager().requestInitialState(new EventCallback() {
                @Override
                public void onResult(Object... callArgs) {
                    try {
                        if (callArgs[0] == null) {
                            return;
                        }

                        try {

                            JsonHelper jsonHelper = new JsonHelper();
                            InitResponse initResponse = (InitResponse) jsonHelper.parseResult((JSONObject) callArgs[0]);
                            App.taxiData = initResponse.getAppOption();
                            c_2.d().m(new RequestItem("check_app_options"));
                            if ((session.getTravelId() != null && !session.getTravelId().isEmpty()) || (initResponse.getTravelData() != null && initResponse.getTravelData().has("state"))) {

                                JSONObject res = ((JSONObject) callArgs[0]).getJSONObject("travel_data");
                                JSONObject taxiData = null;
                                if (initResponse.getTaxiData() != null) {
                                    taxiData = ((JSONObject) callArgs[0]).getJSONObject("taxi_data");
                                }
                                String state = res.getString("state");

                                postCallBack(state, res, taxiData, true);
                            } else {
                                c_2.d().m(new RequestItem("add_loading_state", 2));
                            }

                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                                Sentry.captureException(e, "Loading_fragment_update_state");
                                AppLogger.logError(MainActivity.class.getSimpleName(), "Loading_fragment_update_state", e);
                            } catch (Exception e1) {

                                Sentry.captureException(e1, "Loading_fragment_update_state2");
                                AppLogger.logError(MainActivity.class.getSimpleName(), "Loading_fragment_update_state2", e1);
                            }
                        }
                    } catch (Exception e) {
                        Sentry.captureException(e, "Loading_fragment_update_state2");
                        AppLogger.logError(MainActivity.class.getSimpleName(), "Loading_fragment_update_state2", e);
                    }

                }

                @Override
                public void onFailure() {

                }
            });


    }


    public void requestTravel(String name, String phone, String destination, String desc, boolean payLater, boolean prePaymentFlag) {

        if (!isSignedIn) {
            dismissProgressDialog();
            showToast(String.format(AppUtils.getString(R.string.war_request_for_ther_denied), currentTravel.getName()));
            return;
        }
        if (paymentMethodHelper == null) paymentMethodHelper = new Receiver();
        paymentMethodHelper.setFullName(name);
        paymentMethodHelper.setPhoneNumber(phone);
        paymentMethodHelper.setAddress(destination);
        paymentMethodHelper.setInfo(desc);
        paymentMethodHelper.setAfterpay(payLater);
        TravelRequest request = new TravelRequest.TravelRequestBuilder()
                .setCustomerId(requestParams.get("source_lat"))
                .setServiceTypeId(requestParams.get("source_lan"))
                .setDestLat(requestParams.get("destination_lat"))
                .setDestLng(requestParams.get("destination_lan"))
                .setDestinationLat(requestParams.get("customer_lat"))
                .setCustomerLng(requestParams.get("customer_lan"))
                .setCost(estimatedCost)
                .setPaymentMethod(paymentMethod)
                .setDiscountCode(discountCode)
                .setSourceLan(currentTravel.getType())
                .setCustomerLan(currentTravel.getServiceId())
                .setSecondDestLat(secondDestinationLat)
                .setSecondDestLng(secondDestinationLan)
                .setReceiverName(name)
                .setReceiverPhone(phone)
                .setDestinationLan(destination)
                .setReceiverInfo(desc)
                .setAfterPay(payLater)
                .setOptions(selectedServices)
                .setScheduled(cashAllowed)
                .setAddress2(destinationAddress2)
                .build();

        submitTravel(request);

    }

    public void notifyLoadingUpdate() {
        if (activeIds.contains(1) || activeIds.contains(0))
            c_2.d().m(new JsonResult("Loading_fragment_update_state"));
    }

    public void postClearChooseLevel(boolean state) {
        c_2.d().m(new RequestItem("clear_choose_level", state));
    }

    public void pollTaxiStatus() {
        try {
            String push_id = c3_2.X().a();
            if (push_id != null) {
                apiClient.sendPushId(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object... callArgs) {

                    }

                    @Override
                    public void onError(String errorMessage) {
                        scheduleStatusRetry();
                    }
                });
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void scrollToCarType(int pos) {
        car_type_dialog_list.j1(pos);
    }

    public void clearMarkers2() {
        clearOverlaysSafe();
        clearOverlays();
        if (markerMap != null) {

            int size = markerMap.size();
            for (int i = 0; i < size; i++) {
                removeOverlay((MapMarker) markerMap.values().toArray()[i]);
                if (i == size - 1) {
                    markerMap.clear();
                    markerMap = null;
                }
            }
        }
        availableServices = 0;

    }

    public void scheduleStatusRetry() {
        try {
            if (retryHandler == null) retryHandler = new Handler(Looper.getMainLooper());
            if (markerRetryTask == null) markerRetryTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        pollTaxiStatus();
                    } catch (Exception e) {

                    }
                }
            };
            if (retryHandler != null && markerRetryTask != null)
                retryHandler.postDelayed(markerRetryTask, 3000);
        } catch (Exception e) {

        }


    }


    public void showPromoDialog() {
        loadingDialog = null;
        loadingDialog = new LoadingDialog(MainActivity.this, this, estimatedCost, true, currentTravel.getName());
        loadingDialog.setOnDismissListener(dialog -> dismissLoadingDialog(dialog));
        loadingDialog.show();
    }

    public void submitTravel(TravelRequest request) {
        if (cashAllowed) getApiClient().requestTravelWithoutLogin(request);
        else getApiClient().saveTravel(request);
    }

    @Override
    public void sendTravelMessage(String travelId, JsonArray reasons) {

        if (getApiClient() != null) {
            getApiClient().cancelTravelWithReason(travelId, reasons, new ResponseCallback() {
                @Override
                public void onSuccess(Object... callArgs) {
                    session.setCanceledTravelId(session.getTravelId());
                    dismissCancelReasonsDialog();

                    showToast(AppUtils.getString(R.string.sendingSuccessfully));
                    postClearChooseLevel(true);
                }

                @Override
                public void onError(String errorMessage) {
                    showToast(AppUtils.getString(R.string.default_error_message));
                    if (cancelReasonsDialog != null) cancelReasonsDialog.onSendError();
                }
            });
        }
    }


    public void showScheduleSheet() {
        EDTScheduleBottomSheet dialogFragment = new EDTScheduleBottomSheet();
        dialogFragment.e3(a0(), "ScheduledBottomSheet");
    }


    public void sendRequest() {
        apiClient.getPresenceManager().sendRequest(new EventCallback() {
            @Override
            public void onResult(Object... callArgs) {

                if ((Boolean) callArgs[0]) {

                    showToast(AppUtils.getString(R.string.sendingRequestSuccessfully));

                } else {
                    showToast(AppUtils.getString(R.string.default_error_message));

                }
            }

            @Override
            public void onFailure() {

                showToast(AppUtils.getString(R.string.default_error_message));
            }
        });
    }

    public void setStateLocked(boolean isLocked) {
        session.setStateLocked(isLocked);
    }

    @Override
    public void openFavoriteLocations() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("type", 0);
        intent.setClass(this, FavoriteLocationViewerActivity.class);
        startActivityForResult(intent, 10);
    }

    public void showOptions() {

        TripRequest optionsRequest = new TripRequest.TripRequestBuilder().withSourceLat(requestParams.get("source_lat"))
                .withSourceLan(requestParams.get("source_lan"))
                .withDestinationLat(requestParams.get("destination_lat"))
                .withDestinationLan(requestParams.get("destination_lan"))
                .withSecondDestinationLat(secondDestinationLat)
                .withSecondDestinationLan(secondDestinationLan)
                .withSecondPlaceName(secondDestinationName)
                .withOptions(selectedServices)
                .withScheduled(cashAllowed)
                .withServiceTypeId(serviceType)
                .withServiceType(currentTravel.getType())
                .withTripType(estimatedCost)
                .withHurrySelectedValue(travelOptions.getSelectedValue()).build();


        if (!TextUtils.isEmpty(serviceType) && addressList == null) {
            apiClient.getServiceType(true, serviceType, new ResponseCallback() {
                @Override
                public void onSuccess(Object... callArgs) {

                    currentTravel = (ServiceType) callArgs[0];
                    addressList = ((ServiceType) callArgs[0]).getOptions();
                    pushController(new OptionsController(MainActivity.this, new PriceDetails(optionsRequest, addressList, paymentMethodHelper, estimatedCost, destinationName2, secondDestinationName2, discountAmount, discountCode)), "options_controller");
                }

                @Override
                public void onError(String errorMessage) {
                    showToast(getString(R.string.error_message_with_try_txt));
                }
            });


        } else if (!TextUtils.isEmpty(serviceType))
            pushController(new OptionsController(MainActivity.this, new PriceDetails(optionsRequest, addressList, paymentMethodHelper, estimatedCost, destinationName2, secondDestinationName2, discountAmount, discountCode)), "options_controller");

    }

    public void applyAddressResult(City address, boolean isNewCity) {
        session.setCityId(address.getId());
        session.setCityName(address.getName());
        session.setCityLat(address.getCentroid().get(1) + "");
        session.setCityLng(address.getCentroid().get(0) + "");
        if (isNewCity)
            moveCameraTo(new LatLng2(address.getCentroid().get(1), address.getCentroid().get(0)));


    }

    public void showTaxiDialog(TravelRequest scheduledRequest) {
        cancelDialog = null;
        cancelDialog = new SelectionDialog(this, currentTravel.getName(), scheduledRequest);
        cancelDialog.setOnDismissListener(dialog -> dismissCancelDialog(dialog));
        cancelDialog.show();
    }

    public void showScheduledSheet() {
        ScheduledBottomSheet dialogFragment = new ScheduledBottomSheet();
        Bundle args = new Bundle();
        args.putString("max_reservation_date", originLat);
        args.putString("min_reservation_date", originLng);
        args.putString("min_reservation_time", cityName);
        args.putString("reservation_message", destinationLng);
        args.putString("selected_date", destinationAddress);
        args.putString("selected_time", destinationName);
        dialogFragment.G2(args);
        dialogFragment.e3(a0(), "ScheduledBottomSheet");
    }

    public void handleDrawerItem(String item, boolean addToBackStack) {

        if (mDrawerLayout.C(GravityCompat.START))
            mDrawerLayout.e(GravityCompat.START, false);
        if (item.equals("increase_credit")) {
            creditDialog = new PaymentDialog(this, false, 0);

            creditDialog.show();
        } else if (item.equals("logout")) {
            ConfirmDialog dialog = new ConfirmDialog(this, AppUtils.getString(R.string.exit), AppUtils.getString(R.string.agree_dialog_description), AppUtils.getString(R.string.yes), AppUtils.getString(R.string.cancel));
            dialog.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    logout(0);
                }
            });
            dialog.setOnNegativeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else {
            Intent intent = new Intent();
            if (item.equalsIgnoreCase("favorite_list"))
                intent.putExtra("from_search", false);
            intent.setClass(this, DrawerActivity.class);
            intent.putExtra("replaced_fragment", item);
            intent.putExtra("addtobackstack", addToBackStack);
            startActivity(intent);

        }

    }


    @Override
    public void updateSearchHints() {
        try {
            if (searchState == 0)
                apiClient.cancelRequest("get_Around_taxies");
            if (session.getTravelId() == null) {
                if (searchState == 1) {
                    apiClient.cancelRequest("costreq");
                    apiClient.cancelRequest("centermarkeraddress");
                }
                if (searchState == 0) {
                    if (sourcePanel != null) {
                        {
                            confirmButton.setText(AppUtils.getString(R.string.selectOrigin));
                            sourcePanel.setVisibility(View.VISIBLE);
                            if (destinationPanel != null)
                                destinationPanel.setVisibility(View.GONE);
                            if (bottomPanel != null)
                                bottomPanel.setVisibility(View.GONE);
                            outOfAreaTxt.setText(AppUtils.getString(R.string.searching_source_txt));
                        }

                    }
                }
                if (searchState == 1) {

                    if (destinationPanel != null) {
                        confirmButton.setText(AppUtils.getString(R.string.selectDestination));
                        destinationPanel.setVisibility(View.VISIBLE);
                        setupServiceList();
                        if (sourcePanel != null)
                            sourcePanel.setVisibility(View.GONE);
                        destinationText.setText(AppUtils.getString(R.string.searching_destination_txt));
                    }
                }
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void onLocationChanged2(double lat, double lng) {
        switch (searchState) {
            case 0:
                if (isMapReady()) setSource(lat, lng);
                break;
            case 2:
                if (isMapReady()) validateTravelRequest();
                break;
            case 1:
                if (isMapReady()) setDestination(lat, lng);
                break;
        }

    }


    public void confirmCustomer() {
        c_2.d().m(new RequestItem("customer_confirmed"));
        session.setTravelState("customer_confirmed");
    }


    public void setDrawerLocked(boolean locked) {
        if (locked)
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        else
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void loadCancelReasons() {
        if (getApiClient() != null) {
            getApiClient().getTravelCancelReasons(new ResponseCallback() {
                @Override
                public void onSuccess(Object... callArgs) {

                    if (cancelReasonsDialog != null) {
                        cancelReasonsDialog.setReasons((ArrayList) callArgs[0]);

                    }

                }

                @Override
                public void onError(String errorMessage) {
                    showError(errorMessage);
                    if (cancelReasonsDialog != null)
                        cancelReasonsDialog.onLoadError();
                }
            });

        }
    }

    void dismissHurryUpDialog() {
        if (null != commentEvents)
            commentEvents.j("dismissHurryUpDialog");

    }


    public void selectPaymentIndex(int index) {
        sendWalletUpdate(index);
    }


    public void dismissLoading() {

        try {
            if (!isFinishing() && loadingDialog2 != null && loadingDialog2.isShowing())
                loadingDialog2.dismiss();
        } catch (Exception e) {

        }

    }

    public void refreshCarTypes() {

        try {
            carTypeAdapter.setItems(carTypeList);
            ((ServiceTypeAdapter) car_type_dialog_list.getAdapter()).select(carTypeList.size() - 1);
            if (carTypeList.size() > 0)
                car_type_dialog_list.j1(carTypeList.size() - 1);
            onRideUpdate(carTypeList.get(carTypeList.size() - 1));
            scrollToCarType(carTypeList.size() - 1);
        } catch (Exception e) {

        }


    }

    @Override
    public void logout(int callback) {


        if (callback == 0) {
            if (c_2.d().k(this))
                c_2.d().t(this);
            EventBus.getInstance().setMapEventListener(null);
            EventBus.getInstance().setMapClickListener(null);
            EventBus.getInstance().setCameraIdleListener(null);
            if (apiClient != null) {
                if (apiClient.getPresenceManager() != null)
                    apiClient.getPresenceManager().disconnect();
                apiClient.presenceManager = null;
                apiClient.preferences = null;
            }
            apiClient = null;
            java.lang.String token = App.getInstance().getSessionManager().getToken();
            if (session != null) session.clear();
            App.getInstance().getSessionManager().setToken(token);
            App.cachedValue = null;

            Intent intent = new Intent(MainActivity.this, Intro.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from_login", true);
            startActivity(intent);

            EventBus.getInstance().setState(0);

            // Keep only the first listener registered for each travel event
            for (int i = 0; i < travelStateKeys.length; i++) {
                App.getInstance().getSocket().listeners(travelStateKeys[i]);
                int index = 0;
                for (Emitter.Listener f : App.getInstance().getSocket().listeners(travelStateKeys[i])) {
                    if (index == 0)
                        index = 1;
                    else
                        App.getInstance().getSocket().off(travelStateKeys[i], f);
                }
            }

        }

        finish();
    }


    public void setPaymentType(int type) {
        session.setPaymentType(type);
    }

    @Override
    public void openLocationSettings() {
        if (dialogHelper != null)
            dialogHelper.showGpsDialog(new ActionCallback() {
                @Override
                public void onAction(Object... callArgs) {

                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(myIntent);
                }

                @Override
                public Activity getActivity() {
                    return MainActivity.this;
                }
            });
    }

    public void installUpdate(String location) {
        if (hasStoragePermission()) {
            File file = new File("/sdcard/cabapp/apk/app.apk");
            if (file.exists() && String.valueOf(file.length()).equals(session.getApkSize())) {

                Uri path = Uri.parse("file://" + "/sdcard/cabapp/apk/app.apk");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setDataAndType(path, "application/vnd.android.package-archive");
                startActivity(intent);
            } else {
                if (file.exists())
                    file.delete();
                new ApkDownloadTask(this, "app.apk").execute(location);
            }
        }
    }

}
