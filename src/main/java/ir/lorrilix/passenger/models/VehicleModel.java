/*
 * A vehicle model's name and color, read from the JSON keys "name" and "color" through Gson and
 * serializable inside Java object streams.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VehicleModel implements Serializable {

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
