package discount;

import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import ir.hi.passenger.R;
import ir.lorrilix.passenger.activities.DiscountActivity;
import ir.lorrilix.passenger.models.Discount;
import ir.lorrilix.passenger.models.ObjectResponse;
import ir.lorrilix.passenger.utils.ApiSubscriber;
import ir.lorrilix.passenger.utils.AppUtils;
import ir.lorrilix.passenger.utils.JsonHelper;
import ir.lorrilix.passenger.utils.LoadingDialog;

/**
 * Checks a discount code for the trip the activity was opened for; the request starts as soon as it is created.
 */
public class DiscountPresenter {
    private final DiscountActivity activity;
    private final LoadingDialog loadingDialog;

    /**
     * Starts the network request from inside the constructor. The caller shows loadingDialog, and
     * both paths dismiss it. A null discountCode throws when trim is called.
     */
    public DiscountPresenter(DiscountActivity activity, LoadingDialog loadingDialog, String discountCode, String sourcePlaceId,
                             String sourceLat, String sourceLng, String destinationLat, String destinationLng,
                             String travelCost, String destinationPlaceId, boolean scheduled) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;

        JsonObject object = new JsonObject();
        object.addProperty("customer_id", activity.navigationHelper.getCustomerId());
        object.addProperty("token", activity.navigationHelper.getToken());
        object.addProperty("source_place_id", sourcePlaceId);
        object.addProperty("destination_place_id", destinationPlaceId);
        object.addProperty("travel_cost", travelCost);
        object.addProperty("source_lat", sourceLat);
        object.addProperty("source_lan", sourceLng);
        object.addProperty("destination_lat", destinationLat);
        object.addProperty("destination_lan", destinationLng);
        // Only leading and trailing whitespace is removed; case is sent unchanged.
        object.addProperty("discount_code", discountCode.trim());
        object.addProperty("scheduled", scheduled);
        checkDiscountCode(object);
    }

    private void checkDiscountCode(JsonObject object) {
        // The request runs on the IO scheduler and results arrive on the main thread, so activity
        // calls below run on the UI thread.
        activity.discountPresenter.checkDiscountCode(object)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<ObjectResponse>() {
                    @Override
                    public void onNext(ObjectResponse response) {
                        // Dismissed before any branch, so the dialog closes whatever the result.
                        loadingDialog.dismiss();
                        if (response.isResult()) {
                            // The data object is turned back into a JSON string and parsed into a
                            // Discount.
                            Discount discount = JsonHelper.parseTripInfo(response.getData().toString());
                            activity.finishWithDiscount(true, discount.getDiscountAmount());
                        } else {
                            AppUtils.showShortToast(activity.getString(R.string.invalidDiscountCode));
                            // A rejected code still finishes the activity, reporting false with an
                            // amount of 0.
                            activity.finishWithDiscount(false, 0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a failed request only the dialog and a toast are handled; the
                        // activity is not finished.
                        loadingDialog.dismiss();
                        AppUtils.showShortToast(activity.getString(R.string.err_server));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
