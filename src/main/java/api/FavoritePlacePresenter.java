/*
 * Removes a saved place from the favorites list and reports the outcome through a callback. While
 * the request runs, a progress dialog is shown on the list fragment's drawer activity. The request
 * sends the session's customer id and token and is tracked in a request manager owned by this
 * presenter.
 */
package api;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.JsonObject;

import ir.lorrilix.passenger.fragments.FavoriteListFragment;
import ir.lorrilix.passenger.models.JsonResultResponse;
import ir.lorrilix.passenger.utils.ApiSubscriber;
import ir.lorrilix.passenger.utils.DialogHolder;
import ir.lorrilix.passenger.utils.RequestManager;
import ir.hi.passenger.R;
import network.ApiService;
import network.ResponseCallback;
import session.UserSession;

public class FavoritePlacePresenter {
    FavoriteListFragment fragment;
    ApiService api;
    UserSession session;
    RequestManager requests = new RequestManager();
    DialogHolder progress = new DialogHolder();

    public FavoritePlacePresenter(FavoriteListFragment fragment, ApiService api, UserSession session) {
        this.fragment = fragment;
        this.api = api;
        this.session = session;
    }

    /**
     * The dialog is built and shown before the request is subscribed, and both onNext and onError
     * dismiss it before calling back, so it is closed on either outcome. On a true result the
     * session's favorites-changed flag is set ahead of onSuccess. A false result and a network
     * failure give the same default error message.
     */
    public void removeFavorite(String id, final ResponseCallback<Void> callback) {
        JsonObject object = new JsonObject();
        object.addProperty("customer_id", session.getCustomerId());
        object.addProperty("token", session.getToken());
        object.addProperty("place_id", id);
        progress.build(fragment.getDrawerActivity(), true);
        progress.showSafely();
        requests.add("remove_favorite",
                api.removeFavorite(object)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(new ApiSubscriber<JsonResultResponse>() {
                            @Override
                            public void onNext(JsonResultResponse response) {
                                progress.dismissSafely();
                                if (response.getResult().get("result").getAsBoolean()) {
                                    session.setFavoritesChanged(true);
                                    callback.onSuccess();
                                } else {
                                    callback.onError(fragment.getString(R.string.default_error_message));
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                progress.dismissSafely();
                                callback.onError(fragment.getString(R.string.default_error_message));
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));

    }

}
