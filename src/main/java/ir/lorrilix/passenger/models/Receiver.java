/*
 * Holds a receiver's full name, phone number, address, info text and afterpay flag. Each field has
 * both a getter and a setter, so an instance can be built in code as well as filled from JSON. It
 * is Serializable so it can be carried inside DriverInfo and RideOrder, which are Serializable
 * too.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Receiver implements Serializable {
    @Expose
    @SerializedName("full_name")
    private String fullName;
    @Expose
    @SerializedName("phone_number")
    private String phoneNumber;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("info")
    private String info;
    /**
     * A missing key leaves this false, the default for a boolean.
     */
    @Expose
    @SerializedName("afterpay")
    private boolean afterpay;

    public String getAddress() {
        return address;
    }

    public String getInfo() {
        return info;
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isAfterpay() {
        return afterpay;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAfterpay(boolean afterpay) {
        this.afterpay = afterpay;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
