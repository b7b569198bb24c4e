/*
 * Wraps the passenger app's travel-related server calls in one class. Each method builds a JSON
 * body, usually from the session's customer id and token, sends it through the travel API, and
 * hands the result to the main activity or to a caller's ResponseCallback. Every call is
 * registered with the shared RequestManager under a string tag. Calls run on the scheduler from
 * ProviderRegistry and are observed on the Android main thread, so the response and failure
 * handlers can touch views directly. A single DialogHolder is the loading indicator for every
 * method that shows one, so overlapping calls share it. Saving a travel goes on over the socket
 * client after the HTTP step, and a PresenceManager built on that same socket is exposed for
 * reconnects.
 */
package api;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.onesignal.OneSignal;

import io.sentry.Sentry;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.PaymentDialog;
import ir.lorrilix.passenger.models.ArrayResponse;
import ir.lorrilix.passenger.models.City;
import ir.lorrilix.passenger.models.ConfigResponse;
import ir.lorrilix.passenger.models.Discount;
import ir.lorrilix.passenger.models.FavoritePlace;
import ir.lorrilix.passenger.models.JsonDataResponse;
import ir.lorrilix.passenger.models.JsonResultResponse;
import ir.lorrilix.passenger.models.LinkItem;
import ir.lorrilix.passenger.models.ListResponse;
import ir.lorrilix.passenger.models.LocalizedItem;
import ir.lorrilix.passenger.models.LocationRequest2;
import ir.lorrilix.passenger.models.ObjectResponse;
import ir.lorrilix.passenger.models.PaymentResponse;
import ir.lorrilix.passenger.models.ResultResponse;
import ir.lorrilix.passenger.models.ServiceType;
import ir.lorrilix.passenger.models.TravelRequest;
import ir.lorrilix.passenger.models.TripRequest;
import ir.lorrilix.passenger.models.WalletResponse;
import ir.lorrilix.passenger.utils.ApiSubscriber;
import ir.lorrilix.passenger.utils.AppLogger;
import ir.lorrilix.passenger.utils.DialogHolder;
import ir.lorrilix.passenger.utils.JsonHelper;
import ir.lorrilix.passenger.utils.RequestManager;
import ir.hi.passenger.R;

import bootstrap.ProviderRegistry;

