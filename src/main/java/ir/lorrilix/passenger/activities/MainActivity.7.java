package ir.lorrilix.passenger.activities;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import geo.LatLng2;

import com.google.android.gms.location.LocationServices;
import com.google.android.material.navigation.NavigationView;
import com.wang.avi.AVLoadingIndicatorView;

import adapters.FavoriteAddressAdapter;

import g6.k_2;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.models.OptionItem;
import ir.lorrilix.passenger.models.DriverInfo;
import ir.lorrilix.passenger.models.ServiceType;
import ir.lorrilix.passenger.models.TravelOption;
import ir.lorrilix.passenger.models.FavoritePlace;
import ir.lorrilix.passenger.models.HurryState;
import ir.lorrilix.passenger.models.RideOrder;
import ir.lorrilix.passenger.models.Receiver;
import ir.lorrilix.passenger.models.TravelRequest;
import ir.lorrilix.passenger.models.VehicleModel;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.RialTextView;
import ir.lorrilix.passenger.utils.JsonHelper;
import ir.lorrilix.passenger.utils.TravelInfo;
import ir.lorrilix.passenger.utils.RequestItem;
import ir.lorrilix.passenger.utils.JsonResult;
import ir.hi.passenger.R;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import listeners.ActivityCallback;
import listeners.ConnectionCallbacks;
import listeners.MapListeners;

import api.TravelRepository;
import session.UserSession;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import common.AppUtils;
import common.WaitingDialog;

