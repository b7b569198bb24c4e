package listeners;

import org.json.JSONObject;

import ir.lorrilix.passenger.models.TravelRequest;
import mapcontrol.MapCallback;

/**
 * Process-wide holder of callback references. It doesn't queue or dispatch events itself. Each
 * getter returns null until its setter runs, and each setter replaces the previous value.
 */
public class EventBus {

    /**
     * A static reference keeps every stored callback reachable until it is replaced or set to
     * null.
     */
    private static EventBus instance;

    private ActivityCallback activityCallback;
    private MapCallback mapCallback;
    private ConnectionCallbacks connectionCallback;
    private MapEventListener mapEventListener;
    private OnMapClickListener mapClickListener;
    private OnCameraIdleListener cameraIdleListener;
    /**
     * Starts at 0 and is stored without range checks.
     */
    private int state;

    /**
     * synchronized makes lazy creation happen once across threads. The other getters and setters
     * are not synchronized.
     */
    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public ActivityCallback getActivityCallback() {
        return activityCallback;
    }

    public void setActivityCallback(ActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    public MapCallback getMapCallback() {
        return mapCallback;
    }

    public void setMapCallback(MapCallback mapCallback) {
        this.mapCallback = mapCallback;
    }

    public ConnectionCallbacks getConnectionCallback() {
        return connectionCallback;
    }

    public void setConnectionCallback(ConnectionCallbacks connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    public MapEventListener getMapEventListener() {
        return mapEventListener;
    }

    public void setMapEventListener(MapEventListener mapEventListener) {
        this.mapEventListener = mapEventListener;
    }

    public OnMapClickListener getMapClickListener() {
        return mapClickListener;
    }

    public void setMapClickListener(OnMapClickListener mapClickListener) {
        this.mapClickListener = mapClickListener;
    }

    public OnCameraIdleListener getCameraIdleListener() {
        return cameraIdleListener;
    }

    public void setCameraIdleListener(OnCameraIdleListener cameraIdleListener) {
        this.cameraIdleListener = cameraIdleListener;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public interface MapEventListener {

        /**
         * Forwards to postCallBack, which does nothing unless overridden.
         */
        default void onRequestComplete(String apiName, JSONObject request, JSONObject response, boolean status) {
            postCallBack(apiName, request, response, status);
        }

        default void postCallBack(String method, JSONObject request, JSONObject response, boolean status) {
        }

        /**
         * Empty defaults let implementers override only the events they need.
         */
        default void showSearchingAddress() {
        }

        default void showGpsDialog() {
        }
    }

    public interface OnMapClickListener {

        void onSocketConnected();

        void onTravelDetailsSet(String ticketStatus, String originFavorite, TravelRequest travelRequest);

        void updateMapState();

        void onRideStateChanged();

        void logout(int callback);

        void openFavoriteLocations();

        void updateSearchHints();

        void openLocationSettings();
    }

    public interface OnCameraIdleListener {

        void onLocationChanged2(double lat, double lng);

        void onLocationReady();

        void onLocationDisconnected();
    }
}
