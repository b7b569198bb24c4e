package ir.lorrilix.passenger.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import map.LatLng2;

import com.google.android.material.navigation.NavigationView;

import io.sentry.Sentry;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.PayCostDialog;
import ir.lorrilix.passenger.dialogs.ReceiptDialog;
import ir.lorrilix.passenger.models.City;
import ir.lorrilix.passenger.models.FinalizeTravelRequest;
import ir.lorrilix.passenger.models.HurryState;
import ir.lorrilix.passenger.models.OptionItem;
import ir.lorrilix.passenger.models.ServiceModel;
import ir.lorrilix.passenger.models.ServiceType;
import ir.lorrilix.passenger.utils.AppLogger;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.RequestItem;
import ir.lorrilix.passenger.utils.RialTextView;
import ir.hi.passenger.R;
import java.util.LinkedList;
import java.util.List;

import listeners.ActivityCallback;

import api.TravelRepository;
import callbacks.ResponseCallback;
import session.UserSession;
import helpers.AppUtils;
import helpers.LoadingDialog;
import events.EventCallback;
import fragments.HurryUpDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends RideMapActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        listeners.EventBus.MapEventListener,
        listeners.EventBus.OnMapClickListener,
        listeners.EventBus.OnCameraIdleListener ,
        listeners.ConnectionCallbacks,
        ActivityCallback {
    public TravelRepository apiClient;
    private CustomButton actionButton;
    private Animation popupAnimation;
    private HurryUpDialogFragment hurryUpDialog;
    private LoadingDialog loadingDialog2;
    public ReceiptDialog rideDialog;
    public  PayCostDialog cancelDialog2;
    private Dialog discountDialog;
    UserSession userSession;
    public boolean friendRideFlag = false;
    public volatile int discountAmount = 0;
    public String paymentMethod = "wallet",
            creditAmount = "0";
    public String discountCode = "";
    public String travelNote = "";
    public String destinationAddress2 = "";
    public String destinationName = "";
    public String destinationAddress = "";
    public boolean costPaid = false;
    public boolean cashAllowed = false;
    public int estimatedCost;
    private String currentTravelId = "", currentScreen = "";
    private List<OptionItem> selectedServices;
    private HurryState travelOptions = new HurryState();
    private  androidx.lifecycle.q_2<String> commentEvents;
    private ConstraintLayout searchLayout, bottomPanel2;
    private BoldTextView cashLabel, creditPayTxt;
    public boolean isPaymentReady = false;
    private int initialZoomDone = 0;
    private MessageQueue<String> messageQueue;
    private Handler checkHandler;
    Handler handler;
    private Runnable pendingRunnable, taxiCheckRunnable;
    private boolean confirmedFlag;
    @BindView
    DrawerLayout mDrawerLayout;

    @BindView
    AppCompatImageView request_travel_popup_scheduled_img;
    @BindView
    public BoldTextView request_travel_popup_request_btn;
    @BindView
    public BoldTextView request_travel_popup_cost_unit;
    @BindView
    public RialTextView request_travel_popup_cost_txt;
    @BindView
    public RialTextView request_travel_popup_discounted_txt;
    @BindView
    MotionLayout rideForFriendContainer;
    boolean isSignedIn;
    private boolean freeTravelEnabled;
    public TextView priceText;
    public boolean instantSupport;


    // Retries every 4 seconds until the check succeeds.
    public void checkMessages() {
        if (!isPaymentReady) {
            if(getTravelRepository() != null) {
              getTravelRepository().checkForUpdate(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object... data) {
                        currentScreen = (String) data[0];
                        EventBus.d().p(new RequestItem("newMessagesSeen"));
                        isPaymentReady = true;
                        handler  = null;
                        if (commentEvents != null) commentEvents.j("show_map");
                        markReady(3);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        try {
                            if (handler == null) {
                                handler = new Handler(Looper.getMainLooper());
                            }
                            if (handler != null) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            checkMessages();
                                        } catch (Exception ignored) {

                                        }
                                    }
                                }, 4000);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        }
    }


    @Override
    public void startActivityForResult(Intent data, int requestCode) {
        try {
            super.startActivityForResult(data, requestCode);
        } catch (Exception e) {
        }
    }


    @Override
    public void onRideStateChanged() {
        if (userSession.getCurrentTravelId() == null) {
            loadInitialData(new ResponseCallback() {
                @Override
                public void onSuccess(Object... data) {
                    if (rideForFriendContainer != null && App.isDebugMode) {
                        rideForFriendContainer.setVisibility(View.VISIBLE);
                    }
                    if (isMapReady()) {
                        mapController.refresh();
                    }
                }

                @Override
                public void onError(String errorMessage) {

                }
            });

        }
    }

    public void updateWalletUi(int amount) {
        EventBus.d().m(new RequestItem("update_ui_with_wallet", amount));
    }

    public void start_rotate_anim(View v) {
        if (popupAnimation == null) {
            popupAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        }
        if (v.getAnimation() == null) {
            v.startAnimation(popupAnimation);
        }
    }



    @Override
    public void onLocationReady() {
        if (isMapReady()) {
            if(!isLocationEnabled()){
                if(!TextUtils.isEmpty(userSession.getLastLatitude()) && Double.parseDouble(userSession.getLastLatitude()) != 0){
                    moveCameraTo(new LatLng2(Double.parseDouble(userSession.getLastLatitude()), Double.parseDouble(userSession.getLastLongitude())));

                }else{
                    moveCameraTo(new LatLng2(26.54279171788017, 54.01216244474888));

                }
            }
            else if (isMapReady() && googleApiClient != null && googleApiClient.i()) {
                if (androidx.core.content.b_2.a(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED && androidx.core.content.b_2.a(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions();
                } else {
                    Location location = e4.d_2.d.b(googleApiClient);

                    if (location != null) {
                        double lat, lng;
                        lat = location.getLatitude();
                        lng = location.getLongitude();
                        animateCamera(new LatLng2(lat, lng), 15);
                        getTravelRepository().getCurrentCity(lat,lng,new ResponseCallback(){
                            @Override
                            public void onSuccess(Object... data) {
                                 try {
                                    onAddressChosen((City) data[0]);
                                } catch (Exception e){}
                            }
                            @Override
                            public void onError(String errorMessage) {

                            }
                        });
                    }
                }
            }
            mapPositioned = true;
            markReady(1);
            if (checkInternetConnection()) {
                isPlayServicesAvailable();
            } else {
                runOnMainThread(false, true);
            }
        }

    }

    public void setPaymentWallet(boolean mode) {
        if (mode) {
            paymentMethod = "wallet";
        } else {
            paymentMethod = "cash";
        }

    }

    public void retryRequest() {
        cashAllowed = false;
        sendTravelRequest(2, true);
    }

    public void restoreRide() {
        if (bottomPanel2 == null) {
            if (userSession.getCurrentTravelId() != null) {
                showSnackMessage(userSession.getCurrentTravelId());
            } else {
                onBackPressed();
            }
        }
    }



    public void dismissPopup() {
        if (bottomPanel2 != null) {
            ViewGroup parentView = (ViewGroup) bottomPanel2.getParent();
            if (parentView != null) {
                try {
                    parentView.removeView(bottomPanel2);
                } catch (Exception e) {
                }
            }
        }
        bottomPanel2 = null;
        dismissHurryUpDialog();
    }



    public void setPaymentType(boolean mode) {
        if (mode) {
            paymentMethod = "wallet";
            if (creditPayTxt != null) {
                creditPayTxt.setTextColor(getResources().getColor(R.color.increaseCreditColor));
                creditPayTxt.setText(AppUtils.getString(R.string.payCredit1));
            }
            if (cashLabel != null) {
                cashLabel.setText(AppUtils.getString(R.string.payCash));
            }
        } else {
            if (creditPayTxt != null) {
                creditPayTxt.setTextColor(getResources().getColor(R.color.error));
                creditPayTxt.setText(AppUtils.getString(R.string.payCash1));
            }
            if (cashLabel != null) {
                cashLabel.setText(AppUtils.getString(R.string.payCredit));
            }
            paymentMethod = "cash";
            updatePaymentButtons("cash", Integer.valueOf(creditAmount), discountAmount, costPaid);
            EventBus.d().m(new RequestItem("travel_PopUp_btn_UiChanger", new ServiceModel(paymentMethod, Integer.valueOf(creditAmount).intValue(), discountAmount, costPaid)));


        }
    }

    public void removeSecondaryView() {
        if (searchLayout != null) {
            ViewGroup parentView = (ViewGroup) searchLayout.getParent();
            if (parentView != null) {
                try {
                    parentView.removeView(searchLayout);
                } catch (Exception e) {

                }
            }
        }
        searchLayout = null;
    }



    public void changePayType(boolean mode) {

        if (checkInternetConnection()) {
             showLoading();
            if (mode) {
                getTravelRepository().getPresenceManager().changePaymentType("wallet", new EventCallback() {
                    @Override
                    public void onSuccess(Object... data) {
                        EventBus.d().m(new RequestItem("dismiss_pay_cost_dialog"));
                        JSONObject dataJ = (JSONObject) data[0];
                        boolean result = false;
                        try {
                            result = dataJ.getBoolean("result");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (result) {
                            EventBus.d().m(new RequestItem("set_pay_to_wallet"));

                        } else {
                            EventBus.d().m(new RequestItem("change_pay_type_error", true, AppUtils.getString(R.string.change_payment_method_error_txt)));
                        }
                    }

                    @Override
                    public void onFailure() {
                        EventBus.d().m(new RequestItem("change_pay_type_error", true, getString(R.string.error_message_with_try_txt)));
                    }
                });
            } else {
                getTravelRepository().getPresenceManager().changePaymentType("cash", new EventCallback() {
                    @Override
                    public void onSuccess(Object... data) {
                        EventBus.d().m(new RequestItem("dismiss_pay_cost_dialog"));
                        JSONObject dataJ = (JSONObject) data[0];
                        boolean result = false;
                        try {
                            result = dataJ.getBoolean("result");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (result) {

                            EventBus.d().m(new RequestItem("set_pay_to_cash"));

                        } else {
                            EventBus.d().m(new RequestItem("change_pay_type_error", true, AppUtils.getString(R.string.change_payment_method_error_txt)));
                        }
                    }

                    @Override
                    public void onFailure() {
                        EventBus.d().m(new RequestItem("change_pay_type_error", true, getString(R.string.error_message_with_try_txt)));

                    }
                });
            }
        } else {
            EventBus.d().m(new RequestItem("change_pay_type_error", true, getString(R.string.not_connected_toast_txt)));

        }
    }

    @Override
    public void fillDisplayMetrics(DisplayMetrics displaymetrics) {
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    }


    public void resetRideForm() {
        request_travel_popup_request_btn.setText(AppUtils.getRequestButtonText(isSignedIn));
        request_travel_popup_scheduled_img.setImageResource(R.drawable.ic_schedule);
        destinationAddress2 = "";
        destinationName = "";
        destinationAddress = "";
        cashAllowed = false;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        item.setChecked(true);
        mDrawerLayout.h();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.d(GravityCompat.START);
        return true;
    }

    // Polls the travel state every 4 seconds while a taxi is assigned.
    public synchronized void startCheckingTaxi() {
        try {
            if (checkHandler == null) {
                checkHandler = new Handler(Looper.getMainLooper());
            }
            if (taxiCheckRunnable == null) {
                taxiCheckRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (userSession.getCurrentTravelId() != null && userSession.getTravelState() != null && userSession.getTravelState().toString().equalsIgnoreCase("taxi_founded")) {
                            if (apiClient != null && apiClient.presenceManager != null) {
                                apiClient.getPresenceManager().checkTravelState(new EventCallback() {
                                    @Override
                                    public void onSuccess(Object... data) {
                                        try {
                                            if (data[0] != null) {
                                                JSONObject dataObj = (JSONObject) data[0];
                                                JSONObject travelDataJson = dataObj.getJSONObject("travel_data");
                                                JSONObject taxiDataJson = dataObj.getJSONObject("taxi_data");
                                                String state = travelDataJson.getString("state");
                                                if (state.equalsIgnoreCase("taxi_not_found")) {
                                                    try {
                                                        onTaxiNotFound(travelDataJson.getString("_id"));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    if (messageQueue != null) {
                                                        messageQueue.clear();
                                                    }
                                                    postCallBack(state, travelDataJson, taxiDataJson, true);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            AppLogger.logError(MainActivity.class.getSimpleName(), "checkByInterval", e);
                                            Sentry.captureException(e, "checkByInterval");
                                        }

                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                            }
                            if (checkHandler != null)
                                checkHandler.postDelayed(this, 4000);
                        } else {
                            stopCheckingTaxi();
                        }

                    }
                };
            }
            if (checkHandler != null && taxiCheckRunnable != null) {
                checkHandler.postDelayed(taxiCheckRunnable, 4000);
            }
        } catch (Exception ignored) {
        }
    }

    private static  void handleLocation(Location location) {
    }

    public void showState(String message) {
        dismissLoading();
        changeLanguage(message);
    }


    public void handleAction(int id, Object... data) {
        switch (id) {
            case 0:
                showScheduledSheet();
                break;
            case 1:
                setDestination((String) data[0],(String) data[1]);
                break;
            case 2:
                showScheduleSheet();
                break;
            case 3:
                resetRideForm();
                break;
            case 4:
                retryRequest();
                break;
        }
    }

    @Override
    public void onRideUpdate(ServiceType st) {
        onTravelInfoLoaded(st);
        updateRequestButton(st);
    }


    public void changeTravelState(String travelId, boolean feedback) {
         showLoading();
        if (travelId == null) {
            postClearChooseLevel(true);
        } else {
            if(getTravelRepository() != null) {
              getTravelRepository().getPresenceManager().cancelTravel(travelId, feedback, new EventCallback() {
                    @Override
                    public void onSuccess(Object... data) {
                        EventBus.d().m(new RequestItem("dismiss_wait_loading"));
                        if (data.length > 1 && data[1] != null) {
                            handleTaxiConfirmed((JSONObject) data[1]);
                        }
                        else if ((Boolean) data[0]) {
                            EventBus.d().m(new RequestItem("customer_canceled_operations"));
                        } else {
                            showToast(AppUtils.getString(R.string.default_error_message));
                        }
                    }

                    @Override
                    public void onFailure() {
                        showToast(AppUtils.getString(R.string.default_error_message));
                        EventBus.d().m(new RequestItem("dismiss_wait_loading"));
                    }
                });
            }
        }
    }



    public void applyDiscount(final String code, final int estimateCost) {
        if (discountDialog != null) {
            discountDialog.dismiss();
            discountDialog = null;
        }
        dismissLoading();
        if (userSession.getCurrentTravelId() != null) {
            apiClient.getPresenceManager().checkDiscountCode(new FinalizeTravelRequest(secondDestinationLat, secondDestinationLan, code, estimateCost, estimatedCost, selectedServices, travelOptions.getSelectedValue()), new EventCallback() {

                private void handleDiscountResult(Object[] data, int estimateCost, String code) {
                    if ((Boolean) data[0]) {
                        discountAmount = estimateCost;
                        discountCode = code;
                        EventBus.d().m(new RequestItem("update_discount_value"));
                        if (discountAmount != 0) {
                            if (priceText != null) priceText.setText(AppUtils.formatPrice(Integer.valueOf(estimatedCost - discountAmount)));
                        } else {
                            if (priceText != null) priceText.setText(AppUtils.formatPrice(creditAmount));
                        }
                    } else {
                        showToast(AppUtils.getString(R.string.default_error_message));
                    }
                }

                @Override
                public void onSuccess(Object... data) {
                    EventBus.d().m(new RequestItem("dismiss_loading", loadingDialog2));
                    runOnUiThread(() -> handleDiscountResult(data, estimateCost, code));
                }

                @Override
                public void onFailure() {
                    dismissLoading();
                    showToast(AppUtils.getString(R.string.default_error_message));
                }
            });
        } else {
            discountAmount = estimateCost;
            discountCode = code;
            if (discountAmount != 0) {
                request_travel_popup_discounted_txt.setText(AppUtils.formatPrice(Integer.valueOf(estimatedCost)));
                request_travel_popup_discounted_txt.setVisibility(View.VISIBLE);
                request_travel_popup_discounted_txt.setPaintFlags(request_travel_popup_discounted_txt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                request_travel_popup_cost_txt.setTextSize(28);
                request_travel_popup_cost_txt.setText(AppUtils.formatCost(Integer.valueOf(estimatedCost - discountAmount)));
                request_travel_popup_cost_unit.setVisibility(View.VISIBLE);
            } else {
                request_travel_popup_cost_txt.setTextSize(28);
                request_travel_popup_cost_txt.setText(AppUtils.formatCost(Integer.valueOf(estimatedCost)));
                request_travel_popup_cost_unit.setVisibility(View.VISIBLE);
            }

        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onLocationDisconnected() {

    }



    class MessageQueue<E> {

        private LinkedList<E> items = new LinkedList<>();

        public void clear() {
            items.clear();
        }

        public void add(E item) {
            items.addLast(item);
        }

        public boolean hasItems() {
            return !items.isEmpty();
        }

        public int size() {
            return items.size();
        }
    }
}
