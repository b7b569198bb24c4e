/*
 * Gson target for a payment reply: a success flag, the payment result text and a transaction id,
 * each false or null when absent.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentResponse
{
    @Expose
    @SerializedName("result")
    public boolean result;

    @Expose
    @SerializedName("payment_result")
    public String paymentResult;

    @Expose
    @SerializedName("transaction_id")
    public String transactionId;

}
