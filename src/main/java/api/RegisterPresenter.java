/*
 * Validates the registration form and posts the phone, caller number, name, family, gender and
 * email to the same user endpoint that login uses. The base presenter provides the view, session,
 * API and request manager. Validation errors, success and failure reach the view only while it is
 * attached. Connectivity is checked before sending, and exceptions while handling the response are
 * swallowed.
 */
package api;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.models.JsonResultResponse;
import ir.lorrilix.passenger.utils.ApiSubscriber;
import ir.hi.passenger.R;
import session.UserSession;
import helpers.AppUtils;
import contracts.RegisterContract;
import views.RegisterView;
import base.BasePresenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterPresenter<V extends RegisterView> extends BasePresenter<V> implements RegisterContract<V> {

    public RegisterPresenter(V view, UserSession session) {
        super(view, session);
    }

    /**
     * Applies the same rule as the edit-info check. Null or empty input passes. Otherwise the
     * whole string must match, ignoring case: a local part of word characters, dots or hyphens, an
     * @, dot-terminated labels, and then 2 to 4 final letters.
     */
    public static boolean isValidEmail(String email) {
        boolean result = true;
        if (!TextUtils.isEmpty(email)) {
            String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
            CharSequence inputStr = email;
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(inputStr);
            if (!matcher.matches())
                result = false;
        }
        return result;
    }

    @Override
    public void register(String phone, String callerNumber, String name, String family, String gender, String email) {
        // Name and family must each have at least three characters after trimming, so "Al" is
        // rejected and "Ali" passes; a null name or family throws.
        if (name.trim().equals("") || (name.trim().length() < 3)) {
            if (isViewAttached())
                getView().showNameError(AppUtils.getString(R.string.enterName));
        } else if (family.trim().equals("") || (family.trim().length() < 3)) {
            if (isViewAttached())
                getView().showLastNameError(AppUtils.getString(R.string.enterFamily));
        } else if (!isValidEmail(email)) {
            // Because isValidEmail accepts empty input, email is optional; an invalid one is
            // reported through showPhoneError with the invalid-mail text.
            if (isViewAttached())
                getView().showPhoneError(AppUtils.getString(R.string.invalidMail));
        } else {
            // Both branches send the caller number as given; an empty caller number is sent as an
            // empty string.
            if (callerNumber.equalsIgnoreCase(""))
                sendRegisterRequest(phone, "", name, family, gender, email);
            else {
                sendRegisterRequest(phone, callerNumber, name, family, gender, email);

            }
        }
    }

    public void sendRegisterRequest(String phone, String callerNumber, String name, String family, String gender, String email) {
        if (App.getInstance().getNetworkHelper().isConnected()) {
            JsonObject object = new JsonObject();
            // The phone is prefixed with 98 as given, the same as in login, so 9121234567 is sent
            // as 989121234567.
            object.addProperty("phone_number", "98" + phone);
            object.addProperty("caller_number", callerNumber);
            object.addProperty("name", name);
            object.addProperty("family", family);
            object.addProperty("sex", gender);
            object.addProperty("email", email);

            getRequests().add("register_req",
                    getApi()
                            .postUserRequest(object)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeWith(new ApiSubscriber<JsonResultResponse>() {
                                @Override
                                public void onNext(JsonResultResponse response) {
                                    // A true result flag means success, and false gives the
                                    // generic registration error. Any exception while reading the
                                    // response is ignored and the view is not told.
                                    try {
                                        if (response.getResult().get("result").getAsBoolean()) {
                                            if (isViewAttached())
                                                getView().onRegisterSuccess();
                                        } else {
                                            if (isViewAttached())
                                                getView().showError(AppUtils.getString(R.string.registerErr));
                                        }
                                    } catch (Exception ignored) {

                                    }
                                }

                                @Override
                                public void onError(Throwable t) {
                                    try {
                                        if (isViewAttached())
                                            getView().showError(AppUtils.getString(R.string.registerErr));
                                    } catch (Exception ignored) {
                                    }
                                }

                                @Override
                                public void onComplete() {

                                }
                            }));
        } else {
            if (isViewAttached())
                getView().showError(AppUtils.getString(R.string.not_connected_toast_txt));

        }
    }
}
