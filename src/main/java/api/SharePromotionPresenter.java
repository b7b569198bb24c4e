/*
 * Loads the customer's invite code and share texts from the server and shows them in a
 * SharePromotionFragment. The network state is checked first. With no connection, a false server
 * result or a failed request, the fragment gets showNoNetwork(). On success, three strings from
 * the response's "data" object go to showPromotion in a fixed order.
 */
package api;

import com.google.gson.JsonObject;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.SharePromotionFragment;
import ir.lorrilix.passenger.models.JsonResultResponse;
import ir.lorrilix.passenger.utils.ApiSubscriber;
import ir.lorrilix.passenger.utils.RequestManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import network.ApiService;
import session.UserSession;
import io.reactivex.schedulers.Schedulers;

public class SharePromotionPresenter {
    SharePromotionFragment fragment;
    ApiService api;
    UserSession session;
    /**
     * Unlike the other presenters here, this one owns a new RequestManager instead of taking
     * App's.
     */
    RequestManager requestHelper = new RequestManager();

    public SharePromotionPresenter(SharePromotionFragment fragment, ApiService api, UserSession session) {
        this.fragment = fragment;
        this.api = api;
        this.session = session;
    }

    public boolean hasFragment() {
        return fragment != null;
    }

    public void loadInviteCode() {
        if (App.getInstance().getNetworkHelper().isConnected()) {
            JsonObject params = new JsonObject();
            params.addProperty("customer_id", session.getCustomerId());
            params.addProperty("token", session.getToken());

            // The request is tagged "login_req" in this presenter's own RequestManager and sends
            // only customer_id and token.
            requestHelper.add("login_req", api.getInviteCode(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ApiSubscriber<JsonResultResponse>() {


                        @Override
                        public void onSuccess(JsonResultResponse response) {
                            fragment.setLoading(false);
                            if (response.getResult().get("result").getAsBoolean()) {
                                JsonObject data = response.getResult().getAsJsonObject("data");
                                if (hasFragment()) {
                                    // The argument order is primary message, share message, then
                                    // invite code. Each getAsString() throws if its key is missing
                                    // from "data".
                                    fragment.showPromotion(data.get("primary_invite_code_message").getAsString(),
                                            data.get("share_invite_code_message").getAsString(),
                                            data.get("invite_code").getAsString());

                                }
                            } else {
                                // A false result is shown with the same no-network view as a
                                // missing connection.
                                if (hasFragment()) {
                                    fragment.showNoNetwork();
                                }
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            fragment.setLoading(false);
                            if (hasFragment()) {
                                fragment.showNoNetwork();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    }));
        } else {

            // No request is made while offline; the fragment shows the no-network state directly.
            if (hasFragment()) {
                fragment.showNoNetwork();
            }

        }

    }


}
