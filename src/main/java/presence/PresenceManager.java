package presence;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import emitter.EventEmitter;
import events.EventCallback;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.models.FinalizeTravelRequest;
import ir.lorrilix.passenger.utils.AppLogger;
import ir.lorrilix.passenger.utils.RequestItem;
import session.UserSession;
import socket.SocketClient;
import travel.TravelEventDispatcher;

/**
 * Connects the socket client to the app. It listens for the server's travel events and sends
 * customer requests with the session credentials attached.
 */
public class PresenceManager {

    /**
     * connect() gives each name here one listener and disconnect() removes them by name, so adding
     * an event to this array is enough to receive it.
     */
    public static final String[] TRAVEL_EVENTS = {"taxi_arrived", "taxi_get_offline", "support_canceled_travel",
            "taxi_put_off_travel", "taxi_not_found", "taxi_canceled_travel", "travel_finished", "taxi_confirmed",
            "travel_started", "travel_is_paid", "taxi_tracking_activate", "exit"};

    private final SocketClient socketClient;
    private final UserSession preferences;
    private boolean connected;

    public PresenceManager(SocketClient socketClient, UserSession preferences) {
        this.socketClient = socketClient;
        this.preferences = preferences;
    }

    public void connect() {
        // The connected flag stops repeat calls from registering a second listener per event.
        // Without a socket client the manager stays disconnected.
        if (connected || socketClient == null) return;
        connected = true;
        for (String event : TRAVEL_EVENTS) {
            socketClient.on(event, new EventEmitter.Listener() {
                @Override
                public void onEvent(Object... args) {
                    onTravelEvent(event, args);
                }
            });
        }
    }

    public void disconnect() {
        if (!connected || socketClient == null) return;
        connected = false;
        // Listeners are removed by event name, the same names connect() registered.
        for (String event : TRAVEL_EVENTS) socketClient.off(event);
    }

    public void shutdown() {
        disconnect();
        // The disconnect notice is emitted after the listeners are gone. It carries the token,
        // customer id and travel id.
        if (socketClient != null) socketClient.emit("customer_disconnect", payload());
    }

    /**
     * disconnect() clears the flag first, so connect() registers fresh listeners and never adds
     * duplicates.
     */
    public void reconnect() {
        disconnect();
        connect();
    }

    private void onTravelEvent(String event, Object... args) {
        // Data is the first argument when it is a JSONObject, otherwise an empty object. Each
        // optional wrapper level (result, then travel_data) falls back to the level above when it
        // is missing.
        JSONObject data = args.length > 0 && args[0] instanceof JSONObject ? (JSONObject) args[0] : new JSONObject();
        JSONObject result = data.optJSONObject("result") != null ? data.optJSONObject("result") : data;
        JSONObject travelData = result.optJSONObject("travel_data") != null ? result.optJSONObject("travel_data") : result;
        JSONObject taxiData = result.optJSONObject("taxi_data");
        // taxi_arrived posts its own bus event and then still goes on to the general state
        // dispatch.
        if ("taxi_arrived".equals(event)) EventBus.getDefault().post(new RequestItem("taxi_arrived"));
        // Tracking with a taxi_location only posts the location and skips state dispatch. Without
        // a location it is dispatched like any other event.
        if ("taxi_tracking_activate".equals(event) && result.optJSONObject("taxi_location") != null) {
            EventBus.getDefault().post(new RequestItem("track_taxi", result.optJSONObject("taxi_location")));
            return;
        }
        // The state is travel_data's state field, or the event name when absent. taxiData may be
        // null. The last flag is false only for travel_is_paid.
        TravelEventDispatcher.getInstance().dispatchTravelState(travelData.optString("state", event), travelData, taxiData, !"travel_is_paid".equals(event));
    }

    private JSONObject payload() {
        // Without an App instance the payload starts empty. A null token or customer id leaves
        // that key out, because org.json put with null removes the mapping. travel_id is always
        // present and empty when unset.
        JSONObject payload = App.getInstance() != null ? App.getInstance().buildAuthPayload() : new JSONObject();
        try {
            payload.put("token", preferences.getToken());
            payload.put("customer_id", preferences.getCustomerId());
            payload.put("travel_id", preferences.getTravelId() == null ? "" : preferences.getTravelId());
        } catch (JSONException e) {
            AppLogger.logError(PresenceManager.class.getSimpleName(), "payload", e);
        }
        return payload;
    }

    private JSONObject payload(FinalizeTravelRequest request) {
        JSONObject payload = payload();
        try {
            // The request is serialized with Gson and its top-level fields are copied over the
            // base payload. A field named token, customer_id or travel_id replaces the session
            // value.
            JSONObject body = new JSONObject(new Gson().toJson(request));
            for (java.util.Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                String key = keys.next();
                payload.put(key, body.get(key));
            }
        } catch (JSONException e) {
            AppLogger.logError(PresenceManager.class.getSimpleName(), "finalizePayload", e);
        }
        return payload;
    }

    private void request(String event, JSONObject payload, EventCallback callback) {
        // Without a socket client the callback's onFailure runs at once instead of the request
        // being dropped.
        if (socketClient == null) {
            callback.onFailure();
            return;
        }
        socketClient.emit(event, payload, callback);
    }

    public void requestInitialState(EventCallback callback) {
        JSONObject payload = payload();
        try {
            // The salamDadash value is added only to this reconnect request.
            payload.put("secret", App.getInstance().salamDadash());
        } catch (JSONException e) {
            AppLogger.logError(PresenceManager.class.getSimpleName(), "requestInitialState", e);
        }
        request("customer_opened_reconnect", payload, callback);
    }

    public void emitAppOpen(EventCallback callback) {
        request("customer_app_open", payload(), callback);
    }

    public void checkTravelState(EventCallback callback) {
        request("customer_check_travel", payload(), callback);
    }

    public void confirmTravel(EventCallback callback) {
        request("customer_confirm_travel", payload(), callback);
    }

    public void cancelTravel(String travelId, boolean feedback, EventCallback callback) {
        JSONObject payload = payload();
        try {
            // Replaces the session's travel id with the one passed in.
            payload.put("travel_id", travelId);
            payload.put("feedback", feedback);
        } catch (JSONException e) {
            AppLogger.logError(PresenceManager.class.getSimpleName(), "cancelTravel", e);
        }
        request("customer_cancel_travel", payload, callback);
    }

    public void finalizeTravel(FinalizeTravelRequest request, EventCallback callback) {
        request("customer_finalize_travel", payload(request), callback);
    }

    public void applyDiscount(FinalizeTravelRequest request, EventCallback callback) {
        request("customer_apply_discount", payload(request), callback);
    }

    public void checkDiscountCode(FinalizeTravelRequest request, EventCallback callback) {
        request("customer_check_discount", payload(request), callback);
    }

    public void changePaymentType(String type, EventCallback callback) {
        JSONObject payload = payload();
        try {
            payload.put("payment_type", type);
        } catch (JSONException e) {
            AppLogger.logError(PresenceManager.class.getSimpleName(), "changePaymentType", e);
        }
        request("customer_change_payment_type", payload, callback);
    }

    public void requestTaxiLocation(EventCallback callback) {
        request("customer_taxi_location", payload(), callback);
    }

    public void sendRequest(EventCallback callback) {
        request("customer_sos_request", payload(), callback);
    }
}
