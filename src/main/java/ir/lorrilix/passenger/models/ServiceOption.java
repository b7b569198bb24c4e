/*
 * Maps one service option from JSON. The name it shows comes from the localized mname when
 * present, and otherwise from the plain name.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceOption implements Serializable {
    @Expose
    @SerializedName("mname")
    private LocalizedText localizedName;
    @Expose
    @SerializedName("name")
    private String name = "";
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("_id")
    private String optionId;
    @Expose
    @SerializedName("service_title")
    private String serviceTitle;

    public String getName() {
        // With neither mname nor name in the JSON, this returns "" from the field's initial value.
        return localizedName != null ? localizedName.getLocalized() : name;
    }
}
