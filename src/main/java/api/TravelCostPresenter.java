/*
 * Asks the server for the cost of a trip request. When a discount code was entered, it checks that
 * code against the computed cost and reports the final price and discount to an options callback.
 * calculateCost is the entry point and calls checkDiscountCode only after a successful cost
 * response, passing the cost as a string. The API, session, request manager and resources come
 * from BaseApiPresenter. detach disposes pending requests and drops the callback.
 */
package api;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.res.Resources;

import com.google.gson.JsonObject;

import ir.lorrilix.passenger.models.Discount;
import ir.lorrilix.passenger.models.JsonResultResponse;
import ir.lorrilix.passenger.models.ObjectResponse;
import ir.lorrilix.passenger.models.TripRequest;
import ir.lorrilix.passenger.utils.ApiSubscriber;
import ir.lorrilix.passenger.utils.JsonHelper;
import ir.hi.passenger.R;
import callbacks.CostCalculator;
import callbacks.OptionsCallback;
import network.ApiService;
import session.UserSession;
import helpers.AppUtils;

public class TravelCostPresenter extends BaseApiPresenter implements CostCalculator {
    private OptionsCallback view;
    public ApiService secondaryApi;

    public TravelCostPresenter(ApiService api, ApiService secondaryApi, com.squareup.picasso.Picasso picasso, UserSession session, Resources resources, OptionsCallback callback) {
        super(api, picasso, session, resources);
        this.secondaryApi = secondaryApi;
        this.view = callback;
    }

    /**
     * Only the trip request is sent to the cost endpoint. id, code and discountCode are kept for
     * the discount check, where id and code become the source and destination place ids. index and
     * extras are passed back to the view unchanged with every success or error.
     */
    @Override
    public void calculateCost(final String id, final String code, final String discountCode, final int type, final TripRequest request, final int index, final Object... extras) {
        requests.add("travelCostreq",
                api.getTravelCost(request)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(new ApiSubscriber<JsonResultResponse>() {
                            @Override
                            public void onNext(JsonResultResponse response) {
                                if (response.getResult() != null) {
                                    if (response.getResult().get("result").getAsBoolean()) {
                                        // The cost is first reported through onActivityResult,
                                        // then as the price. With a blank discount code,
                                        // onCostUpdated gets the cost and 0, for example 12000 and
                                        // 0. Otherwise the price update waits for the discount
                                        // check.
                                        view.onActivityResult(response.getResult().get("travel_cost").getAsInt(), index, extras);
                                        if (discountCode.trim().equals(""))
                                            view.onCostUpdated(response.getResult().get("travel_cost").getAsInt(), 0);
                                        else
                                            checkDiscountCode(false, id, code,
                                                    request.getSourceLat(), request.getSourceLan(),
                                                    request.getDestinationLat(), request.getDestinationLan(),
                                                    String.valueOf(response.getResult().get("travel_cost").getAsInt()),
                                                    discountCode);

                                    } else {
                                        // On a false result, a null result or a failed request,
                                        // the view gets the server-error text. It then gets
                                        // onCostUpdated with the request's trip type and the
                                        // caller's type in place of a price.
                                        view.onError(AppUtils.getString(R.string.err_server), index, extras);
                                        view.onCostUpdated(request.getTripType(), type);
                                    }

                                } else {
                                    view.onError(AppUtils.getString(R.string.err_server), index, extras);
                                    view.onCostUpdated(request.getTripType(), type);
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                view.onError(AppUtils.getString(R.string.err_server), index, extras);
                                view.onCostUpdated(request.getTripType(), type);

                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }

    /**
     * Disposes pending requests and clears the manager before dropping the callback reference.
     */
    @Override
    public void detach() {
        if (requests != null) {
            requests.dispose();
            requests.clearAll();
        }
        view = null;
    }

    /**
     * Sends the place ids, coordinates, cost and code with the session credentials. On success the
     * discount is parsed from the response data and the cost string is parsed back to an int. So a
     * cost of "12000" with a 2000 discount amount calls onCostUpdated(12000, 2000). A rejected
     * code or a failed request only shows a short toast and leaves the price as it was.
     */
    public void checkDiscountCode(boolean showError, String sourcePlaceId,
                                  String destinationPlaceId, String sourceLat, String sourceLng,
                                  String destinationLat, String destinationLng, final String travelCost, final String discountCode) {
        JsonObject object = new JsonObject();
        object.addProperty("customer_id", session.getCustomerId());
        object.addProperty("token", session.getToken());
        object.addProperty("source_place_id", sourcePlaceId);
        object.addProperty("destination_place_id", destinationPlaceId);
        object.addProperty("travel_cost", travelCost);
        object.addProperty("source_lat", sourceLat);
        object.addProperty("source_lan", sourceLng);
        object.addProperty("destination_lat", destinationLat);
        object.addProperty("destination_lan", destinationLng);
        object.addProperty("discount_code", discountCode);

        requests.add("check_discount_code",
                api.checkDiscountCode(object)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(new ApiSubscriber<ObjectResponse>() {
                            @Override
                            public void onNext(ObjectResponse response) {
                                if (response.isResult()) {
                                    Discount discount = JsonHelper.parseTripInfo(response.getData().toString());
                                    view.onCostUpdated(Integer.parseInt(travelCost), discount.getDiscountAmount());
                                } else {
                                    ir.lorrilix.passenger.utils.AppUtils.showShortToast(AppUtils.getString(R.string.invalidDiscountCode));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                ir.lorrilix.passenger.utils.AppUtils.showShortToast(AppUtils.getString(R.string.err_server));
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }
}
