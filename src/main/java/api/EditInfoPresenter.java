/*
 * Validates the profile fields a user edits, sends them to the server with the session's customer
 * id and token, and also fetches the stored profile. Each request is built as a JSON object and
 * subscribed on the IO scheduler, with results delivered on the Android main thread. It is
 * registered with the application-wide request manager under a fixed key. Validation failures and
 * the outcome of saving are reported through the fragment, while profile loading reports through a
 * callback the caller supplies.
 */
package api;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.EditInfoFragment;
import ir.lorrilix.passenger.models.JsonResultResponse;
import ir.lorrilix.passenger.models.ResultResponse;
import ir.lorrilix.passenger.utils.ApiSubscriber;
import ir.lorrilix.passenger.utils.RequestManager;
import ir.hi.passenger.R;
import network.ApiService;
import network.ResponseCallback;
import session.UserSession;
import helpers.AppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditInfoPresenter {
    public EditInfoFragment fragment;
    UserSession session;
    public ApiService api;
    /**
     * Taken from the application instance when the presenter is created, so both requests here go
     * through the app's shared request manager rather than a private one.
     */
    public RequestManager requests = App.getInstance().getRequestManager();

    EditInfoPresenter(EditInfoFragment fragment, ApiService api, UserSession session) {
        this.fragment = fragment;
        this.api = api;
        this.session = session;
    }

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

    /**
     * Checks the fields in order and stops at the first failure: empty name, then empty family,
     * then an email that is non-empty but invalid. The request is sent only when all three checks
     * pass. The comparisons are against the empty string without trimming, so a name made of
     * spaces passes, and a null name, family or email throws.
     */
    public void updateUserInfo(final String name, final String family, String email, final String sex) {

        JsonObject object = new JsonObject();
        if (name.equals("")) {
            fragment.showFirstNameError(AppUtils.getString(R.string.enterName));
        } else if (family.equals("")) {
            fragment.showLastNameError(AppUtils.getString(R.string.enterFamily));
        } else if (!(email.equals("")) && !isValidEmail(email)) {
            fragment.showEmailError(AppUtils.getString(R.string.invalidMail));
        } else {
            object.addProperty("customer_id", session.getCustomerId());
            object.addProperty("name", name);
            object.addProperty("family", family);
            // Address, blood group and emergency phone are always sent as empty strings; only
            // name, family, email and sex come from the form.
            object.addProperty("address", "");
            object.addProperty("email", email);
            object.addProperty("sex", sex);
            object.addProperty("blood_group", "");
            object.addProperty("emergency_phone_number", "");
            object.addProperty("token", session.getToken());

            requests.add("change_user_info",
                    api.changeUserInfo(object)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeWith(new ApiSubscriber<ResultResponse>() {
                                @Override
                                public void onNext(ResultResponse data) {
                                    if (data.isResult()) {
                                        // On success the fragment receives the values that were
                                        // submitted, not values read back from the response.
                                        fragment.onEditSuccess(name, family, email, sex);
                                    } else {
                                        // A response whose result flag is false is reported with
                                        // the same server-error text as a request that failed.
                                        fragment.onEditError(fragment.getResources().getString(R.string.err_server));
                                    }
                                }

                                @Override
                                public void onError(Throwable t) {
                                    fragment.onEditError(AppUtils.getString(R.string.err_server));

                                }

                                @Override
                                public void onComplete() {

                                }
                            }));
        }
    }

    /**
     * Sends the session's customer id and token and hands the response's result object to the
     * callback. If the response arrives with a null result, neither onResult nor onError is
     * called. Only a failed request reaches onError, with the server-error string.
     */
    public void loadUserInfo(final ResponseCallback<JsonObject> callback) {
        JsonObject object = new JsonObject();
        object.addProperty("customer_id", session.getCustomerId());
        object.addProperty("token", session.getToken());

        requests.add("get_user_info", api.getUserInfo(object)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new ApiSubscriber<JsonResultResponse>() {
                    @Override
                    public void onNext(JsonResultResponse response) {
                        if (response.getResult() != null) {
                            callback.onResult(response.getResult());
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
