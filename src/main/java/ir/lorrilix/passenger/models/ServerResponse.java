package ir.lorrilix.passenger.models;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Generic reply. data is a JsonElement, so it may be an object, array or primitive. error is null
 * on success replies that omit it.
 */
public class ServerResponse  implements Serializable {

    @Expose
    @SerializedName("result")
    boolean result;

    @Expose
    @SerializedName("data")
    JsonElement data;

    @Expose
    @SerializedName("error")
    ErrorInfo error;

    public class ErrorInfo implements Serializable {
        @Expose
        @SerializedName("code")
        int code;

        @Expose
        @SerializedName("message")
        String message;
    }
}
