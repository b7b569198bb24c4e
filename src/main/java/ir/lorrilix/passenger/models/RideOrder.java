/*
 * Holds one ride order as Gson reads it from and writes it to JSON, with each field's JSON key
 * given by @SerializedName. Most getters return a field as stored. A few derive values: whether a
 * second destination exists, and the waiting time and round-trip flag taken from the options list.
 * The class and its nested Vehicle implement Serializable, so an order can also be passed around
 * as a serialized object.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RideOrder implements Serializable {
    @Expose
    @SerializedName("source_place_id")
    String sourcePlaceId;
    @Expose
    @SerializedName("destination_place_id")
    String destinationPlaceId;
    @Expose
    @SerializedName("secure_call")
    boolean secureCall;
    @Expose
    @SerializedName("share_link")
    String shareLink;
    /**
     * Pairs with sourceLon under the JSON key "source_lan"; the destination and second-destination
     * coordinates follow the same lat/"lan" naming.
     */
    @Expose
    @SerializedName("source_lat")
    double sourceLat;
    @Expose
    @SerializedName("source_lan")
    double sourceLan;
    @Expose
    @SerializedName("destination_lat")
    double destinationLat;
    @Expose
    @SerializedName("destination_lan")
    double destinationLan;
    /**
     * Stays 0.0 when the JSON has no second destination, which getSecondDestination reads as
     * "none".
     */
    @Expose
    @SerializedName("second_destination_lat")
    double secondDestinationLat;
    @Expose
    @SerializedName("second_destination_lan")
    double secondDestinationLan;
    @Expose
    @SerializedName("second_destination_place")
    String secondDestinationPlace;
    @Expose
    @SerializedName("source_place")
    String sourcePlace;
    @Expose
    @SerializedName("destination_place")
    String destinationPlace;
    @Expose
    @SerializedName("service_type_id")
    String serviceTypeId;
    @Expose
    @SerializedName("service_info")
    HurryResponse serviceInfo;
    @Expose
    @SerializedName("service_type")
    String serviceType;
    @Expose
    @SerializedName("cost")
    int cost;
    @Expose
    @SerializedName("discount_code")
    String discountCode;
    @Expose
    @SerializedName("discount_amount")
    int discountAmount;
    @Expose
    @SerializedName("payment_type")
    String paymentType;
    @Expose
    @SerializedName("receiver")
    Receiver receiver;
    @Expose
    @SerializedName("hurry")
    HurryState hurry;
    @Expose
    @SerializedName("schedule")
    ScheduledFlag schedule;
    /**
     * May be null when the JSON omits "options". getWaitingTime and getRoundTrip both check for
     * null before scanning the list by option id.
     */
    @Expose
    @SerializedName("options")
    ArrayList<OptionItem> options;
    /**
     * Filled from the JSON key "_id", not "order_id".
     */
    @Expose
    @SerializedName("_id")
    String orderId;
    @Expose
    @SerializedName("full_date")
    String fullDate;
    @Expose
    @SerializedName("is_arrived")
    boolean arrived;
    @Expose
    @SerializedName("route_info")
    String routeInfo;

    @Expose
    @SerializedName("extra_info")
    String extraInfo;

    @Expose
    @SerializedName("vehicle")
    Vehicle vehicle;

    @Expose
    @SerializedName("is_paid")
    boolean paid;

    /**
     * Gson can build instances through this no-arg constructor. Any key missing from the JSON
     * leaves its field at the Java default: null, 0 or false.
     */
    public RideOrder() {
    }

    public boolean isSecureCall() {
        return secureCall;
    }

    public int getCost() {
        return cost;
    }

    public double getDestinationLan() {
        return destinationLan;
    }

    public double getDestinationLat() {
        return destinationLat;
    }

    public String getDestinationPlaceId() {
        return destinationPlaceId;
    }

    public int getDiscountAmount() {
        return discountAmount;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public HurryState getHurry() {
        return hurry;
    }

    public ArrayList<OptionItem> getOptions() {
        return options;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public Receiver getReceiver() {
        return receiver;
    }

    public ScheduledFlag getSchedule() {
        return schedule;
    }

    public double getSecondDestinationLan() {
        return secondDestinationLan;
    }

    public double getSecondDestinationLat() {
        return secondDestinationLat;
    }

    public String getSecondDestinationPlace() {
        return secondDestinationPlace;
    }

    public HurryResponse getServiceInfo() {
        return serviceInfo;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public String getShareLink() {
        return shareLink;
    }

    public double getSourceLan() {
        return sourceLan;
    }

    public double getSourceLat() {
        return sourceLat;
    }

    public String getSourcePlaceId() {
        return sourcePlaceId;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isArrived() {
        return arrived;
    }

    public boolean isPaid() {
        return paid;
    }

    /**
     * Returns the same serviceType value as getServiceType.
     */
    public String getServiceTitle() {
        return serviceType;
    }

    public String getSourceAddress() {
        return sourcePlace;
    }

    public String getDestinationAddress() {
        return destinationPlace;
    }

    /**
     * Tests only the latitude. For example, 35.7 gives true, while an absent key leaves 0.0 and
     * gives false.
     */
    public boolean getSecondDestination() {
        return secondDestinationLat != 0;
    }

    /**
     * Returns the value of the first option whose id is "stop_time" and ignores any later ones.
     * For example, options [two_way, stop_time=10] gives 10. With no such option, or a null list,
     * it returns 0.
     */
    public int getWaitingTime() {
        if (options != null)
            for (OptionItem option : options)
                if ("stop_time".equals(option.getId()))
                    return option.getValue();
        return 0;
    }

    /**
     * Returns true as soon as any option has id "two_way", whatever that option's value is. A null
     * or empty list gives false.
     */
    public boolean getRoundTrip() {
        if (options != null)
            for (OptionItem option : options)
                if ("two_way".equals(option.getId()))
                    return true;
        return false;
    }

    public String getRouteInfo() {
        return routeInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public static class Vehicle implements Serializable {
        @SerializedName("model")
        VehicleModel model;

        public VehicleModel getModel() {
            return model;
        }
    }
}
