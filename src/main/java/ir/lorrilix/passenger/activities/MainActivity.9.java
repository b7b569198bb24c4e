package ir.lorrilix.passenger.activities;
import android.content.Intent;
import android.graphics.Paint;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.google.android.material.navigation.NavigationView;

import io.sentry.Sentry;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.CancelReasonsDialog;
import ir.lorrilix.passenger.dialogs.PaymentDialog;
import ir.lorrilix.passenger.dialogs.SelectionDialog;
import ir.lorrilix.passenger.models.FinalizeTravelRequest;
import ir.lorrilix.passenger.models.HurryState;
import ir.lorrilix.passenger.models.OptionItem;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.RialTextView;
import ir.lorrilix.passenger.utils.AppDialogManager;
import ir.lorrilix.passenger.utils.JsonHelper;
import ir.lorrilix.passenger.utils.JsonResult;
import ir.lorrilix.passenger.utils.AppLogger;
import ir.lorrilix.passenger.utils.RequestItem;
import ir.hi.passenger.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import listeners.ActivityCallback;

import api.TravelRepository;

import callbacks.EventCallback;

import common.AppUtils;
import common.LoadingDialog;

import session.UserSession;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends RideMapActivity implements NavigationView.OnNavigationItemSelectedListener,
        listeners.EventBus.MapEventListener,
        listeners.EventBus.OnMapClickListener, listeners.EventBus.OnCameraIdleListener,
        listeners.ConnectionCallbacks, ActivityCallback {

    private Runnable pendingRunnable;

    UserSession userSession;
    public TravelRepository apiClient;

    public SelectionDialog cancelDialog;

    public TextView priceText;

    public AppDialogManager dialogHelper;

    private PaymentDialog creditDialog;
    private LoadingDialog loadingDialog2;

    public int estimatedCost;

    private CancelReasonsDialog cancelReasonsDialog;

    private MessageQueue<String> messageQueue;

    private Animation popupAnimation;

    private ConstraintLayout bottomPanel2;

    @BindView(R.id.request_travel_popup_cost_txt)
    public RialTextView request_travel_popup_cost_txt;
    @BindView(R.id.request_travel_popup_cost_unit)
    public BoldTextView request_travel_popup_cost_unit;
    @BindView(R.id.request_travel_popup_discounted_txt)
    public RialTextView request_travel_popup_discounted_txt;

    private boolean travelOptionsFlag;

    private LinearLayout bottomLayout;
    private FrameLayout destinationLayout;

    public volatile Set<Integer> activeIds = new HashSet<>();
    private HurryState travelOptions = new HurryState();

    public volatile int discountAmount = 0;

    public boolean friendRideFlag = false;

    public boolean originAddressChanged = false;

    public String originLat = "";

    public String discountCode = "";
    public String creditAmount = "0";

    private String currentTravelId = "";

    private List<OptionItem> selectedServices;

    private androidx.lifecycle.q_2<String> commentEvents;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1000 && resultCode == -1) {
            try {
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    String phoneNumber = getContactPhoneNumber(data);
                    if (phoneNumber != null && !phoneNumber.equalsIgnoreCase(""))
                        cancelDialog.setPhoneNumber(phoneNumber);
                }
            } catch (Exception e) {
            }
        }

        if (requestCode == 2) {

            if (resultCode == 2) {

                if (userSession.getTravelId() != null) {
                    showLoading();
                    apiClient.getPresenceManager().applyDiscount(new FinalizeTravelRequest(
                                    secondDestinationLat,
                                    secondDestinationLan,
                                    data.getStringExtra("discount_code"),
                                    data.getIntExtra("discount_value", 0),
                                    estimatedCost,
                                    selectedServices,
                                    travelOptions.getSelectedValue()
                            ),
                            new EventCallback() {
                                @Override
                                public void onSuccess(Object... results) {
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new RequestItem("dismiss_loading", loadingDialog2));
                                    MainActivity.this.runOnUiThread(() -> {
                                        if ((Boolean) results[0]) {
                                            discountAmount = data.getIntExtra("discount_value", 0);
                                            discountCode = data.getStringExtra("discount_code");

                                            org.greenrobot.eventbus.EventBus.getDefault().post(new RequestItem("update_discount_value"));
                                            if (priceText != null) {
                                                if (discountAmount != 0)
                                                    priceText.setText(AppUtils.formatPrice(estimatedCost - discountAmount));
                                                else
                                                    priceText.setText(AppUtils.formatPrice(creditAmount));
                                            }
                                        } else {
                                            showToast(AppUtils.getString(R.string.default_error_message));
                                        }
                                    });
                                }

                                @Override
                                public void onFailure() {
                                    dismissLoading();
                                    showToast(AppUtils.getString(R.string.default_error_message));
                                }
                            }
                    );

                } else {
                    // keep the discount value and code for the travel request
                    discountAmount = data.getIntExtra("discount_value", 0);
                    discountCode = data.getStringExtra("discount_code");
                    // show the struck-through original price next to the discounted one
                    if (discountAmount != 0) {
                        request_travel_popup_discounted_txt.setText(AppUtils.formatPrice(estimatedCost));
                        request_travel_popup_discounted_txt.setVisibility(View.VISIBLE);
                        request_travel_popup_discounted_txt
                                .setPaintFlags(request_travel_popup_cost_txt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        request_travel_popup_cost_txt.setTextSize(28);
                        request_travel_popup_cost_txt.setText(AppUtils.formatAmount(estimatedCost - discountAmount));
                        request_travel_popup_cost_unit.setVisibility(View.VISIBLE);

                    } else {
                        request_travel_popup_cost_txt.setTextSize(28);
                        request_travel_popup_cost_txt.setText(AppUtils.formatAmount(estimatedCost));
                        request_travel_popup_cost_unit.setVisibility(View.VISIBLE);
                    }
                }
            }

        } else if (requestCode == 100 && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            org.greenrobot.eventbus.EventBus.getDefault().post(new RequestItem("google_speech_result", result.get(0)));
        } else if (resultCode == 4) {
            this.originAddressChanged = true;
            setOriginAddress(
                    data.getStringExtra("address"),
                    data.getDoubleExtra("place_lat", 0),
                    data.getDoubleExtra("place_lan", 0),
                    data.getStringExtra("place_id")
            );
        } else if (resultCode == 5) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new RequestItem(
                    "second_destination_detail",
                    data.getStringExtra("second_destination_place_name"),
                    data.getDoubleExtra("second_destination_lat", 0),
                    data.getDoubleExtra("second_destination_lan", 0)
            ));
        } else if (resultCode == 6) {
            secondDestinationLat = data.getDoubleExtra("second_destination_lat", 0);
            secondDestinationLan = data.getDoubleExtra("second_destination_lan", 0);
            secondDestinationName = data.getStringExtra("second_destination_place_name");
            sendTravelRequest(5, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onAsyncEvents(JsonResult jsonTaskResult) {
        int stateValue;
        switch (jsonTaskResult.key) {
            case "Loading_fragment_update_state":
                if (App.getInstance().getNetworkHelper().isConnected()) {

                    if (activeIds.contains(3)) {
                        if (!activeIds.contains(2)) {
                            checkTravelState();
                        } else {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new RequestItem("dismiss_apploading_on_socket_connected"));
                        }
                    } else {
                        checkMessages();
                        if (!activeIds.contains(2)) {
                            checkTravelState();
                        }
                    }


                } else {
                    runOnMainThread(false, true);
                }

                break;
            case "call_back_function":
                if (activeIds.contains(0)) {
                    if (activeIds.contains(1)) {
                        try {

                            // skip a message that is already queued, otherwise replace the queue
                            if (jsonTaskResult.enabled) {
                                if (!messageQueue.hasItems() || messageQueue.size() == 0) {
                                    messageQueue.add(jsonTaskResult.message);
                                } else {
                                    if (!messageQueue.items.contains(jsonTaskResult.message)) {
                                        messageQueue.items.clear();
                                        messageQueue.add(jsonTaskResult.message);
                                    } else {
                                        return;
                                    }
                                }
                            }

                            org.greenrobot.eventbus.EventBus.getDefault().post(new RequestItem("inTravelPrimaryOperation"));

                            try {
                                String messageKey = jsonTaskResult.message;
                                switch (messageKey) {
                                    case "customer_confirmed":
                                        stateValue = 0;
                                        break;
                                    case "customer_waiting":
                                        stateValue = 1;
                                        break;
                                    case "taxi_refused":
                                        stateValue = 2;
                                        break;
                                    case "searching":
                                        stateValue = 3;
                                        break;
                                    case "taxi_founded":
                                        stateValue = 4;
                                        break;
                                    case "taxi_confirmed":
                                        stateValue = 5;
                                        break;
                                    case "travel_started":
                                        stateValue = 6;
                                        break;
                                    case "finish_commented":
                                        stateValue = 7;
                                        break;
                                    case "put_off_searching":
                                        stateValue = 8;
                                        break;
                                    case "taxi_canceled":
                                        stateValue = 9;
                                        break;
                                    case "support_canceled":
                                        stateValue = 10;
                                        break;
                                    case "customer_canceled":
                                        stateValue = 11;
                                        break;
                                    case "taxi_not_found":
                                        stateValue = 12;
                                        break;
                                    case "finished":
                                        stateValue = 13;
                                        break;
                                    case "none":
                                        stateValue = 14;
                                        break;
                                    default:
                                        stateValue = -1;
                                        break;
                                }

                                switch (stateValue) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                        parseTravelPayload(jsonTaskResult.payload, jsonTaskResult.extras);
                                        userSession.setTravelState(jsonTaskResult.message);
                                        String travelId = JsonHelper.getJsonString(jsonTaskResult.payload.toString(), "_id");
                                        userSession.setTravelId(travelId);
                                        confirmCustomer();
                                        break;
                                    case 4:
                                        parseTravelPayload(jsonTaskResult.payload, jsonTaskResult.extras);
                                        userSession.setTravelState(jsonTaskResult.message);
                                        travelId = JsonHelper.getJsonString(jsonTaskResult.payload.toString(), "_id");
                                        userSession.setTravelId(travelId);
                                        currentTravelId = userSession.getTravelId();
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new RequestItem("taxi_founded"));
                                        break;
                                    case 5:
                                        if (!Arrays.asList("travel_started", "finished", "finish_commented").contains(userSession.getTravelState())) {
                                            userSession.setTravelState(jsonTaskResult.message);
                                            travelId = JsonHelper.getJsonString(jsonTaskResult.payload.toString(), "_id");
                                            userSession.setTravelId(travelId);
                                            org.greenrobot.eventbus.EventBus.getDefault().post(new RequestItem("taxi_confirmed",
                                                    parseTravelPayload(jsonTaskResult.payload, jsonTaskResult.extras)));
                                        }
                                        break;
                                    case 6:
                                        if (!Arrays.asList("finished", "finish_commented").contains(userSession.getTravelState())) {
                                            userSession.setTravelState(jsonTaskResult.message);
                                            travelId = JsonHelper.getJsonString(jsonTaskResult.payload.toString(), "_id");
                                            userSession.setTravelId(travelId);
                                            org.greenrobot.eventbus.EventBus.getDefault().post(new RequestItem("travel_started",
                                                    parseTravelPayload(jsonTaskResult.payload, jsonTaskResult.extras)));
                                        }
                                        break;
                                    case 7:
                                        userSession.setTravelState(jsonTaskResult.message);
                                        travelId = JsonHelper.getJsonString(jsonTaskResult.payload.toString(), "_id");
                                        userSession.setTravelId(travelId);
                                        onFinishCommented();
                                        break;
                                    case 8:
                                        parseTravelPayload(jsonTaskResult.payload, jsonTaskResult.extras);
                                        userSession.setTravelState(jsonTaskResult.message);
                                        travelId = JsonHelper.getJsonString(jsonTaskResult.payload.toString(), "_id");
                                        userSession.setTravelId(travelId);
                                        onTaxiPutOffTravel();
                                        break;
                                    case 9:
                                        userSession.setTravelState(jsonTaskResult.message);
                                        travelId = JsonHelper.getJsonString(jsonTaskResult.payload.toString(), "_id");
                                        userSession.setTravelId(travelId);
                                        onTaxiCanceled();
                                        break;
                                    case 10:
                                        userSession.setTravelState(jsonTaskResult.message);
                                        travelId = JsonHelper.getJsonString(jsonTaskResult.payload.toString(), "_id");
                                        userSession.setTravelId(travelId);
                                        onSupportCanceled();
                                        break;
                                    case 11:
                                        userSession.setTravelState(jsonTaskResult.message);
                                        travelId = JsonHelper.getJsonString(jsonTaskResult.payload.toString(), "_id");
                                        userSession.setTravelId(travelId);
                                        if (cancelReasonsDialog == null) {
                                            org.greenrobot.eventbus.EventBus.getDefault().post(new RequestItem("customer_canceled_operations"));
                                        }
                                        break;
                                    case 12:
                                        travelId = JsonHelper.getJsonString(jsonTaskResult.payload.toString(), "_id");
                                        userSession.setTravelState(jsonTaskResult.message);
                                        userSession.setTravelId(travelId);
                                        if (bottomPanel2 != null && bottomPanel2.getVisibility() == View.VISIBLE) {
                                            parseTravelPayload(jsonTaskResult.payload, jsonTaskResult.extras);
                                            onTaxiNotFound(travelId);
                                        } else {
                                            postClearChooseLevel(true);
                                        }
                                        break;
                                    case 13:
                                        if (userSession.getTravelId() != null) {
                                            userSession.setTravelState(jsonTaskResult.message);
                                            travelId = JsonHelper.getJsonString(jsonTaskResult.payload.toString(), "_id");
                                            userSession.setTravelId(travelId);
                                            parseDriverInfo(jsonTaskResult.extras);
                                            if (commentEvents != null)
                                                commentEvents.j("show_comment_view");
                                        }
                                        break;
                                    default:
                                        postClearChooseLevel(true);
                                        break;
                                }
                            } catch (Exception e) {
                                AppLogger.logError(MainActivity.class.getSimpleName(), "call_back_functionSwitch", e);
                                Sentry.captureException(e, "call_back_functionSwitch");
                            } finally {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new RequestItem("add_loading_state", 2));
                            }
                        } catch (Exception e) {
                            Sentry.captureException(e, "call_backWhole");
                            AppLogger.logError(MainActivity.class.getSimpleName(), "call_backWhole", e);

                        }
                    }
                }
                break;

        }

    }
}
