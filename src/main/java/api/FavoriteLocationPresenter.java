/*
 * Drives the favorite-location screen: saving a chosen place as a favorite, resolving the address
 * under the map's center, and running autocomplete search near a position. Every request carries
 * the session's customer id and token, runs on the IO scheduler and delivers its result on the
 * main thread. It is kept in a request manager owned by this presenter. In each case the boolean
 * result field of the response decides between the success path and the fallback. Outcomes go to
 * the activity, or, when saving, to a callback the caller supplies.
 */
package api;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.JsonObject;

import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;
import ir.lorrilix.passenger.models.JsonResultResponse;
import ir.lorrilix.passenger.utils.ApiSubscriber;
import ir.lorrilix.passenger.utils.RequestManager;
import ir.hi.passenger.R;
import network.ApiService;
import network.ResponseCallback;
import session.UserSession;
import helpers.AppUtils;

public class FavoriteLocationPresenter {
    FavoriteLocationViewerActivity activity;
    ApiService api;
    UserSession session;
    /**
     * Created per presenter rather than taken from the application, so these requests are tracked
     * apart from the application-wide manager.
     */
    RequestManager requests = new RequestManager();

    FavoriteLocationPresenter(FavoriteLocationViewerActivity activity, ApiService api, UserSession session) {
        this.activity = activity;
        this.api = api;
        this.session = session;
    }

    /**
     * Coordinates are sent as JSON numbers under fav_lat and fav_lan, while placeId and title go
     * as strings. When the result flag is true, the session is marked as having changed favorites
     * before onSuccess runs. A false flag and a failed request both call onError with the same
     * default message.
     */
    public void addFavorite(String placeId, double lat, double lng, String title, final ResponseCallback<Void> callback) {
        JsonObject object = new JsonObject();
        object.addProperty("place_id", placeId);
        object.addProperty("fav_lat", lat);
        object.addProperty("fav_lan", lng);
        object.addProperty("fav_place_name", title);
        object.addProperty("customer_id", session.getCustomerId());
        object.addProperty("token", session.getToken());

        requests.add("add_favorite_place",
                api.addFavorite(object)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(new ApiSubscriber<JsonResultResponse>() {
                            @Override
                            public void onNext(JsonResultResponse response) {
                                // The response must carry a result object that contains a boolean
                                // result field, since both are read without a check.
                                if (response.getResult().get("result").getAsBoolean()) {
                                    session.setFavoritesChanged(true);
                                    callback.onSuccess();
                                } else {
                                    callback.onError(activity.getString(R.string.default_error_message));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                callback.onError(activity.getString(R.string.default_error_message));

                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }

    /**
     * Latitude and longitude are sent as strings under lat and lan. A true result shows the
     * returned place name and id, and a false one shows the out-of-area text with an empty id. A
     * failed request leaves the shown address as it was, because onError does nothing.
     */
    public void loadCenterAddress(String lat, String lng) {

        JsonObject object = new JsonObject();
        object.addProperty("lat", lat);
        object.addProperty("lan", lng);
        object.addProperty("customer_id", session.getCustomerId());
        object.addProperty("token", session.getToken());

        this.requests.add("centermarkeraddress",
                api.centerMarkerAddress(object)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(new ApiSubscriber<JsonResultResponse>() {
                            @Override
                            public void onNext(JsonResultResponse response) {
                                if (response.getResult().get("result").getAsBoolean()) {
                                    String name = response.getResult().get("place_name").getAsString();
                                    String id = response.getResult().get("place_id").getAsString();
                                    activity.setAddress(name, id);
                                } else {
                                    activity.setAddress(AppUtils.getString(R.string.outOfArea), "");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }

    /**
     * Sends the typed text with the reference position. Only a true result reaches the activity,
     * as the places array. A false result shows nothing, and only a failed request shows an error
     * message.
     */
    public void autoCompleteSearch(String text, String lat, String lng) {
        JsonObject object = new JsonObject();
        object.addProperty("customer_id", session.getCustomerId());
        object.addProperty("token", session.getToken());
        object.addProperty("text", text);
        object.addProperty("lat", lat);
        object.addProperty("lan", lng);

        this.requests.add("auto_complete_search",
                api.autoCompleteSearch(object)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(new ApiSubscriber<JsonResultResponse>() {
                            @Override
                            public void onNext(JsonResultResponse response) {
                                if (response.getResult().get("result").getAsBoolean()) {
                                    activity.showSearchResults(response.getResult().getAsJsonArray("places"));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                activity.showError(AppUtils.getString(R.string.default_error_message));
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }

}
