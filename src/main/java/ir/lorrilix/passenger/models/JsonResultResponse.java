package ir.lorrilix.passenger.models;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Here "result" is an object, not a boolean as in the other replies.
 */
public class JsonResultResponse {

    @Expose
    @SerializedName("result")
    JsonObject result;


    public JsonObject getResult() {
        return result;
    }
}
