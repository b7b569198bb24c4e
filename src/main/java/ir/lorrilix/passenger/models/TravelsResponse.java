/*
 * Maps a customer's travel-history reply. Gson fills the outer object, whose result and data keys
 * both decode into TravelsData. TravelsData holds the list of TravelDetail trips and a
 * TravelCounts tally. Each TravelDetail carries places, coordinates kept as strings, driver and
 * car details, cost, payment and schedule data, options as TravelOptionItem, and a Receiver2
 * block. All nested types are non-static inner classes, so creating one in Java code needs an
 * enclosing TravelsResponse.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TravelsResponse {

    /**
     * result and payload share the TravelsData shape. When a key is absent, the pre-built empty
     * TravelsData remains, so getTravels gives an empty list instead of failing; an explicit JSON
     * null would still replace it.
     */
    @Expose
    @SerializedName("result")
    public TravelsData result = new TravelsData();


    @Expose
    @SerializedName("data")
    public TravelsData payload= new TravelsData();

    public class TravelsData
    {


        /**
         * Holds the trips in the order of the JSON array; it starts as an empty list for
         * TravelsData objects created in Java code.
         */
        @Expose
        @SerializedName("final_travels_list")
        ArrayList<TravelDetail> travels = new ArrayList<>();


        /**
         * Returns the live list, so any change a caller makes also alters this response.
         */
        public ArrayList<TravelDetail> getTravels() {
            return travels;
        }


        /**
         * Has no initializer, so it stays null when customer_travels_count is missing.
         */
        @Expose
        @SerializedName("customer_travels_count")
        TravelCounts counts;


    }
    public class TravelDetail
    {
        @Expose
        @SerializedName("service_type")
        private String serviceType;
        /**
         * Coordinates arrive and stay as strings, so callers must parse them, for example with
         * Double.parseDouble; each one is null when its key is missing.
         */
        @Expose
        @SerializedName("source_lan")
        private String sourceLan;
        @Expose
        @SerializedName("source_lat")
        private String sourceLat;
        @Expose
        @SerializedName("source_place")
        private String sourcePlace;
        @Expose
        @SerializedName("destination_place")
        private String destinationPlace;

        /**
         * Like the other second_destination fields, this stays null when the JSON omits it.
         */
        @Expose
        @SerializedName("second_destination_place")
        private String secondDestinationPlace;

        @Expose
        @SerializedName("destination_lan")
        private String destinationLan;
        @Expose
        @SerializedName("destination_lat")
        private String destinationLat;

        @Expose
        @SerializedName("second_destination_lan")
        private String secondDestinationLan;
        @Expose
        @SerializedName("second_destination_lat")
        private String secondDestinationLat;

        @Expose
        @SerializedName("driver_phone_number")
        private String driverPhone;
        @Expose
        @SerializedName("driver_name")
        private String driverName;
        /**
         * Stays 0 when cost is absent; getCost returns it as text.
         */
        @Expose
        @SerializedName("cost")
        private int cost;
        @Expose
        @SerializedName("time")
        private String time;

        /**
         * Kept as a string, unlike the int discount sent in FinalizeTravelRequest, so callers must
         * parse it before doing any arithmetic.
         */
        @Expose
        @SerializedName("discount_amount")
        private String discountAmount;
        @Expose
        @SerializedName("full_date")
        private String fullDate;


        @Expose
        @SerializedName("readable_date")
        private String readableDate;

        /**
         * Returns the raw boundary string declared further down; no date parsing happens here.
         */
        public String getMaxReservationDateBoundary() {
            return maxReservationDateBoundary;
        }

        public String getMinReservationDateBoundary() {
            return minReservationDateBoundary;
        }

        public String getMinReservationTimeBoundary() {
            return minReservationTimeBoundary;
        }

        /**
         * The only setter in this class; it changes the in-memory state of this object.
         */
        public void setState(String state) {
            this.state = state;
        }

        @Expose
        @SerializedName("travel_code")
        private String travelCode;
        @Expose
        @SerializedName("secure_call")
        private boolean secureCall;

        /**
         * Each item is a TravelOptionItem, so the list can be written to a Parcel.
         */
        @Expose
        @SerializedName("options")
        private ArrayList<TravelOptionItem> options;


        @Expose
        @SerializedName("car_plate_type")
        private String carPlateType;

        @Expose
        @SerializedName("car_color")
        private String carColor;
        @Expose
        @SerializedName("car_code_base")
        private String carCodeBase;

        @Expose
        @SerializedName("car_code")
        private String carCode;

        @Expose
        @SerializedName("model")
        private String model;


        @Expose
        @SerializedName("driver_avatar")
        private String driverAvatar;
        @Expose
        @SerializedName("payment_type")
        private String paymentType;



        @Expose
        @SerializedName("state")
        private String state;

        public String getSecondDestinationPlace() {
            return secondDestinationPlace;
        }

        /**
         * Left false when is_paid is missing; isPaid exposes it boxed.
         */
        @Expose
        @SerializedName("is_paid")
        private boolean isPaid;

        @Expose
        @SerializedName("travel_rate")
        private int travelRate;

        @Expose
        @SerializedName("stop_time")
        private String stopTime;

        /**
         * A numeric companion to the stopTime text; it stays 0 when absent.
         */
        @Expose
        @SerializedName("stop_time_value")
        private int stopTimeValue;

        public String getReservationMessage() {
            return reservationMessage;
        }

        @Expose
        @SerializedName("reservation_message")
        private String reservationMessage;

        /**
         * Null when the trip has no schedule key, so check getSchedule before calling isScheduled.
         */
        @Expose
        @SerializedName("schedule")
        private ScheduleInfo schedule;

        @Expose
        @SerializedName("receiver")
        private Receiver2 receiver;

        @Expose
        @SerializedName("is_two_way")
        private boolean isTwoWay;

        @Expose
        @SerializedName("air_conditioner_on")
        private boolean airConditionerOn;

        public boolean isAirConditionerOn() {
            return airConditionerOn;
        }

        public boolean isTwoWay() {
            return isTwoWay;
        }

        public int getStopTimeValue() {
            return stopTimeValue;
        }

        public String getTravelId() {
            return travelId;
        }

        /**
         * Taken from the _id key.
         */
        @Expose
        @SerializedName("_id")
        private String travelId;


        @Expose
        @SerializedName("has_over_load")
        private boolean hasOverLoad;

        public boolean hasOverLoad() {
            return hasOverLoad;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getSourceLan() {
            return sourceLan;
        }

        public String getSourceLat() {
            return sourceLat;
        }

        public String getSourcePlace() {
            return sourcePlace;
        }

        public int getTravelRate() {
            return travelRate;
        }

        public String getState() {
            return state;
        }

        public boolean isSecureCall() {
            return secureCall;
        }

        public String getCarCode()
        {
            return carCode;
        }

        public String getCarCodeBase()
        {
            return carCodeBase;
        }

        public ScheduleInfo getSchedule() {
            return schedule;
        }

        public Receiver2 getReceiver() {
            return receiver;
        }

        public String getCarColor() {
            return carColor;
        }

        public String getModel() {
            return model;
        }

        public String getDestinationLan() {
            return destinationLan;
        }

        public String getCarPlateType() {
            return carPlateType;
        }

        public String getTravelCode() {
            return travelCode;
        }

        /**
         * Turns the int into text, for example 15000 becomes "15000"; a missing cost gives "0".
         */
        public String getCost() {
            return String.valueOf(cost);
        }

        public String getDestinationLat() {
            return destinationLat;
        }

        public String getDestinationPlace() {
            return destinationPlace;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        public String getDriverAvatar() {
            return driverAvatar;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getDriverPhone() {
            return driverPhone;
        }

        public String getFullDate() {
            return fullDate;
        }

        /**
         * Autoboxes the primitive field, so the result is never null.
         */
        public Boolean isPaid() {
            return isPaid;
        }

        public String getPaymentType() {
            return paymentType;
        }


        public ArrayList<TravelOptionItem> getOptions() {
            return options;
        }

        /**
         * Returns the serviceInfo field, which is declared just below and stays null when
         * service_info is absent.
         */
        public ServiceOption getServiceInfo() {
            return serviceInfo;
        }

        @Expose
        @SerializedName("service_info")
        private ServiceOption serviceInfo;

        @Expose
        @SerializedName("max_reservation_date_boundary")
        private String maxReservationDateBoundary;




        @Expose
        @SerializedName("min_reservation_date_boundary")
        private String minReservationDateBoundary;


        @Expose
        @SerializedName("min_reservation_time_boundary")
        private String minReservationTimeBoundary;


        public String getSecondDestinationLan() {
            return secondDestinationLan;
        }

        public String getSecondDestinationLat() {
            return secondDestinationLat;
        }
    }

    /**
     * Schedule block of a trip. scheduled is false when the key is missing; the dates stay as
     * unparsed strings.
     */
    public class ScheduleInfo
    {

        @Expose
        @SerializedName("scheduled")
        private boolean scheduled;
        @Expose
        @SerializedName("pick_up_date")
        private String pickUpDate;
        @Expose
        @SerializedName("cancellation_date")
        private String cancellationDate;

        public boolean isScheduled() {
            return scheduled;
        }

        public String getPickUpDate() {
            return pickUpDate;
        }
    }


    /**
     * Tallies the customer's travels; total, finished and canceled each stay 0 when missing from
     * the JSON.
     */
    public class TravelCounts
    {
        @Expose
        @SerializedName("total")
        private int total;


        @Expose
        @SerializedName("finished")
        private int finished;

        @Expose
        @SerializedName("canceled")
        private int canceled;
    }
}
