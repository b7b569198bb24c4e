package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Scheduled flag. It is false when the key is absent.
 */
public class ScheduledFlag implements Serializable {

    @Expose
    @SerializedName("scheduled")
    boolean scheduled;

    public boolean isScheduled() {
        return scheduled;
    }

}
