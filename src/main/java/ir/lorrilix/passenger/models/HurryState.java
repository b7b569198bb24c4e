/*
 * Holds whether the hurry choice is on and its chosen value, starting as off and 0. reset returns
 * both to those defaults. The class is Serializable so it can travel inside a RideOrder.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HurryState implements Serializable {
    @Expose
    @SerializedName("active")
    boolean active = false;
    @Expose
    @SerializedName("selectedValue")
    int selectedValue = 0;

    public int getSelectedValue() {
        return selectedValue;
    }

    public boolean isActive() {
        return active;
    }

    public void reset() {
        active = false;
        selectedValue = 0;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSelectedValue(int selectedValue) {
        this.selectedValue = selectedValue;
    }
}
