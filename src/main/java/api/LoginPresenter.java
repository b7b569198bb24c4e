/*
 * Validates the phone number entered on the login screen, normalizes it, stores it in the session
 * and posts a login request. The server's answer tells the view whether a code was sent or the
 * user is not registered. The base presenter supplies the view, session, API and request manager.
 * Every view call is guarded by isViewAttached, so results that arrive after the view detaches are
 * dropped.
 */
package api;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.JsonObject;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.models.JsonResultResponse;
import ir.lorrilix.passenger.utils.ApiSubscriber;
import ir.hi.passenger.R;
import session.UserSession;
import helpers.AppUtils;
import contracts.LoginContract;
import views.LoginView;
import base.BasePresenter;

public class LoginPresenter<V extends LoginView> extends BasePresenter<V> implements LoginContract<V> {

    public LoginPresenter(V view, UserSession session) {
        super(view, session);
    }

    /**
     * Trims the input and drops one leading zero, so " 09121234567" becomes "9121234567". The
     * input must not be blank, since substring(0, 1) throws on an empty string.
     */
    private String normalizePhone(String phone) {
        String normalizedPhone;
        if (phone.trim().substring(0, 1).equals("0")) {
            normalizedPhone = phone.trim().substring(1);
        } else {
            normalizedPhone = phone.trim();
        }
        return normalizedPhone;
    }

    /**
     * Rejects empty input first. Then the trimmed length must be 10 or 11, and the untrimmed
     * string must fully match: an optional +98 or 0, then a 9, then nine digits. So 9121234567 and
     * 09121234567 pass. A +98 form is 13 characters, so the length test rejects it before the
     * pattern is tried. The normalized number is saved in the session before the login request is
     * sent.
     */
    @Override
    public void submitPhoneNumber(String phone) {
        if (phone.equals("")) {
            if (isViewAttached())
                getView().onError(AppUtils.getString(R.string.enterPhonenumber));
        } else if (phone.trim().length() >= 12 || phone.trim().length() <= 9 || !phone.matches("(\\+98|0)?9\\d{9}")) {
            if (isViewAttached())
                getView().onError(AppUtils.getString(R.string.invalidPhone));

        } else {
            String normalizedPhone = normalizePhone(phone);
            getSession().setPhoneNumber(normalizedPhone.trim());
            login(normalizedPhone);
        }
    }

    public void login(String phone) {
        if (App.getInstance().getNetworkHelper().isConnected()) {
            JsonObject object = new JsonObject();
            // The number is prefixed with 98 as given, so 9121234567 is sent as 989121234567;
            // caller number, name and email are sent empty.
            object.addProperty("phone_number", "98" + phone);
            object.addProperty("caller_number", "");
            object.addProperty("name", "");
            object.addProperty("email", "");

            getRequests().add("login_req",
                    getApi()
                            .postUserRequest(object)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeWith(new ApiSubscriber<JsonResultResponse>() {
                                @Override
                                public void onNext(JsonResultResponse data) {
                                    // The terms link is saved from every response, before the
                                    // result flag is checked, so it is stored even when the user
                                    // is not registered.
                                    getSession().setTermsLink(data.getResult().get("terms_link").getAsString());
                                    if (data.getResult().get("result").getAsBoolean()) {
                                        if (isViewAttached())
                                            getView().onCodeSent();
                                    } else {
                                        if (isViewAttached())
                                            getView().onUserNotRegistered(data.getResult().get("message").getAsString());
                                    }
                                }

                                @Override
                                public void onError(Throwable t) {
                                    if (isViewAttached())
                                        getView().onError(AppUtils.getString(R.string.loginErr));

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
