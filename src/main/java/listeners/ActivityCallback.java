package listeners;

import com.google.gson.JsonArray;

/**
 * Held in EventBus. Callers must handle null until an implementation is set.
 */
public interface ActivityCallback {

    void sendTravelMessage(String travelId, JsonArray reasons);

    void loadCancelReasons();

    void onFavoriteSelected(double lat, double lng);

    void onAddFavoriteClicked();

    void requestTravel(String name, String phone, String destination, String desc, boolean payLater, boolean prePaymentFlag);
}
