/*
 * Maps one service location with coordinates, id, service type and marker URL. The coordinates are
 * boxed Doubles, so a missing key leaves them null rather than 0.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceLocation {
    @Expose
    @SerializedName("marker_url")
    private String markerUrl;
    @Expose
    @SerializedName("location_lan")
    Double longitude;
    @Expose
    @SerializedName("location_lat")
    Double latitude;
    @Expose
    @SerializedName("_id")
    String locationId;
    @Expose
    @SerializedName("service_type")
    String serviceType;

    public String getLocationId() {
        return locationId;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getServiceType() {
        return serviceType;
    }

    @Override
    public String toString() {
        // Uses a default Gson, which includes private fields such as markerUrl and skips null
        // ones. For example, an object with only its latitude set gives {"location_lat":35.7}.
        return new Gson().toJson(this);
    }
}
