package listeners;

import com.google.gson.JsonArray;

public interface ActivityCallback {

    void sendTravelMessage(String travelId, JsonArray reasons);

    void loadCancelReasons();

    void onFavoriteSelected(double lat, double lng);

    void onAddFavoriteClicked();
}
