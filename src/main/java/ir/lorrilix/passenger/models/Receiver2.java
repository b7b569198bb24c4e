/*
 * Gson target for the receiver block of a travel: phone number, full name, address and info text.
 * The fields are private and have only getters, so Gson fills them by reflection, and each is null
 * when its key is missing.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Receiver2
{
    @Expose
    @SerializedName("phone_number")
    private  String phoneNumber;

    @Expose
    @SerializedName("full_name")
    private  String fullName;

    @Expose
    @SerializedName("address")
    private  String address;

    @Expose
    @SerializedName("info")
    private  String info;

    public String getAddress() {
        return address;
    }

    public String getFullName() {
        return fullName;
    }

    public String getInfo() {
        return info;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