public class MainActivity extends RideMapActivity implements NavigationView.OnNavigationItemSelectedListener, MapListeners.MapEventListener,
        MapListeners.OnMapClickListener, MapListeners.OnCameraIdleListener, ConnectionCallbacks, ActivityCallback {

    private Handler mainHandler;
    private Runnable pendingRunnable;
    private Handler checkHandler;
    private Runnable taxiCheckRunnable;
    private Handler retryHandler;
    private Runnable markerRetryTask;
    private Handler retryHandler2;
    private Runnable locationRetryTask;
    UserSession userSession;

    @BindView(R.id.ride_for_friend_container)
    MotionLayout rideForFriendContainer;

    public TravelRepository apiClient;
    @BindView(R.id.request_travel_popup_around_taxi_loading)
    ProgressBar request_travel_popup_around_taxi_loading;
    @BindView(R.id.request_travel_popup_cost_unit)
    public BoldTextView request_travel_popup_cost_unit;
    @BindView(R.id.request_travel_popup_cost_txt)
    public RialTextView request_travel_popup_cost_txt;
    @BindView(R.id.request_travel_popup_discounted_txt)
    public RialTextView request_travel_popup_discounted_txt;
    private FrameLayout sourcePanel;
    private BoldTextView addressTxt;
    private CustomButton confirmButton;
    private FrameLayout destinationPanel;
    private BoldTextView outOfAreaTxt;
    private BoldTextView destinationText;
    public volatile Set<Integer> activeIds = new HashSet<>();
    private boolean secureCall = false;
    private ArrayList<FavoritePlace> favoriteList = null;
    private FavoriteAddressAdapter servicesAdapter;
    private RecyclerView bottomPanel;
    private int lastMarkerId = -1;
    private String currentScreen = "";
    private HurryState hurryState = new HurryState();
    private VehicleModel vehicleModel;
    private LinearLayout remainingTimePanel;
    public volatile int discountAmount = 0;
    public int searchState = 0;
    public int estimatedCost;
    public String driverRef;
    private BoldTextView statusText;
    private CustomButton actionButton;
    private CustomButton secondaryButton;
    private AppCompatImageView carImage;
    private AVLoadingIndicatorView loadingIndicator;
    private WaitingDialog loadingDialog2;
    private int initialZoomDone = 0;
    public boolean cashAllowed = false;
    public boolean costPaid = false;
    private boolean requestSent;
    public String originLat = "";
    public String originLng = "";
    public String cityName = "";
    public String destinationLng = "";
    public String driverPhone = "";
    public String couponCode = "";
    public String destinationAddress = "";
    public String serviceType = "";
    public String destinationName2 = "";
    public String secondDestinationName2 = "";
    public String discountCode = "";
    public String paymentMethod = "wallet";
    public String creditAmount = "0";
    public String travelType = "";
    public String originDetail = "";
    private String alertText = "";
    private String driverVehicle;
    private String driverFullName = "";
    private String currentTravelId = "";

    private List<TravelOption> addressList;
    private List<OptionItem> selectedServices;
    public ServiceType currentTravel;
    private Receiver paymentMethodHelper;
    boolean isSignedIn;
    int hurryUpState;

    public void showSelectedAddress(int state, String name) {
        if (addressTxt != null) {
            addressTxt.setText(name);
        }
        if (state == 0) {
            if (sourcePanel == null || outOfAreaTxt == null)
                return;
            confirmButton.setText(AppUtils.getString(R.string.selectOrigin));
            sourcePanel.setVisibility(View.VISIBLE);
            if (destinationPanel != null) {
                destinationPanel.setVisibility(View.GONE);
            }
            if (bottomPanel != null) {
                bottomPanel.setVisibility(View.GONE);
            }
            outOfAreaTxt.setText(name);
        } else {
            if (destinationPanel == null || destinationText == null)
                return;
            confirmButton.setText(AppUtils.getString(R.string.selectDestination));
            destinationPanel.setVisibility(View.VISIBLE);
            setupServiceList();
            if (sourcePanel != null) {
                sourcePanel.setVisibility(View.GONE);
            }
            destinationText.setText(name);
        }

    }

    public void showSearchState(boolean state) {
        try {
            if (state) {
                hurryUpState = 0;
                secondaryButton.setVisibility(View.VISIBLE);
                statusText.setText(AppUtils.getString(R.string.searchingService));
                loadingIndicator.setVisibility(View.VISIBLE);
                carImage.setVisibility(View.GONE);
                if (carImage != null) {
                    if (currentScreen == null || currentScreen.equalsIgnoreCase("")) {
                        ((j6.e_2) k_2.r(carImage).c(j6.a_2.ANIMATE)).a(
                                ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.drawable.img_app_loading_cars);

                        if (loadingIndicator != null)
                            loadingIndicator.setVisibility(View.GONE);
                        carImage.setVisibility(View.VISIBLE);


                    } else {
                        k_2.k(this).i().a();
                        k_2.k(this).g().a();
                        k_2.k(this).f().d().n();
                        k_2.k(this).p().a();

                        // Shows the remote image only once it has been loaded
                        ((j6.d_2) ((j6.c_2) ((j6.c_2) k_2.s(this).a(currentScreen)).c()).b().c(j6.a_2.ANIMATE)).d()
                                .m(new x5.e_2<Bitmap>() {
                            @Override
                            public void a(Exception exception, Bitmap result) {
                                if (exception == null) {
                                    ((j6.e_2) k_2.r(carImage).c(j6.a_2.ANIMATE)).a(currentScreen);
                                    if (loadingIndicator != null) {
                                        loadingIndicator.setVisibility(View.GONE);
                                    }
                                    carImage.setVisibility(View.VISIBLE);
                                }
                            }
                        });


                    }
                }
                if (hasTravelDetail()) {
                    if (hurryState.isActive()) {
                        updateRemainingTime();
                    } else {
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText(AppUtils.getString(R.string.hurryUpBottomsheet_title));

                    }
                } else {
                    actionButton.setVisibility(View.GONE);
                }
            } else {
                hurryUpState = 1;
                remainingTimePanel.setVisibility(View.GONE);
                statusText.setText(AppUtils.getString(R.string.dontFindService));
                secondaryButton.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(AppUtils.getString(R.string.try_aging));
                carImage.setVisibility(View.GONE);
                loadingIndicator.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {

        }

    }

    public void releaseUserSession() {
        userSession.clear();
    }

    public void showTravelCost(int discount, String cost, String discountCodeTitle) {
        discountAmount = discount;
        estimatedCost = Integer.valueOf(cost) + hurryState.getCost();
        discountCode = discountCodeTitle;
        if (discount != 0) {

            request_travel_popup_discounted_txt.setText(AppUtils.formatPrice(cost));
            request_travel_popup_discounted_txt.setVisibility(View.VISIBLE);
            request_travel_popup_discounted_txt.setPaintFlags(request_travel_popup_discounted_txt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            request_travel_popup_discounted_txt.setVisibility(View.VISIBLE);
            request_travel_popup_cost_txt.setText(AppUtils.formatAmount(Integer.valueOf(Integer.parseInt(cost) - discount)));
            request_travel_popup_cost_unit.setVisibility(View.VISIBLE);
        } else {
            request_travel_popup_cost_txt.setTextSize(28);
            request_travel_popup_cost_txt.setText(AppUtils.formatAmount(cost));
            request_travel_popup_cost_unit.setVisibility(View.VISIBLE);
        }

    }

    public void showWaitingDialog() {
        try {
            if (!isFinishing()) {
                if (loadingDialog2 != null)
                    loadingDialog2.show();
            }
        } catch (Exception ignored) {

        }

    }

    @Override
    public void onSocketConnected() {
        try {
            if (App.getInstance().getNetworkHelper().isConnected() && userSession.getCurrentTravel() == null) {
                if (activeIds.size() >= 3 && activeIds.contains(3)) {
                    if (EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().post(new RequestItem("dismiss_apploading_on_socket_connected"));
                    }

                } else {
                    notifyLoadingUpdate();
                }

            }
        } catch (Exception ignored) {

        }

    }

    // Restores the travel and driver state from their JSON forms
    TravelInfo parseTravelState(JSONObject order, JSONObject driver) {
        TravelInfo travelInfo = new TravelInfo();
        if (driver != null) {
            DriverInfo driverInfo = (DriverInfo) JsonHelper.fromJson(driver, DriverInfo.class);
            if (driverInfo.getFirstName() != null) {
                try {
                    driverFullName = driverInfo.getFirstName() + " " + driverInfo.getLastName();
                    originDetail = driverInfo.getDetail();
                    driverRef = driverInfo.getReference();
                    driverPhone = driverInfo.getPhone();
                    driverVehicle = driverInfo.getVehicle();
                    this.couponCode = driverInfo.getCode();
                    travelType = driverInfo.getType();
                    travelInfo.couponCode = this.couponCode;
                    travelInfo.driverName = driverFullName;
                    travelInfo.driverVehicle = driverVehicle;
                } catch (Exception ignored) {

                }
            }
        }
        if (order != null) {
            RideOrder rideOrder = (RideOrder) JsonHelper.fromJson(order, RideOrder.class);
            creditAmount = String.valueOf(rideOrder.getCost());
            estimatedCost = rideOrder.getCost();
            serviceType = rideOrder.getServiceTitle();
            currentTravel.setType(rideOrder.getServiceType());
            currentTravel.setTitle(rideOrder.getServiceType());
            alertText = rideOrder.getAlertText();
            userSession.setDelivery(rideOrder.getServiceType().equals("delivery"));
            if (rideOrder.getOptions() != null) {
                selectedServices = rideOrder.getOptions();
            }
            if (rideOrder.getCashOption() != null) {
                cashAllowed = rideOrder.getCashOption().isEnabled();
            }
            secondDestination = rideOrder.getSecondDestination();
            waitingTime = rideOrder.getWaitingTime();
            roundTrip = rideOrder.getRoundTrip();
            destinationName2 = rideOrder.getSourceAddress();
            secondDestinationName2 = rideOrder.getDestinationAddress();
            discountCode = rideOrder.getDiscountCode();
            paymentMethod = rideOrder.getPaymentMethod();
            costPaid = rideOrder.isCostPaid();
            discountAmount = rideOrder.getDiscount();
            secureCall = rideOrder.isSecureCall();
            hurryState = rideOrder.getHurryState();
            if (rideOrder.getVehicle() != null && rideOrder.getVehicle().getModel() != null) {
                vehicleModel = rideOrder.getVehicle().getModel();
            }
            requestParams.put("source_lat", String.valueOf(rideOrder.getSourceLat()));
            requestParams.put("source_lan", String.valueOf(rideOrder.getSourceLng()));
            requestParams.put("destination_lat", String.valueOf(rideOrder.getDestinationLat()));
            requestParams.put("destination_lan", String.valueOf(rideOrder.getDestinationLng()));
            if (addressList == null) {
                loadTravelDetails();
            }
            paymentMethodHelper = rideOrder.getReceiver();
            travelInfo.cost = String.valueOf(rideOrder.getCost());
            travelInfo.routeInfo = rideOrder.getRouteInfo();
            travelInfo.discount = rideOrder.getDiscount();
            rideOrder.isCostPaid();
            travelInfo.sourceLat = rideOrder.getSourceLat();
            travelInfo.sourceLng = rideOrder.getSourceLng();
            travelInfo.destinationLat = rideOrder.getDestinationLat();
            travelInfo.destinationLng = rideOrder.getDestinationLng();
            travelInfo.paymentMethod = rideOrder.getPaymentMethod();
            travelInfo.extraInfo = rideOrder.getExtraInfo();
            travelInfo.markerId = lastMarkerId;
        }
        return travelInfo;
    }

    public void updateTravelCost(int cost, String costStr, int discount, String cityName, String originLat, String originLng, String destinationLng) {
        if (!TextUtils.isEmpty(cityName))
            this.cityName = cityName;
        if (!TextUtils.isEmpty(originLat))
            this.originLat = originLat;
        if (!TextUtils.isEmpty(originLng))
            this.originLng = originLng;
        if (!TextUtils.isEmpty(destinationLng))
            this.destinationLng = destinationLng;
        estimatedCost = hurryState.getCost() + cost;
        request_travel_popup_cost_txt.setTextSize(28);
        request_travel_popup_cost_txt.setText("" + cost);
        request_travel_popup_cost_unit.setVisibility(View.VISIBLE);
        if (!discountCode.equalsIgnoreCase(""))
            apiClient.checkDiscountCodeWithLoading(false, destinationName2, secondDestinationName2,
                    requestParams.get("source_lat"),
                    requestParams.get("source_lan"),
                    requestParams.get("destination_lat"),
                    requestParams.get("destination_lan"),
                    cost - hurryState.getCost() + "", discountCode);
    }

    public void showAroundTaxiLoading(boolean show) {
        try {
            if (show) {
                if (request_travel_popup_around_taxi_loading != null)
                    request_travel_popup_around_taxi_loading.setVisibility(View.VISIBLE);
            } else {
                if (request_travel_popup_around_taxi_loading != null)
                    request_travel_popup_around_taxi_loading.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {

        }

    }

    public void setFavoritePlaces(ArrayList<FavoritePlace> addresses) {
        this.favoriteList = addresses;
        servicesAdapter = null;
        if (destinationPanel != null && destinationPanel.getVisibility() == View.VISIBLE) {
            setupServiceList();
        }
    }

    public void moveToCurrentLocation() {
        if (!isLocationEnabled()) {
            showLocationSettings();

        } else if (isMapReady()) {
            if (googleApiClient != null && googleApiClient.isConnected()) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestLocationPermissions();
                } else {
                    Location lastLoc = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                    if (lastLoc != null) {
                        final double lat = lastLoc.getLatitude();
                        final double lng = lastLoc.getLongitude();
                        customerLat = lastLoc.getLatitude();
                        customerLan = lastLoc.getLongitude();
                        animateCamera(new LatLng2(lat, lng), 15);
                    }
                }
            }
        }
    }

    public void cancelLocationRetry() {
        if (retryHandler2 != null && locationRetryTask != null) {
            retryHandler2.removeCallbacks(locationRetryTask);
        }
        retryHandler2 = null;
        locationRetryTask = null;
    }

    public void setRideForFriend(boolean secureCall) {
        this.isSignedIn = !secureCall;
        if (secureCall) {
            rideForFriendContainer.B0();
        } else {
            rideForFriendContainer.D0();
        }
    }

    public void cancelMarkerRetry() {
        if (retryHandler != null && markerRetryTask != null) {
            retryHandler.removeCallbacks(markerRetryTask);
        }
        retryHandler = null;
        markerRetryTask = null;
    }

    public void postSaveTravelError(int errorCode, String message) {
        EventBus.getDefault().post(new RequestItem("save_travel_error", errorCode, message));
    }

    public void cancelPendingTask() {
        try {
            if (mainHandler != null && pendingRunnable != null) {
                mainHandler.removeCallbacks(pendingRunnable);
            }

            mainHandler = null;
            pendingRunnable = null;
        } catch (Exception ignored) {

        }
    }

    public TravelRepository getApiClient() {
        return apiClient;
    }

    public void onTravelSaved(String travelId) {
        dismissProgressDialog();
        dismissLoadingDialog();
        startCheckingTaxi();
        this.currentTravelId = travelId;
        userSession.setTravelId(travelId);
        userSession.setTravelState("taxi_founded");
        EventBus.getDefault().post(new RequestItem("customer_confirm_travel"));
    }

    public void cancelTaxiCheck() {
        if (checkHandler != null && taxiCheckRunnable != null) {
            checkHandler.removeCallbacks(taxiCheckRunnable);
        }
        checkHandler = null;
        taxiCheckRunnable = null;
    }

    @Override
    public void onTravelDetailsSet(String ticketStatus, String originFavorite, TravelRequest originHelper) {
        originHelper.setDetails(ticketStatus, originFavorite);
        submitTravel(originHelper);
    }

    public void onSearchResultSelected(String value, double lat, double lng, String tag) {
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        if (hasRequest("search_controller")) {
            removeRequest("search_controller");
        }
        try {
            animateCamera(new LatLng2(lat, lng), 17);

            if (searchState == 0) {
                destinationName2 = tag;
                showSelectedAddress(0, value);
            } else if (searchState == 1) {
                secondDestinationName2 = tag;
                showSelectedAddress(1, value);
            }

        } catch (Exception ignored) {

        }

    }

    public void postCallBack(String key, JSONObject json, JSONObject headers, int id) {
        if (activeIds.contains(0) && activeIds.contains(1)) {
            lastMarkerId = id;
            EventBus.getDefault().post(new JsonResult("call_back_function", key, json, headers, false));
        }
    }

    public void goOffline() {
        postClearChooseLevel(true);
        EventBus.getDefault().post(new RequestItem("taxi_get_offline"));
    }

}
