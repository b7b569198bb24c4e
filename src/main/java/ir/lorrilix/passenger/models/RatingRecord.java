package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Rating entry. star comes from the JSON as is, with no range check.
 */
public class RatingRecord {

    @Expose
    @SerializedName("_id")
    public String id;

    @Expose
    @SerializedName("date")
    public String date;

    @Expose
    @SerializedName("time")
    public String time;

    @Expose
    @SerializedName("mtext")
    public LocalizedText mtext;

    @Expose
    @SerializedName("star")
    public int star;

    public String getDate() {
        return date;
    }

    public String getId() {
        return id;
    }

    public int getStar() {
        return star;
    }

    /**
     * Both getText and setText require "mtext" to have been present in the JSON, because nothing
     * creates it locally.
     */
    public String getText() {
        return mtext.getLocalized();
    }

    public String getTime() {
        return time;
    }

    public void setDate(String date) {
        this.date = date;
    }



    public void setId(String id) {
        this.id = id;
    }

    public void setText(String text) {
        this.mtext.setLocalized(text);
    }

    public void setTime(String time) {
        this.time = time;
    }
}
