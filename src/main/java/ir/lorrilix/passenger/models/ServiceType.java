/*
 * Describes one service type: image and marker URLs, a localized name, id, title, type,
 * reservation and ignored flags, a hurry value sequence, travel options and a city id. An instance
 * is filled from JSON or built in code from a title and an id. toString gives its JSON form
 * through a default Gson, which ignores @Expose.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceType {
    @Expose
    @SerializedName("has_reservation")
    private boolean hasReservation;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("marker_url")
    private String markerUrl;
    @Expose
    @SerializedName("mname")
    private LocalizedText localizedName;
    @Expose
    @SerializedName("_id")
    private String serviceId;
    @Expose
    @SerializedName("ignored")
    private boolean ignored;
    @Expose
    @SerializedName("service_title")
    public String serviceTitle;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("hurry")
    private ValueSequence hurry;
    @Expose
    @SerializedName("options")
    private List<TravelOption> options;
    @Expose
    @SerializedName("city_id")
    private String cityId;

    /**
     * Also sets type to the title, so a type built in code has matching type and title. Every
     * other field stays null or false.
     */
    public ServiceType(String serviceTitle, String serviceId) {
        this.serviceTitle = serviceTitle;
        this.type = serviceTitle;
        this.serviceId = serviceId;
    }

    public ValueSequence getHurry() {
        return hurry;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Needs mname in the data, because a null localizedName throws here, as it does for any
     * instance made with the constructor.
     */
    public String getName() {
        return localizedName.getLocalized();
    }

    public List<TravelOption> getOptions() {
        return options;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceTitle() {
        return serviceTitle;
    }

    public String getType() {
        return type;
    }

    public boolean hasReservation() {
        return hasReservation;
    }

    public boolean isIgnored() {
        return ignored;
    }

    public void setServiceTitle(String serviceTitle) {
        this.serviceTitle = serviceTitle;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
