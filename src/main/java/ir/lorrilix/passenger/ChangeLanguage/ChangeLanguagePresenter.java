/*
 * Sends the change-language request for the logged-in customer and reports the outcome through a
 * ResponseCallback. When the device is connected, it posts customer_id and token from the user
 * session, runs the call on the io scheduler and delivers results on the main thread. A result of
 * false or any stream error becomes err_server, and a missing connection becomes
 * not_connected_toast_txt without any request. Every callback is skipped while no view is
 * attached.
 */
package ir.lorrilix.passenger.ChangeLanguage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.JsonObject;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.ApiSubscriber;
import contract.ViewContract;
import base.BasePresenter;
import session.UserSession;
import presenter.PresenterContract;
import network.ResponseCallback;
import helpers.AppUtils;
import ir.hi.passenger.R;

public class ChangeLanguagePresenter<V extends ViewContract> extends BasePresenter<V> implements PresenterContract<V> {

    public ChangeLanguagePresenter(V viewContract, UserSession mUserSession) {
        super(viewContract, mUserSession);
    }

    @Override
    public void changeLanguage(final ResponseCallback callback) {
        if (App.getInstance().getNetworkHelper().isConnected()) {

            // The body carries only the customer id and the token; the selected language code is
            // not part of it.
            JsonObject body = new JsonObject();
            body.addProperty("customer_id", getUserSession().getCustomerId());
            body.addProperty("token", getUserSession().getToken());

            // Registered under the key "change_language" in the presenter's disposables; observing
            // on the main thread lets the callbacks touch views.
            getDisposables().add("change_language",
                    getApiService().changeLanguage(getUserSession().getCustomerId(), body)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeWith(new ApiSubscriber<ChangeLanguageResponse>() {
                                @Override
                                public void onComplete() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    try {
                                        if (isViewAttached())
                                            callback.onError(AppUtils.getString(R.string.err_server));
                                    }catch (Exception ex){}
                                }

                                @Override
                                public void onNext(ChangeLanguageResponse response) {
                                    try {
                                        // onSuccess is called with no params, and the fragment
                                        // applies its own selectedLanguage instead.
                                        if (response.isResult()) {

                                            if (isViewAttached())
                                                callback.onSuccess();

                                        } else {
                                            if (isViewAttached())
                                                callback.onError(AppUtils.getString(R.string.err_server));
                                        }
                                    }catch (Exception e){}
                                }
                            }));
        } else {
            try {
                if (isViewAttached())
                    callback.onError(AppUtils.getString(R.string.not_connected_toast_txt));
            }catch (Exception e){}
        }
    }
}
