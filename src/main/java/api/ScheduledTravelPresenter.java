/*
 * Cancels or reschedules a scheduled trip and requests a secure call for it, reporting results to
 * a ScheduledTravelInfoFragment or to a ResponseCallback. Instances come from
 * ScheduledTravelPresenterFactory.create, because the constructor is package-private. Cancel and
 * edit show a loading dialog before the request and hide it at the start of onSuccess or in
 * onError; both call fragment.onTravelEdited() on success. Requests run on the IO scheduler,
 * report on the main thread and are tagged in a RequestManager taken from the App instance.
 */
package api;

import com.google.gson.JsonObject;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragment;
import ir.lorrilix.passenger.models.JsonResultResponse;
import ir.lorrilix.passenger.models.DataResponse;
import ir.lorrilix.passenger.models.ResultResponse;
import ir.lorrilix.passenger.utils.ApiSubscriber;
import ir.lorrilix.passenger.utils.DialogHolder;
import ir.lorrilix.passenger.utils.RequestManager;
import ir.hi.passenger.R;
import network.ApiService;
import network.ResponseCallback;
import session.UserSession;
import common.LoadingDialog;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ScheduledTravelPresenter {
    ScheduledTravelInfoFragment fragment;
    public ApiService api;
    UserSession session;
    /**
     * Taken from App.getInstance() rather than created here, unlike SharePromotionPresenter, which
     * builds its own RequestManager.
     */
    RequestManager requestHelper = App.getInstance().getRequestManager();
    /**
     * Rebuilt against the fragment's drawer activity each time showLoading(true) runs.
     */
    DialogHolder loadingIndicator = new DialogHolder();

    ScheduledTravelPresenter(ScheduledTravelInfoFragment fragment, ApiService api, UserSession session) {
        this.fragment = fragment;
        this.api = api;
        this.session = session;
        new LoadingDialog(fragment.getDrawerActivity(), 0).setCancelable(false);
    }


    public void cancelTravel(String travelId) {
        JsonObject params = new JsonObject();
        params.addProperty("travel_id", travelId);
        params.addProperty("customer_id", session.getCustomerId());
        params.addProperty("token", session.getToken());
        // The dialog is shown before the request is subscribed, so the onSuccess and onError paths
        // below each hide it.
        showLoading(true);
        requestHelper.add("cancel_scheduled_travel_request",
                api.cancelScheduledTravel(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new ApiSubscriber<JsonResultResponse>() {
                            @Override
                            public void onSuccess(JsonResultResponse value) {
                                try {
                                    // Hiding comes first inside the try, so the dialog is
                                    // dismissed even if reading "result" throws afterwards; any
                                    // such exception is caught and ignored.
                                    showLoading(false);
                                    if (value.getResult().get("result").getAsBoolean()) {
                                        if (fragment != null) {
                                            fragment.onTravelEdited();
                                        }
                                    } else {
                                        if (fragment != null) {
                                            // A false result shows the local err_server text in
                                            // the drawer activity, whereas editTravel shows the
                                            // server's own "update_result" text.
                                            App.getInstance().showMessage(fragment.getString(R.string.err_server), fragment.getDrawerActivity());
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                showLoading(false);
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }

    public void editTravel(String travelId, String date) {
        JsonObject params = new JsonObject();
        params.addProperty("travel_id", travelId);
        params.addProperty("customer_id", session.getCustomerId());
        params.addProperty("token", session.getToken());
        params.addProperty("travel_id", travelId);
        // The date goes out as "pick_up_date" exactly as the caller gave it, with no formatting or
        // check here.
        params.addProperty("pick_up_date", date);
        showLoading(true);
        requestHelper.add("edit_scheduled_travel_request",
                api.editScheduledTravel(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new ApiSubscriber<DataResponse>() {
                            @Override
                            public void onSuccess(DataResponse value) {
                                try {
                                    showLoading(false);
                                    // The edit response is a DataResponse, so the flag is read
                                    // from getData() rather than from getResult() as in
                                    // cancelTravel.
                                    if (value.getData().get("result").getAsBoolean()) {
                                        if (fragment != null) {
                                            fragment.onTravelEdited();
                                        }
                                    } else {
                                        if (fragment != null) {
                                            // Throws if "update_result" is absent. The surrounding
                                            // catch swallows the exception, and the dialog has
                                            // already been hidden.
                                            App.getInstance().showMessage(value.getData().get("update_result").getAsString(), fragment.getDrawerActivity());
                                        }

                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                showLoading(false);

                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }

    /**
     * Shows no loading dialog. The callback must be non-null, because every success or error path
     * calls it.
     */
    public void secureCall(String travelId, String phoneNumber, ResponseCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("customer_id", session.getCustomerId());
        params.addProperty("travel_id", travelId);
        params.addProperty("phone_number", phoneNumber);
        params.addProperty("token", session.getToken());
        requestHelper.add("secure_call", api.secureCall(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<ResultResponse>() {


                    @Override
                    public void onSuccess(ResultResponse value) {
                        if (value.isResult()) {
                            callback.onSuccess();

                        } else {
                            // A false result and a transport error both pass an empty string, so
                            // the caller cannot tell them apart from the message.
                            callback.onError("");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError("");
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Shows or hides the DialogHolder, doing nothing while fragment is null and swallowing any
     * exception from building, showing or dismissing it.
     */
    public void showLoading(boolean show) {
        try {
            if (show) {
                if (fragment != null && loadingIndicator != null) {
                    // Build runs again on every show, with the current drawer activity and true,
                    // before showSafely().
                    loadingIndicator.build(fragment.getDrawerActivity(), true);
                    loadingIndicator.showSafely();
                }
            } else {
                if (fragment != null && loadingIndicator != null) {
                    loadingIndicator.dismissSafely();
                }
            }
        } catch (Exception e) {

        }

    }


}
