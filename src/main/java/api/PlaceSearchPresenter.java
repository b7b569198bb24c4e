/*
 * Runs a place auto-complete search for a text near a coordinate and passes the returned places,
 * or an error text, to a SearchView. search() and cancelSearch() use the same tag,
 * "auto_complete_search", in the inherited requestHelper, so both act on the search registered
 * under it. Callbacks arrive on the main thread, and detach() disposes the requests before
 * dropping the view.
 */
package api;

import android.content.res.Resources;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import ir.lorrilix.passenger.models.JsonResultResponse;
import ir.lorrilix.passenger.utils.ApiSubscriber;
import ir.hi.passenger.R;
import contracts.SearchPresenter;
import contracts.SearchView;
import network.ApiService;
import session.UserSession;
import helpers.AppUtils;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for place search.
 *
 */
public class PlaceSearchPresenter extends BaseApiPresenter implements SearchPresenter {
    private SearchView view;

    public PlaceSearchPresenter(ApiService api, Picasso picasso, UserSession session, Resources resources, SearchView view) {
        super(api, picasso, session, resources);
        this.view = view;
    }


    /**
     * To cancel ongoing searching proccess
     */
    @Override
    public void cancelSearch() {
        // Uses the same tag that search() registers under, so it targets the search from the
        // latest call.
        requestHelper.cancelRequest("auto_complete_search");
    }

    /**
     * Search given text in given coordinate
     */
    @Override
    public void search(String text, double lng, double lat) {

        // params
        JsonObject params = new JsonObject();
        params.addProperty("customer_id", session.getCustomerId());
        params.addProperty("token", session.getToken());
        params.addProperty("text", text);
        params.addProperty("lat", lat);
        // The method takes lng before lat, but sends latitude under "lat" and longitude under
        // "lan". For example, search("cafe", 51.4, 35.7) sends lat 35.7 and lan 51.4.
        params.addProperty("lan", lng);

        // Any earlier search is cancelled before the new one takes over the same tag, so
        // cancelSearch() and detach() deal with the request from the most recent call.
        requestHelper.cancelRequest("auto_complete_search");

        requestHelper.add("auto_complete_search",
                api.autoCompleteSearch(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new ApiSubscriber<JsonResultResponse>() {

                            @Override
                            public void onSuccess(JsonResultResponse response) {
                                // Here the response wraps a JsonObject whose own "result" boolean
                                // and "places" array are read, unlike the isResult() flag used by
                                // CityListPresenter.
                                if (response.getResult().get("result").getAsBoolean()) {
                                    view.onAddressesLoaded(response.getResult().getAsJsonArray("places"));
                                } else {
                                    view.onError(AppUtils.getString(R.string.err_server));
                                }

                            }

                            @Override
                            public void onError(Throwable e) {
                                view.onError(AppUtils.getString(R.string.err_server));
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }

    @Override
    public void detach() {
        if (requestHelper != null) {
            requestHelper.dispose();
            requestHelper.clear();
        }
        view = null;
    }
}
