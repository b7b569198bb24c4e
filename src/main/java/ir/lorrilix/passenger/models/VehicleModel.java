package ir.lorrilix.passenger.models;

import com.google.gson.annotations.SerializedName;

/**
 * Filled by Gson from the JSON keys "name" and "color". A missing key leaves its field null.
 */
public class VehicleModel {

    @SerializedName("name")
    private String name;

    @SerializedName("color")
    private String color;

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }
}
