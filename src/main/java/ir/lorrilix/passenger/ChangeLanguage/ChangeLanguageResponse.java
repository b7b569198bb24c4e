/*
 * Gson model of the change-language reply: result tells whether the server accepted the change,
 * and data is kept as a raw JsonElement with no getter.
 */
package ir.lorrilix.passenger.ChangeLanguage;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangeLanguageResponse implements Serializable {
    /**
     * A reply without "result" leaves this false, which the presenter reports as a server error.
     */
    @Expose
    @SerializedName("result")
    private boolean result;

    @Expose
    @SerializedName("data")
    private JsonElement data;

    /**
     * @return result
     */
    public boolean isResult() {
        return result;
    }
}
