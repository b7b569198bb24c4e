/*
 * Holds one saved place that Gson decodes from JSON. Gson fills each field from the key named in
 * its @SerializedName, and callers read the fields through the getters.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FavoritePlace {

    @Expose
    @SerializedName("_id")
    String placeId;

    @Expose
    @SerializedName("city_id")
    String cityId;

    @Expose
    @SerializedName("place_name")
    String placeName;

    /**
     * Holds the loc array exactly as decoded, in JSON order; the field stays null when the key is
     * missing.
     */
    @Expose
    @SerializedName("loc")
    ArrayList<Double> location;

    @Expose
    @SerializedName("fav_place_name")
    String favPlaceName;


    public String getFavPlaceName() {
        return favPlaceName;
    }

    public String getPlaceId() {
        return placeId;
    }

    public ArrayList<Double> getLocation() {
        return location;
    }

    public String getPlaceName() {
        return placeName;
    }
}
