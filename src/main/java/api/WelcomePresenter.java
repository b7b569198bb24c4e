package api;

import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.models.JsonResultResponse;
import ir.lorrilix.passenger.utils.ApiSubscriber;
import ir.hi.passenger.R;
import session.UserSession;
import helpers.AppUtils;
import contracts.WelcomeContract;
import views.WelcomeView;
import base.BasePresenter;

public class WelcomePresenter<V extends WelcomeView> extends BasePresenter<V> implements WelcomeContract<V> {

    public WelcomePresenter(V view, UserSession session) {
        super(view, session);
    }

    @Override
    public void getOptions() {
        if (App.getInstance().getNetworkHelper().isConnected()) {
            JsonObject object = new JsonObject();
            object.addProperty("is_android", true);

            getRequests().add("app_options_req",
                    getApi()
                            .getOptions(object)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new ApiSubscriber<JsonResultResponse>() {
                                @Override
                                public void onNext(JsonResultResponse data) {
                                    JsonObject result = data.getResult();
                                    if (result != null && result.get("result").getAsBoolean()) {
                                        if (result.has("terms_link") && !result.get("terms_link").isJsonNull())
                                            getSession().setTermsLink(result.get("terms_link").getAsString());
                                        if (isViewAttached())
                                            getView().onOptionsReceived();
                                    } else {
                                        if (isViewAttached())
                                            getView().onError(result != null && result.has("message")
                                                    ? result.get("message").getAsString()
                                                    : AppUtils.getString(R.string.err_server));
                                    }
                                }

                                @Override
                                public void onError(Throwable t) {
                                    if (isViewAttached())
                                        getView().onError(AppUtils.getString(R.string.err_server));
                                }

                                @Override
                                public void onComplete() {

                                }
                            }));
        } else {
            if (isViewAttached())
                getView().onError(AppUtils.getString(R.string.not_connected_toast_txt));
        }
    }
}
