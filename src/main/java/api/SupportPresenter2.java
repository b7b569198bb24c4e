/*
 * Fetches the customer's support message list and sends feedback on a message, reporting through a
 * ResponseCallback and toggling the fragment's support_list_loading view. Instances come from
 * SupportPresenterFactory.create, because the constructor is package-private. Both requests send
 * customer_id and token, run on the IO scheduler, report on the main thread and are tagged in the
 * RequestManager taken from App. loadSupportList expects the fragment's views to exist, since it
 * shows the loading view with no null check.
 */
package api;

import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.SupportFragment;
import ir.lorrilix.passenger.models.MessageList;
import ir.lorrilix.passenger.models.ResultResponse;
import ir.lorrilix.passenger.utils.ApiSubscriber;
import ir.lorrilix.passenger.utils.RequestManager;
import ir.hi.passenger.R;
import network.ApiService;
import network.ResponseCallback;
import session.UserSession;
import helpers.AppUtils;
import io.reactivex.schedulers.Schedulers;

public class SupportPresenter2 {
    public SupportFragment fragment;
    public ApiService api;
    public RequestManager requestHelper = App.getInstance().getRequestManager();
    UserSession session;


    SupportPresenter2(SupportFragment fragment, ApiService api, UserSession session) {
        this.fragment = fragment;
        this.api = api;
        this.session = session;
    }


    /**
     * Checks for a missing loading view and swallows any exception, such as one thrown when
     * fragment is null.
     */
    public void hideLoading() {
        try {
            if (fragment.support_list_loading != null)
                fragment.support_list_loading.smoothToHide();
        } catch (Exception e) {
        }
    }

    public void loadSupportList(ResponseCallback callback) {
        // Shown before the request; both branches of a non-null success response call
        // hideLoading().
        fragment.support_list_loading.smoothToShow();
        JsonObject params = new JsonObject();
        params.addProperty("customer_id", session.getCustomerId());
        params.addProperty("token", session.getToken());
        requestHelper.add("get_support_list", api.getSupportList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<MessageList>() {
                    @Override
                    public void onSuccess(MessageList response) {
                        // A null response ends the call with no callback and no hideLoading().
                        if (response != null) {
                            if (response.result) {
                                hideLoading();
                                // Only a true result reaches the callback, carrying the messages
                                // and the passenger phone from the response. A false result just
                                // hides the loading view.
                                callback.onMessagesLoaded(response.getMessages(), response.getPassengerPhone());
                            } else {
                                hideLoading();
                            }

                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        // Reports the err_server text through the callback and does not call
                        // hideLoading().
                        callback.onError(AppUtils.getString(R.string.err_server));

                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    public void sendFeedback(String message, String packId, ResponseCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("customer_id", session.getCustomerId());
        params.addProperty("explanation", message);
        params.addProperty("token", session.getToken());
        // packId is sent as "message_id" alongside the feedback text under "explanation".
        params.addProperty("message_id", packId);
        requestHelper.add("send_feedback", api.sendFeedback(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ApiSubscriber<ResultResponse>() {
                    @Override
                    public void onSuccess(ResultResponse response) {
                        if (response.isResult()) {
                            callback.onSuccess();
                        } else {
                            // A false result reads the err_server text through the fragment's
                            // resources, which requires an attached fragment. A transport error
                            // gets the same string through AppUtils.getString.
                            callback.onError(fragment.getResources().getString(R.string.err_server));

                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        callback.onError(AppUtils.getString(R.string.err_server));

                    }

                    @Override
                    public void onComplete() {

                    }
                }));

    }
}
