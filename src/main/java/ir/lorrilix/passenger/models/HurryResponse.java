package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Wraps the "hurry" value. It is Serializable so it can be passed between components.
 */
public class HurryResponse implements Serializable {

    @Expose
    @SerializedName("hurry")
    ValueSequence hurry;


    public ValueSequence getHurry() {
        return hurry;
    }
}
