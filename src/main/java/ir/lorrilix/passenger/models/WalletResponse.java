/*
 * Wallet reply: a success flag plus wallet_data, kept as a raw JsonObject so callers read its
 * members by key.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WalletResponse

{

    @Expose
    @SerializedName("result")
    public boolean result;

    @Expose
    @SerializedName("wallet_data")
    public JsonObject walletData;
}
