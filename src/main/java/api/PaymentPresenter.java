/*
 * Handles wallet payments for the drawer activity: starting a top-up payment, reading the wallet
 * balance, and verifying a payment. Each method sends the session's customer id and token, runs on
 * the IO scheduler and delivers on the main thread. Each request is tracked in a request manager
 * owned by this presenter. The top-up outcome goes to the payment dialog passed in, while the
 * balance and verification results go to the drawer activity.
 */
package api;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.JsonObject;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.dialogs.PaymentDialog;
import ir.lorrilix.passenger.models.PaymentResponse;
import ir.lorrilix.passenger.models.WalletResponse;
import ir.lorrilix.passenger.utils.ApiSubscriber;
import ir.lorrilix.passenger.utils.RequestManager;
import session.UserSession;
import network.ApiService;

public class PaymentPresenter {
    RequestManager requests = new RequestManager();
    DrawerActivity drawer;
    UserSession session;
    public ApiService api;

    PaymentPresenter(DrawerActivity drawer, ApiService api, UserSession session) {
        this.drawer = drawer;
        this.api = api;
        this.session = session;
    }

    /**
     * The amount is sent twice, as amount and as description, both as the same number. When result
     * is true, the dialog receives the payment result and transaction id to open. Otherwise it
     * receives the payment result as a bank error, and a failed request calls onServerError.
     */
    public void requestFirstPayment(PaymentDialog dialog, int payment) {
        JsonObject object = new JsonObject();
        object.addProperty("customer_id", session.getCustomerId());
        object.addProperty("token", session.getToken());
        object.addProperty("amount", payment);
        object.addProperty("description", payment);
        requests.add("first_payment_request",
                api.firstPayment(object)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(new ApiSubscriber<PaymentResponse>() {
                            @Override
                            public void onNext(PaymentResponse data) {
                                if (data.result) {
                                    dialog.openPaymentLink(data.paymentResult, data.transactionId);
                                } else {
                                    dialog.onBankError(data.paymentResult);
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                dialog.onServerError();
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }

    /**
     * Reads the money field of the wallet data as an int and passes it to the drawer's addCredit.
     * A false result or a failed request changes nothing.
     */
    public void refresh() {
        JsonObject object = new JsonObject();
        object.addProperty("customer_id", session.getCustomerId());
        object.addProperty("token", session.getToken());
        requests.add("wallet_request",
                api.wallet(object)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(new ApiSubscriber<WalletResponse>() {
                            @Override
                            public void onNext(WalletResponse data) {
                                if (data.result) {
                                    drawer.addCredit(data.walletData.get("money").getAsInt());
                                }
                            }

                            @Override
                            public void onError(Throwable t) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }

    /**
     * The authority string is sent under the transaction_id key. A true result passes the wallet's
     * money value to onCreditIncreased, and a false one only hides the progress. A failed request
     * calls hideProgressOnFailure instead.
     */
    public void verifyPayment(String authority) {
        JsonObject object = new JsonObject();
        object.addProperty("customer_id", session.getCustomerId());
        object.addProperty("token", session.getToken());
        object.addProperty("transaction_id", authority);
        requests.add("customer_paymentverification",
                api.verifyPayment(object)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribeWith(new ApiSubscriber<WalletResponse>() {
                            @Override
                            public void onNext(WalletResponse data) {
                                if (data.result) {
                                    drawer.onCreditIncreased(data.walletData.get("money").getAsInt());
                                } else {
                                    drawer.hideProgress();
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                drawer.hideProgressOnFailure();
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }

}
