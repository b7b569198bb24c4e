/*
 * Holds a response whose data key is a JSON array, left unparsed for callers to read.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArrayResponse {
    @Expose
    @SerializedName("data")
    JsonArray data;

    public JsonArray getData() {
        return data;
    }
}
