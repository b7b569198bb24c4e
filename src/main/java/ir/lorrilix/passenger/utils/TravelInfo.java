package ir.lorrilix.passenger.utils;

/**
 * Plain mutable holder. cost and estimatedCost are strings while the discount fields are ints.
 */
public class TravelInfo {
    public String travelId;
    public String cost;
    public String estimatedCost;
    public int discount;
    public int discountAmount;
    public String paymentMethod;
    public String couponCode;
    public String driverName;
    public String driverPhone;
    public String phoneNumber;
    public String driverImage;
    public String driverImagePath;
    public String carModel;
    public String driverVehicle;
    public String routeInfo;
    public String extraInfo;
    public double sourceLat;
    public double sourceLng;
    public double destinationLat;
    public double destinationLng;
    /**
     * Starts at -1 rather than 0, so an unset value differs from zero minutes.
     */
    public int arrivalMinutes = -1;
    public boolean arrivedToEnd;
    public int markerId;
}
