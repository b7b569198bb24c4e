/*
 * Holds the assigned driver and car as they come in JSON: phone, avatar, name, model, color, plate
 * parts, rating, remaining time and a nested Receiver. It is Serializable, and so is the Receiver
 * it holds. Several getters are aliases. getDetail and getCode return carCode, getReference
 * returns the avatar, getPhone the phone number and getType the plate type. getVehicle joins model
 * and color with a space, so a null part appears as the text null.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DriverInfo implements Serializable {
    @Expose
    @SerializedName("driver_phone_number")
    String driverPhoneNumber;
    @Expose
    @SerializedName("driver_avatar")
    String driverAvatar;
    @Expose
    @SerializedName("driver_name")
    String driverName;
    @Expose
    @SerializedName("model")
    String model;
    @Expose
    @SerializedName("car_color")
    String carColor;
    @Expose
    @SerializedName("car_plate_type")
    String carPlateType;
    @Expose
    @SerializedName("car_code")
    String carCode;
    @Expose
    @SerializedName("car_code_base")
    String carCodeBase;
    @Expose
    @SerializedName("driver_rate")
    int driverRate;
    /**
     * The JSON key is spelled remaning_time. The annotation value, not the field name, decides
     * which key Gson reads, so the spelling there must stay as it is.
     */
    @Expose
    @SerializedName("remaning_time")
    int remainingTime;
    @Expose
    @SerializedName("receiver")
    Receiver receiver;

    public String getCarCode() {
        return carCode;
    }

    public String getCarCodeBase() {
        return carCodeBase;
    }

    public String getCarColor() {
        return carColor;
    }

    public String getCarPlateType() {
        return carPlateType;
    }

    public String getDriverAvatar() {
        return driverAvatar;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhoneNumber() {
        return driverPhoneNumber;
    }

    public String getModel() {
        return model;
    }

    public String getFirstName() {
        if (driverName == null)
            return null;
        // Trims the name, then splits it at the first run of whitespace, so "  First Middle Last "
        // gives "First". An empty name gives an empty string.
        return driverName.trim().split("\\s+", 2)[0];
    }

    public String getLastName() {
        if (driverName == null)
            return null;
        String[] parts = driverName.trim().split("\\s+", 2);
        // With a split limit of 2, everything after the first word stays together. So "First
        // Middle Last" gives "Middle Last", and a one-word name gives "".
        return parts.length > 1 ? parts[1] : "";
    }

    public String getDetail() {
        return carCode;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public String getReference() {
        return driverAvatar;
    }

    public String getPhone() {
        return driverPhoneNumber;
    }

    public String getVehicle() {
        return model + " " + carColor;
    }

    public String getCode() {
        return carCode;
    }

    public String getType() {
        return carPlateType;
    }
}
