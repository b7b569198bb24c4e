/*
 * Maps one banner from JSON with address, title, logo, explanation and priority. Only address and
 * logo have getters.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InfoBanner {
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("logo")
    private String logo;
    @Expose
    @SerializedName("explanation")
    private String explanation;

    public String getAddress() {
        return address;
    }

    public String getLogo() {
        return logo;
    }
    /**
     * Declared after the getters, but Gson still maps it from the priority key like the fields
     * above.
     */
    @Expose
    @SerializedName("priority")
    private int priority;

}
