package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply holding the terms link. It is null when the key is absent.
 */
public class TermsResponse {

    @Expose
    @SerializedName("result")
    boolean result;

    @Expose
    @SerializedName("terms_link")
    String termsLink;

    public String getTermsLink() {
        return termsLink;
    }

    public boolean isResult() {
        return result;
    }
}
