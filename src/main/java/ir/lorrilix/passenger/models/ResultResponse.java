package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply that carries only a result flag. It is false when the key is absent.
 */
public class ResultResponse {

    @Expose
    @SerializedName("result")
    boolean result;

    public boolean isResult() {
        return result;
    }

}
