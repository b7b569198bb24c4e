/*
 * Holds a trip request body in JSON form. It covers source and destination coordinates as strings,
 * an optional second destination as doubles with its name, the service type and id, scheduling,
 * options, customer id and token, hurry value, cash flag and category. Instances are usually made
 * through TripRequestBuilder. That builder stamps the session's customer id and token at build
 * time, then sets cash and category, which the long constructor does not take.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.lorrilix.passenger.application.App;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class TripRequest {
    @Expose
    @SerializedName("source_lat")
    private String sourceLat;
    @Expose
    @SerializedName("source_lan")
    private String sourceLan;
    @Expose
    @SerializedName("destination_lat")
    private String destinationLat;
    @Expose
    @SerializedName("destination_lan")
    private String destinationLan;
    /**
     * These are doubles, unlike the string coordinates above. When no second destination is set,
     * they serialize as 0.0 rather than being left out.
     */
    @Expose
    @SerializedName("second_destination_lat")
    private double secondDestinationLat;
    @Expose
    @SerializedName("second_destination_lan")
    private double secondDestinationLan;
    @Expose
    @SerializedName("second_place_name")
    private String secondPlaceName;
    @Expose
    @SerializedName("service_type")
    private String serviceType;
    @Expose
    @SerializedName("service_type_id")
    private String serviceTypeId;
    @Expose
    @SerializedName("scheduled")
    private boolean scheduled;
    @Expose
    @SerializedName("options")
    private List<OptionItem> options;
    private int tripType;
    @Expose
    @SerializedName("customer_id")
    public String customerId;
    @Expose
    @SerializedName("token")
    public String token;
    /**
     * This key is camelCase, unlike the snake_case keys around it.
     */
    @Expose
    @SerializedName("hurrySelectedValue")
    public int hurrySelectedValue = 0;
    @Expose
    @SerializedName("cash")
    public boolean cash;
    @Expose
    @SerializedName("category")
    public String category;
    /**
     * Leaves every field at its default, with hurrySelectedValue at 0 from its initializer. Gson
     * can use this constructor when reading a request back.
     */
    public TripRequest() {
    }

    /**
     * Returns tripType, the same value that getTripType returns.
     */
    public int getCost() {
        return tripType;
    }


    public String getDestinationLan() {
        return destinationLan;
    }

    public String getDestinationLat() {
        return destinationLat;
    }

    public int getHurrySelectedValue() {
        return hurrySelectedValue;
    }

    public List<OptionItem> getOptions() {
        return options;
    }

    public double getSecondDestinationLan() {
        return secondDestinationLan;
    }

    public double getSecondDestinationLat() {
        return secondDestinationLat;
    }

    public String getSecondPlaceName() {
        return secondPlaceName;
    }

    public String getSourceLan() {
        return sourceLan;
    }

    public String getSourceLat() {
        return sourceLat;
    }

    public int getTripType() {
        return tripType;
    }

    public void setOptions(List<OptionItem> options) {
        this.options = options;
    }

    public void setSecondDestinationLan(double secondDestinationLan) {
        this.secondDestinationLan = secondDestinationLan;
    }

    public void setSecondDestinationLat(double secondDestinationLat) {
        this.secondDestinationLat = secondDestinationLat;
    }

    public void setSecondPlaceName(String secondPlaceName) {
        this.secondPlaceName = secondPlaceName;
    }

    public void setTripType(int tripType) {
        this.tripType = tripType;
    }

    @Override
    public String toString() {
        // A default Gson ignores @Expose, so every field is written, tripType included. Null
        // fields, such as an unset category, are left out.
        return new Gson().toJson(this);
    }

    /**
     * Takes every field except cash and category. Those two are public, and the builder assigns
     * them after this call.
     */
    public TripRequest(String sourceLat, String sourceLan, String destinationLat, String destinationLan, double secondDestinationLat, double secondDestinationLan, String secondPlaceName, String serviceType, String serviceTypeId, boolean scheduled, List<OptionItem> options, String customerId, String token, int tripType, int hurrySelectedValue) {
        this.sourceLat = sourceLat;
        this.sourceLan = sourceLan;
        this.destinationLat = destinationLat;
        this.destinationLan = destinationLan;
        this.secondDestinationLat = secondDestinationLat;
        this.secondDestinationLan = secondDestinationLan;
        this.secondPlaceName = secondPlaceName;
        this.serviceType = serviceType;
        this.serviceTypeId = serviceTypeId;
        this.scheduled = scheduled;
        this.options = options;
        this.customerId = customerId;
        this.token = token;
        this.tripType = tripType;
        this.hurrySelectedValue = hurrySelectedValue;
    }


    //region TripRequestBuilder

    public static class TripRequestBuilder {
        /**
         * Mirrors the request fields. Unset Strings stay null, numbers stay 0 and booleans stay
         * false. customerId and token have no with methods, because build overwrites them.
         */
        private String sourceLat;
        private String sourceLan;
        private String destinationLat;
        private String destinationLan;
        private double secondDestinationLat;
        private double secondDestinationLan;
        private String secondPlaceName;
        private String serviceType;
        private String serviceTypeId;
        private boolean scheduled;
        private List<OptionItem> options;
        private String customerId;
        private String token;
        private int tripType;
        private int hurrySelectedValue = 0;
        private boolean cash;
        private String category;


        public TripRequestBuilder() {
        }

        public TripRequest build() {
            // Reads the session when build is called, not when the builder was created. So calling
            // build after a login change picks up the new customer id and token. App and its
            // session manager must be ready before this call.
            customerId = App.getInstance().getSessionManager().getCustomerId();
            token = App.getInstance().getSessionManager().getToken();
            TripRequest request = new TripRequest(sourceLat, sourceLan, destinationLat, destinationLan, secondDestinationLat, secondDestinationLan, secondPlaceName, serviceType, serviceTypeId, scheduled, options, customerId, token, tripType, hurrySelectedValue);
            // Set after construction, because the constructor has no parameters for these two.
            request.cash = cash;
            request.category = category;
            return request;
        }

        /**
         * Each with method stores one value and returns this, so calls chain. For example: new
         * TripRequestBuilder().withSourceLat("35.7").withSourceLan("51.4").withCash(true).build().
         */
        public TripRequestBuilder withCash(boolean cash) {
            this.cash = cash;
            return this;
        }

        public TripRequestBuilder withCategory(String category) {
            this.category = category;
            return this;
        }

        public TripRequestBuilder withDestinationLan(String destinationLan) {
            this.destinationLan = destinationLan;
            return this;
        }

        public TripRequestBuilder withDestinationLat(String destinationLat) {
            this.destinationLat = destinationLat;
            return this;
        }

        /**
         * Any int is stored as it is.
         */
        public TripRequestBuilder withHurrySelectedValue(int hurrySelectedValue) {
            this.hurrySelectedValue = hurrySelectedValue;
            return this;
        }

        public TripRequestBuilder withScheduled(boolean scheduled) {
            this.scheduled = scheduled;
            return this;
        }

        /**
         * The list is stored by reference here and again in the constructor, so later changes by
         * the caller show up in the built request.
         */
        public TripRequestBuilder withOptions(List<OptionItem> options) {
            this.options = options;
            return this;
        }

        public TripRequestBuilder withSecondDestinationLan(double secondDestinationLan) {
            this.secondDestinationLan = secondDestinationLan;
            return this;
        }

        public TripRequestBuilder withSecondDestinationLat(double secondDestinationLat) {
            this.secondDestinationLat = secondDestinationLat;
            return this;
        }

        public TripRequestBuilder withSecondPlaceName(String secondPlaceName) {
            this.secondPlaceName = secondPlaceName;
            return this;
        }

        public TripRequestBuilder withServiceType(String serviceType) {
            this.serviceType = serviceType;
            return this;
        }

        public TripRequestBuilder withServiceTypeId(String serviceTypeId) {
            this.serviceTypeId = serviceTypeId;
            return this;
        }

        /**
         * Coordinates are Strings here, so callers format the numbers themselves, for example with
         * String.valueOf(51.4).
         */
        public TripRequestBuilder withSourceLan(String sourceLan) {
            this.sourceLan = sourceLan;
            return this;
        }

        public TripRequestBuilder withSourceLat(String sourceLat) {
            this.sourceLat = sourceLat;
            return this;
        }

        /**
         * In the built request, this value comes back from both getTripType and getCost.
         */
        public TripRequestBuilder withTripType(int tripType) {
            this.tripType = tripType;
            return this;
        }
    }
    //endregion
}
