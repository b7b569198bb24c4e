package ir.lorrilix.passenger.models;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Leaves the data payload as a raw JsonObject for the caller to read.
 */
public class DataResponse {

    @Expose
    @SerializedName("data")
    JsonObject data;



    public JsonObject getData() {
        return data;
    }
}
