package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.lorrilix.passenger.application.App;

/**
 * Location payload. The JSON key "lan" carries the longitude.
 */
public class LocationRequest2 {

    @Expose
    @SerializedName("customer_id")
    public String customerId;
    @Expose
    @SerializedName("token")
    public String token;
    @Expose
    @SerializedName("lan")
    public String longitude;

    @Expose
    @SerializedName("lat")
    public String latitude;

    /**
     * Note the argument order: latitude first, then longitude. The customer id and token are read
     * from the session at construction time.
     */
    public LocationRequest2(String latitude, String longitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.customerId = App.getInstance().getSessionManager().getCustomerId();
        this.token = App.getInstance().getSessionManager().getToken();

    }

    /**
     * Unset coordinates stay null. build() can be called repeatedly and reads the session each
     * time.
     */
    public static class LocationRequestBuilder {
        private String latitude;
        private String longitude;

        public LocationRequest2 build() {
            return new LocationRequest2(latitude,longitude);
        }

        public LocationRequestBuilder setLongitude(String longitude) {
            this.longitude = longitude;
            return this;
        }

        public LocationRequestBuilder setLatitude(String latitude) {
            this.latitude = latitude;
            return this;
        }
    }
}