import network.ApiService;
import network.ResponseCallback;
import session.UserSession;
import presence.PresenceManager;
import helpers.AppUtils;
import common.LoadingDialog;
import events.EventCallback;
import socket.SocketClient;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TravelRepository {
    /**
     * Endpoint for every request made in this class, from discount checks to travel saving and
     * payment verification.
     */
    public ApiService travelApi;
    public ApiService secondaryTravelApi;
    /**
     * Session store that most requests read for the customer id, the token and sometimes the
     * travel id. updateTravelInfo writes the wallet to it, and checkForUpdate writes the link
     * name, link URL, extra config and update package name. checkDiscountCode and getFavoriteList
     * read credentials from the App session manager instead.
     */
    public UserSession preferences;
    /**
     * Tag-keyed registry of running calls, taken from the application object. Methods whose newer
     * call should win first cancel their own tag (get_Around_taxies, get_service_type, costreq)
     * and then add the new request under the same tag. reset() clears every entry.
     */
    RequestManager requestManager = App.getInstance().getRequestManager();
    /**
     * Socket taken from the application in the constructor. saveTravel uses it for the
     * customer_confirm_travel step, and presenceManager is built on it.
     */
    SocketClient socketClient;
    public PresenceManager presenceManager;
    MainActivity activity;
    /**
     * One loading indicator shared by every method here. build is called with the activity and a
     * flag that differs by method: true in updateTravelInfo, checkDiscountCodeWithLoading,
     * getServiceType and saveTravel, false in getAroundTaxies, updateTravel, requestTravelCost and
     * requestTravelWithoutLogin.
     */
    DialogHolder loadingDialog = new DialogHolder();
    private Picasso picasso;
    private Resources resources;

    /**
     * Package-private, so instances are created from code in package api. The socket comes from
     * the application object rather than a parameter, and the PresenceManager is created here so
     * it shares that socket with the given session. The LoadingDialog built and configured with
     * false is a local variable, so nothing else in this class refers to it later.
     */
    TravelRepository(MainActivity activity, ApiService travelApi, ApiService secondaryTravelApi, UserSession preferences, Picasso picasso, Resources resources) {
        this.activity = activity;
        this.travelApi = travelApi;
        this.secondaryTravelApi = secondaryTravelApi;
        this.preferences = preferences;
        socketClient = ((App) App.getAppContext()).getSocket();
        presenceManager = new PresenceManager(socketClient, preferences);
        LoadingDialog startupDialog = new LoadingDialog(activity, 0);
        startupDialog.configure(false);
        this.picasso = picasso;
        this.resources = resources;
    }

    /**
     * Fetches the current travel's state, taxi data and wallet balance for the session's travel
     * id. It stores the wallet in the session and forwards the state, both data objects and one
     * chosen distance to activity.onTravelInfoUpdated. With shouldUpdateLoading true, the shared
     * dialog is shown before the call and dismissed on response or failure; with false the call
     * shows nothing.
     */
    public void updateTravelInfo(boolean shouldUpdateLoading) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", preferences.getCustomerId());
        jsonObject.addProperty("token", preferences.getToken());
        jsonObject.addProperty("travel_id", preferences.getTravelId());

        if (shouldUpdateLoading) {
            loadingDialog.build(activity, true);
            loadingDialog.showSafely();
        }

        // subscribeOn moves the network work onto the provider scheduler, and observeOn delivers
        // onResponse and onFailure on the main thread, which the activity calls below depend on.
        // Every request in this class uses the same pair.
        requestManager.addRequest("update_travel_info", travelApi.updateTravelInfo(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ProviderRegistry.getProvider())
                .subscribeWith(new ApiSubscriber<JsonResultResponse>() {
                    @Override
                    public void onResponse(JsonResultResponse response) {
                        // The dialog is dismissed only when this call showed it, and that happens
                        // before parsing, so a parse error below still closes it.
                        if (shouldUpdateLoading)
                            loadingDialog.dismissSafely();

                        // A null result skips all updates, so the activity keeps its previous
                        // travel view and the wallet is not touched.
                        if (response.getResult() != null) {
                            try {
                                // The Gson objects are turned into org.json JSONObjects through
                                // their string form, because onTravelInfoUpdated takes org.json
                                // types. A missing travel_data or taxi_data key makes
                                // getAsJsonObject return null, and the following toString throws
                                // into the catch below.
                                JSONObject travelData = new JSONObject(response.getResult().getAsJsonObject("travel_data").toString());
                                JSONObject taxiData = new JSONObject(response.getResult().getAsJsonObject("taxi_data").toString());
                                int wallet = response.getResult().get("wallet").getAsInt();
                                int distance;
                                // The distance source depends on is_arrived. While it is false the
                                // value comes from driver_time_distance, and once it is true it
                                // comes from travel_time_distance. For example, is_arrived false
                                // with driver_time_distance 5 passes 5 to the activity.
                                if (!travelData.getBoolean("is_arrived"))
                                    distance = travelData.getInt("driver_time_distance");
                                else
                                    distance = travelData.getInt("travel_time_distance");
                                String state = travelData.getString("state");
                                // The wallet is stored before the activity callback runs, so the
                                // session already holds the new balance while onTravelInfoUpdated
                                // executes.
                                preferences.setWallet(wallet);
                                activity.onTravelInfoUpdated(state, travelData, taxiData, distance);
                            } catch (Exception e) {
                                AppLogger.logError(TravelRepository.class.getSimpleName(), "updateTravelInfo", e);
                                Sentry.captureException(e, "updateTravelInfo");
                            }
                        }
                    }

                    // onRequestComplete carries no work in any subscriber of this class; all
                    // result handling lives in onResponse and onFailure.
                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onFailure(Throwable e) {
                        if (shouldUpdateLoading)
                            loadingDialog.dismissSafely();
                    }
                }));
    }

    /**
     * Validates a discount code against a quoted trip. A true result passes the code and its
     * parsed amount to activity.applyDiscount, a false result shows the invalid-code state, and a
     * transport failure shows the server-error state. Unlike checkDiscountCodeWithLoading, it
     * reads credentials from the App session manager, sends the scheduled flag taken from
     * is_custom, and never shows the loading dialog. Coordinates and cost are sent as the strings
     * received.
     */
    public void checkDiscountCode(String pickUpId, String pickUpLat, String pickUpLan, String destinationLat, String destinationLan, String destinationId, String cost, boolean is_custom, String discountCode) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", App.getInstance().getSessionManager().getCustomerId());
        jsonObject.addProperty("token", App.getInstance().getSessionManager().getToken());
        jsonObject.addProperty("source_place_id", pickUpId);
        jsonObject.addProperty("destination_place_id", destinationId);
        jsonObject.addProperty("travel_cost", cost);
        jsonObject.addProperty("source_lat", pickUpLat);
        jsonObject.addProperty("source_lan", pickUpLan);
        jsonObject.addProperty("scheduled", is_custom);
        jsonObject.addProperty("destination_lat", destinationLat);
        jsonObject.addProperty("destination_lan", destinationLan);
        jsonObject.addProperty("discount_code", discountCode);

        // Uses the same check_discount_code tag as checkDiscountCodeWithLoading and does not
        // cancel first.
        requestManager.addRequest("check_discount_code", travelApi.checkDiscountCode(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ProviderRegistry.getProvider())
                .subscribeWith(new ApiSubscriber<ObjectResponse>() {
                    @Override
                    public void onResponse(ObjectResponse response) {
                        if (response.isResult()) {
                            // JsonHelper.parseTripInfo turns the data object's JSON string into
                            // the Discount whose amount is applied.
                            Discount discount = JsonHelper.parseTripInfo(response.getData().toString());
                            activity.applyDiscount(discountCode, discount.getDiscountAmount());
                        } else {
                            activity.showState(AppUtils.getString(R.string.invalidDiscountCode));
                        }
                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        activity.showState(AppUtils.getString(R.string.err_server));
                    }
                }));
    }

    /**
     * Sends the same discount check as checkDiscountCode but reports success to
     * activity.onDiscountChecked, together with the cost string the caller passed in. It can show
     * the loading dialog and does not send the scheduled flag. Failures appear as app-level
     * messages rather than activity state. The argument order differs from checkDiscountCode: the
     * place ids come before the coordinates here.
     */
    public void checkDiscountCodeWithLoading(boolean shouldUpdateLoading, String pickupId, String destinationId, String pickupLat, String pickupLan, String destLat, String destLan, String cost, String discountCode) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", preferences.getCustomerId());
        jsonObject.addProperty("token", preferences.getToken());
        jsonObject.addProperty("source_place_id", pickupId);
        jsonObject.addProperty("destination_place_id", destinationId);
        jsonObject.addProperty("travel_cost", cost);
        jsonObject.addProperty("source_lat", pickupLat);
        jsonObject.addProperty("source_lan", pickupLan);
        jsonObject.addProperty("destination_lat", destLat);
        jsonObject.addProperty("destination_lan", destLan);
        jsonObject.addProperty("discount_code", discountCode);

        if (shouldUpdateLoading) {
            loadingDialog.build(activity, true);
            loadingDialog.showSafely();
        }

        requestManager.addRequest("check_discount_code", travelApi.checkDiscountCode(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ProviderRegistry.getProvider())
                .subscribeWith(new ApiSubscriber<ObjectResponse>() {
                    @Override
                    public void onResponse(ObjectResponse response) {
                        // The dismiss comes before the branch, so both a valid and an invalid code
                        // close the dialog when this call opened it.
                        if (shouldUpdateLoading)
                            loadingDialog.dismissSafely();
                        if (response.isResult()) {
                            Discount discount = JsonHelper.parseTripInfo(response.getData().toString());
                            activity.onDiscountChecked(discount.getDiscountAmount(), cost, discountCode);
                        } else {
                            // The invalid-code message goes through App.showMessage with the
                            // activity, not through activity.showState as in checkDiscountCode.
                            App.getInstance().showMessage(AppUtils.getString(R.string.invalidDiscountCode), activity);
                        }
                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (shouldUpdateLoading)
                            loadingDialog.dismissSafely();
                        App.getInstance().showMessage(AppUtils.getString(R.string.err_server), activity);
                    }
                }));
    }

    /**
     * Delegates to the PresenceManager, which holds the socket client and session from the
     * constructor.
     */
    public void reconnectSocket() {
        presenceManager.reconnect();
    }

    /**
     * Sends the credentials and passes the raw result JsonObject to the callback's onSuccess. A
     * response whose result is null calls neither onSuccess nor onError, so the callback stays
     * uncalled. A transport failure passes the server-error string.
     */
    public void getUserInfo(ResponseCallback responseCallback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", preferences.getCustomerId());
        jsonObject.addProperty("token", preferences.getToken());

        requestManager.addRequest("get_user_info", travelApi.getUserInfo(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ProviderRegistry.getProvider())
                .subscribeWith(new ApiSubscriber<JsonResultResponse>() {
                    @Override
                    public void onResponse(JsonResultResponse json) {
                        if (json.getResult() != null)
                            responseCallback.onSuccess(json.getResult());
                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        responseCallback.onError(AppUtils.getString(R.string.err_server));
                    }
                }));
    }

    /**
     * Lets callers cancel any tag used in this class, such as costreq or get_Around_taxies, by
     * passing the tag string itself.
     */
    public void cancelRequest(String tag) {
        requestManager.cancelRequest(tag);
    }

    /**
     * Asks the server to start a payment of amount and drives the given PaymentDialog with the
     * answer. A true result opens paymentResult as the payment link together with transactionId. A
     * false result passes paymentResult to onBankError, and a transport failure calls
     * onServerError.
     */
    public void requestFirstPayment(PaymentDialog paymentDialog, int amount) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", preferences.getCustomerId());
        jsonObject.addProperty("token", preferences.getToken());
        jsonObject.addProperty("amount", amount);
        jsonObject.addProperty("description", amount);

        requestManager.addRequest("first_payment_request", travelApi.firstPaymentRequest(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ProviderRegistry.getProvider())
                .subscribeWith(new ApiSubscriber<PaymentResponse>() {
                    @Override
                    public void onResponse(PaymentResponse response) {

                        if (response.result) {
                            paymentDialog.openPaymentLink(response.paymentResult, response.transactionId);
                        } else {
                            paymentDialog.onBankError(response.paymentResult);
                        }
                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        paymentDialog.onServerError();
                    }
                }));
    }

    /**
     * Loads taxis near the location in request and passes the list to
     * activity.updateNearbyDrivers. getAroundTaxisByService uses the same get_Around_taxies tag
     * and cancels it as well, so a newer search from either method replaces a pending one from the
     * other.
     */
    public void getAroundTaxies(LocationRequest2 request) {

        requestManager.cancelRequest("get_Around_taxies");

        // The blocking dialog appears only while the request-travel popup is visible. Searches
        // made without the popup run without any loading indicator.
        if (activity.request_travel_popup.getVisibility() == View.VISIBLE) {
            loadingDialog.build(activity, false);
            loadingDialog.showSafely();
        }

        requestManager.addRequest("get_Around_taxies", travelApi.getAroundTaxies(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ProviderRegistry.getProvider())
                .subscribeWith(new ApiSubscriber<JsonResultResponse>() {
                    @Override
                    public void onResponse(JsonResultResponse jsonObject) {
                        try {
                            if (jsonObject.getResult() != null) {
                                if (loadingDialog != null)
                                    loadingDialog.dismissSafely();
                                // A true result passes the taxis_list array. A false result calls
                                // updateNearbyDrivers(false, null) so the activity can clear its
                                // markers. A response with a null result skips both the dismiss
                                // and the update.
                                if (jsonObject.getResult().get("result").getAsBoolean()) {
                                    JsonArray taxisList = jsonObject.getResult().getAsJsonArray("taxis_list");
                                    activity.updateNearbyDrivers(true, taxisList);
                                }
                                else {
                                    activity.updateNearbyDrivers(false, null);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // On a transport failure the dialog is dismissed without any message to
                        // the user.
                        loadingDialog.dismissSafely();
                    }
                }));
    }

    /**
     * Checks for app updates and, in the same response, receives runtime configuration. The call
     * is made only when NetworkHelper reports a connection; offline the method returns without
     * calling the callback. A response fills static App fields and session values, locks or
     * unlocks the activity, may choose a city, and may show an update dialog. The callback then
     * receives the ad GIF value.
     */
    public void checkForUpdate(ResponseCallback responseCallback) {
        if (App.getInstance().getNetworkHelper().isConnected()) {
            JsonObject jsonObject = new JsonObject();
            // current_version is sent as a fixed literal, so the server compares against this
            // number rather than against a value read from the package.
            jsonObject.addProperty("current_version", 11);
            jsonObject.addProperty("customer_id", preferences.getCustomerId());
            jsonObject.addProperty("token", preferences.getToken());

            requestManager.addRequest("update_checker", travelApi.checkUpdate(jsonObject)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(ProviderRegistry.getProvider())
                    .subscribeWith(new ApiSubscriber<ConfigResponse>() {
                        @Override
                        public void onResponse(ConfigResponse configResponse) {

                            if (configResponse != null) {
                                ConfigResponse.UpdateInfo updateInfo = configResponse.getData().getCheckUpdate();
                                Log.e("update_checker", configResponse.getMessage());

                                LinkItem linkItem = configResponse.getData().getClientMap();
                                // App.cachedValue receives the client map link name.
                                // App.isPlaybackReady takes isNewCustomerMessage and
                                // App.isDebugMode takes isSomeoneElse, exactly as written. Code
                                // elsewhere reads these statics without going through the session.
                                App.cachedValue = linkItem.getName();

                                App.isPlaybackReady = configResponse.getData().isNewCustomerMessage();
                                App.isDebugMode = configResponse.getData().isSomeoneElse();

                                preferences.setLinkName(linkItem.getName());
                                // The extra config is written only when it is present, so a
                                // response without it keeps the value already stored in the
                                // session.
                                if (configResponse.getData().getExtraConfig() != null) {
                                    preferences.setExtraConfig(configResponse.getData().getExtraConfig());
                                }
                                preferences.setLinkUrl(linkItem.getUrl());

                                // isMulticity drives the lock. A true value calls
                                // setStateLocked(true) and skips city selection. A false value
                                // unlocks the activity and passes getCity to onAddressChosen.
                                boolean isAppBlocked = configResponse.getData().isMulticity();
                                activity.setStateLocked(isAppBlocked);

                                if (!isAppBlocked) {
                                    City destination = configResponse.getData().getCity();
                                    activity.onAddressChosen(destination);
                                }

                                // Dialog types: 0 normal, 1 forced, 2 not active, 3 deprecated
                                String result = updateInfo.getResult();
                                // result must be non-null here. Each of the five known strings
                                // maps to one dialog type from the comment above, and any other
                                // string shows nothing. For deprecated, the package name is stored
                                // in the session before showing type 3, with the URL as the link.
                                if (result.equals("no_update")) {
                                    //no updates found
                                } else if (result.equals("not_active")) {
                                    String message = updateInfo.getMessage();
                                    activity.dialogHelper.showUpdateDialog(2, "", message);
                                } else if (result.equals("force_update")) {
                                    String link = updateInfo.getUrl();
                                    activity.dialogHelper.showUpdateDialog(1, link, null);
                                } else if (result.equals("deprecated")) {
                                    String link = updateInfo.getUrl();
                                    String packageName = updateInfo.getPackageName();
                                    preferences.setUpdatePackageName(packageName);
                                    activity.dialogHelper.showUpdateDialog(3, link, null);
                                } else if (result.equals("normal_update")) {
                                    String link = updateInfo.getUrl();
                                    activity.dialogHelper.showUpdateDialog(0, link, null);
                                }
                                // The callback runs after the dialog branch whatever the update
                                // result, so a forced-update dialog and onSuccess with the ad GIF
                                // both happen in the same response.
                                if (responseCallback != null)
                                    responseCallback.onSuccess(configResponse.getData().getAdGif());
                            } else {
                                // A null configResponse reports the default error message rather
                                // than the server-error string used on transport failure.
                                if (responseCallback != null)
                                    responseCallback.onError(AppUtils.getString(R.string.default_error_message));
                            }
                        }

                        @Override
                        public void onRequestComplete() {

                        }

                        @Override
                        public void onFailure(Throwable t) {
                            if (responseCallback != null)
                                responseCallback.onError(AppUtils.getString(R.string.err_server));
                        }
                    }));
        }
    }

    /**
     * Service-specific version of getAroundTaxies. It builds its own body with the coordinates,
     * the service title and the service id, and reports through activity.showAroundTaxis. Instead
     * of the shared dialog, it drives the activity's around-taxis loading flag.
     */
    public void getAroundTaxisByService(String lat, String lan, ServiceType serviceType) {

        // The loading flag is switched on only while the request popup is visible. It is switched
        // off on any response with a result and on failure, whether or not it was switched on.
        if (activity.request_travel_popup.getVisibility() == View.VISIBLE)
            activity.setAroundTaxisLoading(true);

        // The cancel happens after the loading flag is set, and it also stops a pending
        // getAroundTaxies call because both share this tag.
        requestManager.cancelRequest("get_Around_taxies");

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("lat", lat);
        jsonObject.addProperty("lan", lan);
        jsonObject.addProperty("customer_id", preferences.getCustomerId());
        jsonObject.addProperty("service_type", serviceType.getServiceTitle());
        jsonObject.addProperty("service_type_id", serviceType.getServiceId());
        jsonObject.addProperty("token", preferences.getToken());

        requestManager.addRequest("get_Around_taxies", travelApi.getAroundTaxisByService(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ProviderRegistry.getProvider())
                .subscribeWith(new ApiSubscriber<JsonResultResponse>() {
                    @Override
                    public void onResponse(JsonResultResponse jsonObject) {
                        try {
                            if (jsonObject.getResult() != null) {
                                if (activity != null)
                                    activity.setAroundTaxisLoading(false);

                                if (jsonObject.getResult().get("result").getAsBoolean()) {
                                    JsonArray taxisList = jsonObject.getResult().getAsJsonArray("taxis_list");
                                    activity.showAroundTaxis(true, taxisList);
                                } else {
                                    activity.showAroundTaxis(false, null);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Both activity calls are wrapped, so an exception thrown by the activity
                        // does not escape the failure handler.
                        try {
                            activity.showError(AppUtils.getString(R.string.err_server));
                            activity.setAroundTaxisLoading(false);
                        } catch (Exception ignored) {
                        }
                    }
                }));
    }

    /**
     * Looks up the address for the map's centre-marker coordinates and shows it through
     * activity.setMarkerAddress. type picks which destination receives the place id: 0 writes
     * destinationName2, 1 writes secondDestinationName2, and any other value only updates the
     * label. A false result shows the out-of-area string. A malformed response falls into the
     * catch and shows the generic error string. A transport failure leaves the label unchanged.
     */
    public void getCenterMarkerAddress(final int type, String lat, String lan) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("lat", lat);
        jsonObject.addProperty("lan", lan);
        jsonObject.addProperty("customer_id", preferences.getCustomerId());
        jsonObject.addProperty("token", preferences.getToken());

        // The tag is not cancelled first, so quick successive map moves can each deliver an
        // answer, and the last one to arrive sets the label.
        requestManager.addRequest("centermarkeraddress", travelApi.getCenterMarkerAddress(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ProviderRegistry.getProvider())
                .subscribeWith(new ApiSubscriber<JsonResultResponse>() {
                    @Override
                    public void onResponse(JsonResultResponse jsonResultResponse) {
                        try {
                            if (jsonResultResponse.getResult().get("result").getAsBoolean()) {
                                String place_name = jsonResultResponse.getResult().get("place_name").getAsString();
                                if (type == 0) {
                                    activity.destinationName2 = jsonResultResponse.getResult().get("place_id").getAsString();
                                } else if (type == 1) {
                                    activity.secondDestinationName2 = jsonResultResponse.getResult().get("place_id").getAsString();
                                }
                                activity.setMarkerAddress(type, place_name);
                            } else {
                                activity.setMarkerAddress(type, AppUtils.getString(R.string.outOfArea));
                            }
                        } catch (Exception e) {
                            activity.setMarkerAddress(type, AppUtils.getString(R.string.error));
                        }
                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                }));
    }

    /**
     * Fetches the service types available at the source point. On a true result it hands the list
     * to the callback and also caches it in activity.carTypeList. A false result calls
     * activity.onBackPressed instead of any callback, and a failure passes the Throwable's
     * toString to onError.
     */
    public void getServiceTypes(String sourceLat, String sourceLan, ResponseCallback callback) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", preferences.getCustomerId());
        jsonObject.addProperty("source_lat", sourceLat);
        jsonObject.addProperty("source_lan", sourceLan);
        jsonObject.addProperty("token", preferences.getToken());

        requestManager.addRequest("get_service_types", travelApi.getServiceTypes(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ProviderRegistry.getProvider())
                .subscribeWith(new ApiSubscriber<ListResponse>() {
                    @Override
                    public void onResponse(ListResponse response) {
                        if (response.isResult()) {
                            callback.onSuccess(response.getData());
                            if (activity != null)
                                activity.carTypeList = response.getData();
                        } else
                            activity.onBackPressed();
                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        callback.onError(t.toString());
                    }
                }));
    }

    /**
     * current city request that device gps to send server
     */
    public void getCurrentCity(double lat, double lng, ResponseCallback callback) {
        // lat and lng go in as numbers under the key lng. Other methods here send coordinates as
        // strings under the key lan.
        JsonObject obj = new JsonObject();
        obj.addProperty("customer_id", preferences.getCustomerId());
        obj.addProperty("token", preferences.getToken());
        obj.addProperty("lat", lat);
        obj.addProperty("lng", lng);

        requestManager.addRequest("get_current_city", travelApi.getCurrentCity(obj)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ProviderRegistry.getProvider())
                .subscribeWith(new ApiSubscriber<ObjectResponse>() {
                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        callback.onError(t.getMessage());
                    }

                    @Override
                    public void onResponse(ObjectResponse objectResponse) {
                        if (objectResponse.isResult()) {
                            // A true result is parsed into a City by JsonHelper.parseVehicleInfo
                            // and passed to onSuccess. A false result calls onError with an empty
                            // message, and a transport failure passes the Throwable's message.
                            City currentCity = JsonHelper.parseVehicleInfo(objectResponse.getData().toString());
                            callback.onSuccess(currentCity);
                        } else {
                            callback.onError("");
                        }
                    }
                }));
    }

    /**
     * Loads one service type by id and passes the object produced by JsonHelper.parseProfile to
     * the callback. Any earlier get_service_type call is cancelled first, so a quick change of
     * selection reports only the latest id. The shared dialog is dismissed on every outcome,
     * whether or not isLoading showed it.
     */
    public void getServiceType(boolean isLoading, String serviceTypeId, ResponseCallback callback) {

        if (isLoading) {
            loadingDialog.build(activity, true);
            loadingDialog.showSafely();
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", preferences.getCustomerId());
        jsonObject.addProperty("service_type_id", serviceTypeId);
        jsonObject.addProperty("token", preferences.getToken());

        requestManager.cancelRequest("get_service_type");

        requestManager.addRequest("get_service_type", travelApi.getServiceType(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ProviderRegistry.getProvider())
                .subscribeWith(new ApiSubscriber<JsonDataResponse>() {
                    @Override
                    public void onResponse(JsonDataResponse response) {
                        // A null response and a false result both call onError with an empty
                        // message. Only a true result reaches onSuccess.
                        if (response != null) {
                            if (response.isResult()) {
                                callback.onSuccess(JsonHelper.parseProfile(response.getData().toString()));
                            } else {
                                callback.onError("");
                            }
                        } else {
                            callback.onError("");
                        }
                        if (loadingDialog != null)
                            loadingDialog.dismissSafely();
                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        callback.onError(t.toString());
                        if (loadingDialog != null)
                            loadingDialog.dismissSafely();
                    }
                }));
    }

    /**
     * Loads the customer's saved places, reading credentials from App's sessionManager field. A
     * result array is parsed with JsonHelper.parseRatingList and shown through
     * activity.showFavoriteList. Parse errors only print a stack trace, and transport failures
     * produce no call at all.
     */
    public void getFavoriteList() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", App.getInstance().sessionManager.getCustomerId());
        jsonObject.addProperty("token", App.getInstance().sessionManager.getToken());

        requestManager.addRequest("favorite_list_req", travelApi.getFavoriteList(jsonObject).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ProviderRegistry.getProvider())
                .subscribeWith(new ApiSubscriber<JsonResultResponse>() {
                    @Override
                    public void onResponse(JsonResultResponse jsonResultResponse) {
                        // A missing result key returns null from getAsJsonArray, which skips
                        // parsing and leaves the current list on screen.
                        if (jsonResultResponse.getResult().getAsJsonArray("result") != null) {
                            try {
                                ArrayList<FavoritePlace> favoritePlaces = JsonHelper.parseRatingList(jsonResultResponse.getResult().getAsJsonArray("result").toString());
                                activity.showFavoriteList(favoritePlaces);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                }));

    }

    public void loadMapMarker(String markerUrl, ResponseCallback mapMarkerRequestCallback) {
        // Marker size in dp
        int x = (int) (resources.getDimension(R.dimen.map_marker_size) / resources.getDisplayMetrics().density);

        // getDimension returns pixels, and dividing by density gives the dp value that is then
        // used for both sides. For example, 144 px at density 3.0 gives x = 48, so the bitmap is
        // resized to 48 by 48. The Target sends the loaded bitmap to onSuccess or the exception
        // text to onError.
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mapMarkerRequestCallback.onSuccess(bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                mapMarkerRequestCallback.onError(e.toString());
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // The URL joins App.socketUrl, the second entry returned by App.stringFromJNI, the
        // map_markers folder and markerUrl with .png appended. markerUrl is therefore passed as a
        // bare name without an extension.
        picasso.load(App.socketUrl + "/" + App.stringFromJNI()[1] + "/map_markers/" + markerUrl + ".png")
                .resize(x, x)
                .into(target);
    }

    /**
     * Returns the same instance that the public presenceManager field holds.
     */
    public PresenceManager getPresenceManager() {
        return presenceManager;
    }

    /**
     * Loads the list of cancel reasons and converts the data array to LocalizedItem objects with
     * JsonHelper.parseAddressList. The callback is null-checked on both paths. The
     * travel_cancel_reason tag is also the one used by cancelTravelWithReason.
     */
    public void getTravelCancelReasons(ResponseCallback callback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", preferences.getCustomerId());
        jsonObject.addProperty("token", preferences.getToken());

        requestManager.addRequest("travel_cancel_reason", travelApi.getTravelCancelReasons(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ProviderRegistry.getProvider())
                .subscribeWith(new ApiSubscriber<ArrayResponse>() {
                    @Override
                    public void onResponse(ArrayResponse arrayResponse) {
                        ArrayList<LocalizedItem> reasonList = JsonHelper.parseAddressList(arrayResponse.getData().toString());
                        if (callback != null)
                            callback.onSuccess(reasonList);
                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (callback != null)
                            callback.onError(AppUtils.getString(R.string.err_server));
                    }
                }));

    }

    /**
     * Clears every request registered with the shared RequestManager, including those added by
     * classes other than this one.
     */
    public void reset() {
        requestManager.clear();
    }

    /**
     * Updates an existing travel. A true result reports any new travel cost to the activity and
     * then hands the result to the callback. A false result, a null result or a transport failure
     * calls onError. The dialog is shown only when isLoading is true, but it is dismissed on every
     * outcome.
     */
    public void updateTravel(String travelId, int state, boolean isLoading, String discountCode, int discountAmount, TripRequest tripRequest, ResponseCallback callback) {

        if (isLoading) {
            loadingDialog.build(activity, false);
            loadingDialog.showSafely();
        }

        // tripRequest is serialised by Gson as the base body. addProperty replaces existing
        // members, so the four keys added below override any same-named fields from TripRequest.
        JsonObject jsonObject = new Gson().toJsonTree(tripRequest).getAsJsonObject();
        jsonObject.addProperty("travel_id", travelId);
        jsonObject.addProperty("state", state);
        jsonObject.addProperty("discount_code", discountCode);
        jsonObject.addProperty("discount_amount", discountAmount);

        requestManager.addRequest("update_travel", travelApi.updateTravel(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ProviderRegistry.getProvider())
                .subscribeWith(new ApiSubscriber<JsonResultResponse>() {
                    @Override
                    public void onResponse(JsonResultResponse response) {
                        if (loadingDialog != null)
                            loadingDialog.dismissSafely();
                        // Success requires a response, a non-null result and result true, checked
                        // in that order so each get is safe from nulls.
                        if (response != null && response.getResult() != null && response.getResult().get("result").getAsBoolean()) {
                            // When travel_cost is present, discountCode and discountAmount go into
                            // the second and third arguments of onTravelCostReceived.
                            // requestTravelCost puts the service title and travel category in
                            // those positions, and both callers pass the last four as null here.
                            if (activity != null && response.getResult().has("travel_cost"))
                                activity.onTravelCostReceived(response.getResult().get("travel_cost").getAsInt(), discountCode, discountAmount, null, null, null, null);
                            callback.onSuccess(response.getResult());
                        } else
                            callback.onError("");
                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        callback.onError(t.toString());
                        if (loadingDialog != null)
                            loadingDialog.dismissSafely();
                    }
                }));
    }

    /**
     * Calculates the price for tripRequest. With state 0 it first resets the request popup's cost
     * area to a "calculating" placeholder. Any earlier costreq call is cancelled, so only the
     * newest quote is applied. On result true, onSuccess runs first. The optional reservation
     * bounds and message are then read and passed with the cost to onTravelCostReceived.
     */
    public void requestTravelCost(boolean isTravelCancelled, int state, boolean isLoading, String serviceTitle, int travelCategory, TripRequest tripRequest, ResponseCallback callback) {

        requestManager.cancelRequest("costreq");

        if (state == 0) {
            activity.request_travel_popup_cost_txt.setTextSize(16);
            activity.request_travel_popup_cost_txt.setText(AppUtils.getString(R.string.calculatCost));
            activity.request_travel_popup_cost_unit.setVisibility(View.GONE);
            // Only the strike-through bit is cleared, so the other paint flags stay set. For
            // example, flags 0x11 with STRIKE_THRU_TEXT_FLAG 0x10 become 0x01.
            activity.request_travel_popup_cost_txt.setPaintFlags(activity.request_travel_popup_cost_txt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            activity.request_travel_popup_discounted_txt.setText("...");
            activity.request_travel_popup_discounted_txt.setVisibility(View.GONE);
        }

        if (isLoading) {
            loadingDialog.build(activity, false);
            loadingDialog.showSafely();
        }


        // Unlike updateTravel, the TripRequest object is handed to calculateTravelCost as is,
        // without building a JsonObject.
        requestManager.addRequest("costreq", travelApi.calculateTravelCost(tripRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ProviderRegistry.getProvider())
                .subscribeWith(new ApiSubscriber<JsonResultResponse>() {

                    @Override
                    public void onResponse(JsonResultResponse json) {
                        if (isLoading)
                            if (loadingDialog != null)
                                loadingDialog.dismissSafely();

                        // A null result calls neither onSuccess nor onError, so the popup keeps
                        // its placeholder text.
                        if (json.getResult() != null) {
                            if (json.getResult().get("result").getAsBoolean()) {

                                callback.onSuccess();

                                // Each reservation value stays null when its key is absent.
                                // startTotal holds min_reservation_time_boundary, endTotal holds
                                // max_reservation_date_boundary and startSelectedDate holds
                                // min_reservation_date_boundary.
                                String startTotal = null;
                                String endTotal = null;

                                if (json.getResult().has("min_reservation_time_boundary")) {
                                    startTotal = json.getResult().get("min_reservation_time_boundary").getAsString();
                                }


                                String startSelectedDate = null;
                                if (json.getResult().has("min_reservation_date_boundary")) {
                                    startSelectedDate = json.getResult().get("min_reservation_date_boundary").getAsString();
                                }

                                if (json.getResult().has("max_reservation_date_boundary")) {
                                    endTotal = json.getResult().get("max_reservation_date_boundary").getAsString();
                                }
                                String needToUseReservationMessage = null;
                                if (json.getResult().has("reservation_message")) {
                                    needToUseReservationMessage = json.getResult().get("reservation_message").getAsString();
                                }


                                if (activity != null) {
                                    // Argument order after the cost is service title, travel
                                    // category, startTotal, endTotal, startSelectedDate, then the
                                    // reservation message.
                                    activity.onTravelCostReceived(json.getResult().get("travel_cost").getAsInt(),
                                            serviceTitle,
                                            travelCategory,
                                            startTotal,
                                            endTotal,
                                            startSelectedDate,
                                            needToUseReservationMessage);
                                }

                            } else {
                                callback.onError("");
                            }
                        }
                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (isLoading)
                            if (loadingDialog != null)
                                loadingDialog.dismissSafely();
                        callback.onError("");
                    }
                }));

    }

    /**
     * Loads the wallet balance, and state picks where the money value goes: 1 calls
     * selectPaymentIndex, 2 calls setPaymentType, and any other value does nothing. A false result
     * and a transport failure both leave the activity unchanged.
     */
    public void requestWallet(int state) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", preferences.getCustomerId());
        jsonObject.addProperty("token", preferences.getToken());

        requestManager.addRequest("wallet_request", travelApi.getWallet(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ProviderRegistry.getProvider())
                .subscribeWith(new ApiSubscriber<WalletResponse>() {
                    @Override
                    public void onResponse(WalletResponse response) {
                        if (response.result) {
                            if (state == 1) {
                                activity.selectPaymentIndex(response.walletData.get("money").getAsInt());
                            } else if (state == 2) {
                                activity.setPaymentType(response.walletData.get("money").getAsInt());
                            }
                        }
                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                }));
    }

    /**
     * Asks the server to set up a call for travel id with the given phone number. Success calls
     * onComplete rather than onSuccess. A false result and a transport failure both call onError
     * with an empty message.
     */
    public void requestSecureCall(String id, String receiver, ResponseCallback callback) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", preferences.getCustomerId());
        jsonObject.addProperty("travel_id", id);
        jsonObject.addProperty("phone_number", receiver);
        jsonObject.addProperty("token", preferences.getToken());

        requestManager.addRequest("secure_call", travelApi.secureCall(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ProviderRegistry.getProvider())
                .subscribeWith(new ApiSubscriber<ResultResponse>() {
                    @Override
                    public void onResponse(ResultResponse response) {
                        if (response.isResult()) {
                            callback.onComplete();
                        } else {
                            callback.onError("");
                        }
                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        callback.onError("");
                    }
                }));
    }

    /**
     * Saves a travel without the socket confirmation used by saveTravel. Without a connection it
     * reports failure code 2 with the no-connection message and sends nothing. It uses the same
     * save_travel endpoint and tag as saveTravel. On success it closes the activity's own loading
     * dialog and calls dialogHelper.onTravelRequestSaved.
     */
    public void requestTravelWithoutLogin(TravelRequest request) {
        if (!App.getInstance().getNetworkHelper().isConnected()) {
            activity.onTravelRequestFailed(2, AppUtils.getString(R.string.err_internet_no_connection));
            return;
        }

        loadingDialog.build(activity, false);
        loadingDialog.showSafely();

        requestManager.addRequest("save_travel", travelApi.saveTravel(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ProviderRegistry.getProvider())
                .subscribeWith(new ApiSubscriber<JsonResultResponse>() {
                    @Override
                    public void onResponse(JsonResultResponse response) {

                        if (loadingDialog != null)
                            loadingDialog.dismissSafely();

                        // The request button is re-enabled as soon as any response arrives, before
                        // the result is checked, so the user can send again after a rejected
                        // request.
                        activity.request_travel_popup_request_btn.setEnabled(true);

                        if (response.getResult() != null) {
                            if (response.getResult().get("result").getAsBoolean()) {
                                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                                    // The dismiss listener is removed before the dialog closes, so
                                    // the activity's listener does not run for this programmatic
                                    // close. The field is nulled so later checks find no dialog.
                                    activity.loadingDialog.setOnDismissListener(null);
                                    activity.loadingDialog.dismiss();
                                    activity.loadingDialog = null;
                                }

                                activity.dialogHelper.onTravelRequestSaved();
                            } else {
                                // The error text is taken from the first source present, in this
                                // order: data.message, error.message, top-level message, then the
                                // generic server-error string. Each source is reported with code
                                // 2.
                                if (response.getResult().has("data") && response.getResult().get("data").getAsJsonObject().has("message"))
                                    activity.onTravelRequestFailed(2, response.getResult().get("data").getAsJsonObject().get("message").getAsString());
                                else if (response.getResult().has("error") && response.getResult().get("error").getAsJsonObject().has("message"))
                                    activity.onTravelRequestFailed(2, response.getResult().get("error").getAsJsonObject().get("message").getAsString());
                                else if (response.getResult().has("message"))
                                    activity.onTravelRequestFailed(2, response.getResult().get("message").getAsString());
                                else
                                    activity.onTravelRequestFailed(2, AppUtils.getString(R.string.err_server));
                            }
                        } else {
                            activity.onTravelRequestFailed(2, AppUtils.getString(R.string.err_server));
                        }
                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (loadingDialog != null)
                            loadingDialog.dismissSafely();
                        activity.onTravelRequestFailed(2, AppUtils.getString(R.string.err_server));
                    }
                }));
    }

    /**
     * Saves a travel in two stages. The HTTP save creates the travel, and its travel_id is then
     * confirmed over the socket with customer_confirm_travel. Only a true result from the socket
     * reaches activity.onTravelConfirmed. Failures in the HTTP stage report code 2, and failures
     * in the socket stage report code 1 with an empty message.
     */
    public void saveTravel(TravelRequest request) {

        if (!App.getInstance().getNetworkHelper().isConnected()) {
            activity.onTravelRequestFailed(2, AppUtils.getString(R.string.err_internet_no_connection));
            return;
        }

        loadingDialog.build(activity, true);
        loadingDialog.showSafely();

        requestManager.addRequest("save_travel", travelApi.saveTravel(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ProviderRegistry.getProvider())
                .subscribeWith(new ApiSubscriber<JsonResultResponse>() {
                    @Override
                    public void onResponse(JsonResultResponse response) {

                        if (loadingDialog != null)
                            loadingDialog.dismissSafely();

                        activity.request_travel_popup_request_btn.setEnabled(true);

                        if (response.getResult() != null) {
                            if (response.getResult().get("result").getAsBoolean()) {
                                // buildAuthPayload supplies the base JSONObject, and the travel id
                                // and credentials are added to it. A JSONException while adding is
                                // ignored, so the emit still goes out.
                                JSONObject jsonObject2 = App.getInstance().buildAuthPayload();

                                try {
                                    jsonObject2.put("travel_id", response.getResult().get("travel_id").getAsString());
                                    jsonObject2.put("customer_id", preferences.getCustomerId());
                                    jsonObject2.put("token", preferences.getToken());
                                } catch (JSONException e) {
                                }

                                socketClient.emit("customer_confirm_travel", jsonObject2, new EventCallback() {
                                    @Override
                                    public void onResponse(Object... object) {
                                        // The first socket argument is read as a JSONObject whose
                                        // result object holds a boolean result. A null first
                                        // argument produces no activity call. A reply of another
                                        // shape is logged and sent to Sentry without telling the
                                        // activity.
                                        if (object[0] != null) {
                                            try {
                                                if (((JSONObject) object[0]).getJSONObject("result").getBoolean("result")) {
                                                    // The confirmed id comes from the HTTP response
                                                    // captured in this closure, not from the socket
                                                    // reply.
                                                    activity.onTravelConfirmed(response.getResult().get("travel_id").getAsString());
                                                } else {
                                                    activity.onTravelRequestFailed(1, "");
                                                }
                                            } catch (JSONException e) {
                                                AppLogger.logError(TravelRepository.class.getSimpleName(), "saveTravel", e);
                                                Sentry.captureException(e, "saveTravel");
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                        activity.onTravelRequestFailed(1, "");
                                    }
                                });
                            } else {
                                // On a false save result, data.message is shown with code 2. When
                                // data also carries a non-empty travel_id, that travel is
                                // confirmed as well. For example, data with a message and
                                // travel_id 42 shows the message and then calls
                                // onTravelConfirmed("42").
                                JsonObject saveTravelError = response.getResult().get("data").getAsJsonObject();
                                activity.onTravelRequestFailed(2, saveTravelError.get("message").getAsString());
                                if (saveTravelError.has("travel_id") && saveTravelError.get("travel_id").getAsString() != null && !saveTravelError.get("travel_id").getAsString().equalsIgnoreCase("")) {
                                    activity.onTravelConfirmed(saveTravelError.get("travel_id").getAsString());
                                }
                            }
                        } else {
                            activity.onTravelRequestFailed(2, AppUtils.getString(R.string.err_server));
                        }
                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        if (loadingDialog != null)
                            loadingDialog.dismissSafely();
                        activity.onTravelRequestFailed(2, AppUtils.getString(R.string.err_server));
                    }
                }));
    }

    /**
     * Checks a payment by its transaction id. A true result passes the wallet money to
     * onCreditIncreased, and a false result dismisses the credit dialog. A transport failure
     * dismisses the payment dialog instead.
     */
    public void verifyPayment(String trackingNumber) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", preferences.getCustomerId());
        jsonObject.addProperty("token", preferences.getToken());
        jsonObject.addProperty("transaction_id", trackingNumber);

        requestManager.addRequest("customer_paymentverification", travelApi.verifyPayment(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ProviderRegistry.getProvider())
                .subscribeWith(new ApiSubscriber<WalletResponse>() {
                    @Override
                    public void onResponse(WalletResponse response) {

                        if (response.result) {
                            activity.onCreditIncreased(response.walletData.get("money").getAsInt());
                        } else {
                            activity.dismissCreditDialog();
                        }
                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onFailure(Throwable t) {

                        activity.dismissPaymentDialog();
                    }
                }));
    }

    /**
     * Sends the chosen city's id. Only a true result reaches the callback, through onComplete. A
     * false result and a transport failure leave the callback uncalled.
     */
    public void setSelectedCity(City city, ResponseCallback callback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", preferences.getCustomerId());
        jsonObject.addProperty("token", preferences.getToken());
        jsonObject.addProperty("city_id", city.getId());

        requestManager.addRequest("set_selected_city",
                travelApi.setSelectedCity(jsonObject)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(ProviderRegistry.getProvider())
                        .subscribeWith(new ApiSubscriber<ObjectResponse>() {
                            @Override
                            public void onRequestComplete() {

                            }

                            @Override
                            public void onFailure(Throwable t) {

                            }

                            @Override
                            public void onResponse(ObjectResponse objectResponse) {
                                if (objectResponse.isResult()) {
                                    callback.onComplete();
                                }
                            }
                        }));

    }

    /**
     * Cancels the session's current travel. The id argument is sent as reason_id, not as the
     * travel id, and the JsonArray is sent as its JSON string under text. A null response calls
     * nothing. It uses the same tag as getTravelCancelReasons.
     */
    public void cancelTravelWithReason(String id, JsonArray arrayString, ResponseCallback callback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", preferences.getCustomerId());
        jsonObject.addProperty("token", preferences.getToken());
        jsonObject.addProperty("travel_id", preferences.getTravelId());
        jsonObject.addProperty("reason_id", id);
        jsonObject.addProperty("text", arrayString.toString());


        requestManager.addRequest("travel_cancel_reason", travelApi.cancelTravel(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ProviderRegistry.getProvider())
                .subscribeWith(new ApiSubscriber<ResultResponse>() {
                    @Override
                    public void onResponse(ResultResponse resultResponse) {
                        if (resultResponse != null)
                            if (resultResponse.isResult()) {
                                callback.onSuccess();
                            } else {
                                callback.onError("");
                            }
                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        callback.onError(t.toString());
                    }
                }));
    }

    /**
     * Sends this device's OneSignal user id as player_id, so the server can target push messages
     * to this customer. Success calls onComplete. A false result passes an empty message, and a
     * transport failure passes the Throwable's message.
     */
    public void sendPushId(ResponseCallback callback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("customer_id", preferences.getCustomerId());
        jsonObject.addProperty("token", preferences.getToken());
        jsonObject.addProperty("player_id", OneSignal.getDeviceState().getUserId());

        requestManager.addRequest("send_push_id", travelApi.sendPushId(jsonObject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ProviderRegistry.getProvider())
                .subscribeWith(new ApiSubscriber<ResultResponse>() {
                    @Override
                    public void onResponse(ResultResponse response) {
                        if (response.isResult()) {
                            callback.onComplete();
                        } else {
                            callback.onError("");
                        }
                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void onFailure(Throwable t) {
                        callback.onError(t.getMessage());
                    }
                }));
    }
}
