package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply listing service types. data is null when the key is absent.
 */
public class ListResponse {
    @Expose
    @SerializedName("data")
    ArrayList<ServiceType> data;
    @Expose
    @SerializedName("result")
    boolean result;

    public ArrayList<ServiceType> getData() {
        return data;
    }

    public boolean isResult() {
        return result;
    }
}
