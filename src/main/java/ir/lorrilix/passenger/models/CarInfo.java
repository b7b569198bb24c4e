/*
 * Carries a driver's name and avatar plus the car model and color. The values are filled from
 * JSON, or replaced all together through update, and getModelAndColor joins model and color for
 * display.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CarInfo {
    @Expose
    @SerializedName("driver_name")
    String driverName;
    @Expose
    @SerializedName("driver_avatar")
    String driverAvatar;
    @Expose
    @SerializedName("model")
    String model;
    @Expose
    @SerializedName("car_color")
    String color;

    public CarInfo() {
    }

    public String getColor() {
        return color;
    }

    public String getModel() {
        return model;
    }

    public String getDriverAvatar() {
        return driverAvatar;
    }

    public String getDriverName() {
        return driverName;
    }

    /**
     * Joins the two with one space. A null part shows as the text null, so a model of Sedan with
     * no color gives "Sedan null".
     */
    public String getModelAndColor() {
        return model + " " + color;
    }

    public void update(String name, String avatar, String model, String color){
        driverName = name;
        driverAvatar = avatar;
        this.model = model;
        this.color = color;
    }
}
