package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocalizedItem {
    @Expose
    @SerializedName("_id")
    String id;


    @Expose
    @SerializedName("mtext")
    LocalizedText mtext;


    /**
     * Throws if the "mtext" key was missing from the JSON.
     */
    public String getText() {
        return mtext.getLocalized();
    }

    public String getId() {
        return id;
    }
}
