/*
 * Sends the customer's city choice to the server and fetches the list of cities, passing each
 * outcome to a CityListView. Both requests carry the session's customer_id and token. They run on
 * the RxJava IO scheduler, deliver their callbacks on the Android main thread and are registered
 * under a string tag in the inherited requestHelper. A false result flag and a transport error
 * both end in the same err_server message, and detach() drops the subscriptions and then the view.
 */
package api;

import android.content.res.Resources;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import ir.lorrilix.passenger.models.City;
import ir.lorrilix.passenger.models.ObjectResponse;
import ir.lorrilix.passenger.utils.ApiSubscriber;
import ir.lorrilix.passenger.utils.JsonHelper;
import ir.hi.passenger.R;
import contracts.CityListView;
import contracts.CityPresenter;
import network.ApiService;
import session.UserSession;
import helpers.AppUtils;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the city list.
 *
 */
public class CityListPresenter extends BaseApiPresenter implements CityPresenter {
    /**
     * Set by the constructor and nulled by detach(). The callbacks below use it without a null
     * check, so no request should be started after detach().
     */
    private CityListView view;

    public CityListPresenter(ApiService api, Picasso picasso, UserSession session, Resources resources, CityListView view) {
        super(api, picasso, session, resources);
        this.view = view;
    }

    @Override
    public void selectCity(final City city) {
        JsonObject params = new JsonObject();
        params.addProperty("customer_id", session.getCustomerId());
        params.addProperty("token", session.getToken());
        params.addProperty("city_id", city.getId());

        requestHelper.add("set_selected_city", api.setSelectedCity(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<ObjectResponse>() {


                    @Override
                    public void onSuccess(ObjectResponse response) {
                        if (response.isResult()) {
                            // The City passed in is handed back on success; the response body is
                            // not read beyond its result flag.
                            view.onCitySelected(city);
                        } else {
                            view.showError(AppUtils.getString(R.string.err_server));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError(AppUtils.getString(R.string.err_server));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));

    }

    @Override
    public void loadCities() {
        JsonObject params = new JsonObject();
        params.addProperty("customer_id", session.getCustomerId());
        params.addProperty("token", session.getToken());

        requestHelper.add("get_cities_list", api.getCitiesList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<ObjectResponse>() {


                    @Override
                    public void onSuccess(ObjectResponse response) {
                        if (response.isResult()) {
                            // The "cities" array in the response data is turned back into a JSON
                            // string for JsonHelper.parseVehicleList, and its list goes straight
                            // to showCities. A missing "cities" member would throw here inside
                            // onSuccess.
                            view.showCities(JsonHelper.parseVehicleList(response.getData().getAsJsonArray("cities").toString()));
                        } else {
                            view.showError(AppUtils.getString(R.string.err_server));
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError(AppUtils.getString(R.string.err_server));
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    @Override
    public void detach() {
        // Subscriptions are disposed and the container cleared before the view reference is
        // dropped.
        if (requestHelper != null) {
            requestHelper.dispose();
            requestHelper.clear();
        }
        view = null;
    }

}
