package ir.lorrilix.passenger.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.lorrilix.passenger.application.App;

import java.util.List;

/**
 * Trip request body. Every field whose key ends in "_lan" carries a longitude; coordinates are
 * sent as strings, except for the second destination.
 */
public class TravelRequest {


    @Expose
    @SerializedName("customer_id")
    public String customerId;
    @Expose
    @SerializedName("token")
    public String token;

    @Expose
    @SerializedName("source_lat")
    public String sourceLat;

    @Expose
    @SerializedName("source_lan")
    public String sourceLan;

    @Expose
    @SerializedName("destination_lat")
    public String destinationLat;

    @Expose
    @SerializedName("destination_lan")
    public String destinationLan;

    @Expose
    @SerializedName("customer_lat")
    public String customerLat;

    @Expose
    @SerializedName("customer_lan")
    public String customerLan;

    @Expose
    @SerializedName("payment_type")
    public String paymentType;

    @Expose
    @SerializedName("service_type")
    public String serviceType;

    @Expose
    @SerializedName("service_type_id")
    public String serviceTypeId;

    @Expose
    @SerializedName("discount_code")
    public String discountCode;

    @Expose
    @SerializedName("full_name")
    public String fullName;

    @Expose
    @SerializedName("phone_number")
    public String phoneNumber;

    @Expose
    @SerializedName("address")
    public String address;

    @Expose
    @SerializedName("info")
    public String info;

    @Expose
    @SerializedName("afterpay")
    public boolean afterPay = false;


    /**
     * Doubles default to 0, so an unset second destination is sent as 0 rather than left out.
     */
    @Expose
    @SerializedName("second_destination_lat")
    public double secondDestinationLat = 0D;

    @Expose
    @SerializedName("second_destination_lan")
    public double secondDestinationLan = 0D;


    /**
     * Sent as 0 unless the builder sets a cost.
     */
    @Expose
    @SerializedName("cost")
    public int cost = 0;

    @Expose
    @SerializedName("scheduled")
    public boolean scheduled = false;

    @Expose
    @SerializedName("pick_up_date")
    public String pickUpDate;

    /**
     * Stays null unless set. A plain Gson, as in toString, then omits the key.
     */
    @Expose
    @SerializedName("options")
    private List<OptionItem> options;

    @Expose
    @SerializedName("someone_else")
    public SomeoneElseInfo someoneElse;


    /**
     * Takes every field positionally. The latitude and longitude pairs sit next to each other, so
     * swapping two arguments still compiles.
     */
    public TravelRequest(String customerId, String token, String sourceLat, String sourceLan,
                         String destinationLat, String destinationLan, String customerLat,
                         String customerLan, String paymentType, String serviceType,
                         String serviceTypeId, String discountCode, String fullName,
                         String phoneNumber, String address, String info, boolean afterPay,
                         double secondDestinationLat
            , double secondDestinationLan, int cost, boolean scheduled
            , String pickUpDate, List<OptionItem> options, boolean someoneElseActive, String someoneElseName, String someoneElsePhone) {
        this.customerId = customerId;
        this.token = token;
        this.sourceLat = sourceLat;
        this.sourceLan = sourceLan;
        this.destinationLat = destinationLat;
        this.destinationLan = destinationLan;
        this.customerLat = customerLat;
        this.customerLan = customerLan;
        this.paymentType = paymentType;
        this.serviceType = serviceType;
        this.serviceTypeId = serviceTypeId;
        this.discountCode = discountCode;
        this.fullName = fullName;
        this.phoneNumber = phoneNumber;
        this.address = address;
        this.info = info;
        this.afterPay = afterPay;
        this.secondDestinationLat = secondDestinationLat;
        this.secondDestinationLan = secondDestinationLan;
        this.cost = cost;
        this.scheduled = scheduled;
        this.pickUpDate = pickUpDate;
        this.options = options;
        // The someone-else block is always created. When it is inactive it is still sent, with
        // is_active false and the name and phone passed in.
        this.someoneElse = new SomeoneElseInfo(someoneElseActive, someoneElseName, someoneElsePhone);
    }

    /**
     * Replaces the block and always marks it active.
     */
    public void setSomeoneElse(String name, String phoneNumber) {
        this.someoneElse = new SomeoneElseInfo(true, name, phoneNumber);
    }

    @Override
    public String toString() {
        // Uses a plain Gson, so null fields are left out of the text.
        return new Gson().toJson(this);
    }

    /**
     * Fields not set keep their defaults. Strings stay null, except pickUpDate and the
     * someone-else name and phone, which start as "". Numbers start at 0 and flags at false.
     */
    public static class TravelRequestBuilder {
        private String address;
        private String serviceTypeId;
        private String sourceLat;
        private String sourceLan;
        private String customerLat;
        private String paymentType;
        private String serviceType;
        private String discountCode;
        private String destinationLat;
        private String destinationLan;
        private String fullName;
        private String phoneNumber;
        private String info;
        public String pickUpDate = "";
        private List<OptionItem> options;
        private boolean afterPay;
        private double secondDestinationLat;
        private double secondDestinationLan;
        private int cost;
        public boolean scheduled = false;
        public boolean someoneElseActive = false;
        public String someoneElseName = "";
        public String someoneElsePhone = "";
        private String sessionCustomerId;
        private String sessionToken;

        public TravelRequest build() {
            // The customer id and token are taken from the session when build() runs, not when the
            // setters are called.
            sessionCustomerId = App.getInstance().getSessionManager().getCustomerId();
            sessionToken = App.getInstance().getSessionManager().getToken();
            // the source longitude is sent as the customer longitude as well
            return new TravelRequest(sessionCustomerId, sessionToken, sourceLat, sourceLan,
                    destinationLat, destinationLan, customerLat, sourceLan,
                    paymentType, serviceType, serviceTypeId, discountCode, fullName, phoneNumber,
                    address, info,
                    afterPay,
                    secondDestinationLat, secondDestinationLan, cost, scheduled, pickUpDate, options, someoneElseActive, someoneElseName, someoneElsePhone);
        }

        /**
         * Delegates to setPickUpDate. The address is left as setAddress set it.
         */
        public TravelRequestBuilder setAddress2(String pickUpDate) {
            return setPickUpDate(pickUpDate);
        }


        public TravelRequestBuilder setCost(int cost) {
            this.cost = cost;
            return this;
        }


        public TravelRequestBuilder setInfo(String info) {
            this.info = info;
            return this;
        }

        public TravelRequestBuilder setDestinationLat(String destinationLat) {
            this.destinationLat = destinationLat;
            return this;
        }

        public TravelRequestBuilder setDestinationLan(String destinationLan) {
            this.destinationLan = destinationLan;
            return this;
        }

        public TravelRequestBuilder setServiceType(String serviceType) {
            this.serviceType = serviceType;
            return this;
        }

        public TravelRequestBuilder setFullName(String fullName) {
            this.fullName = fullName;
            return this;
        }

        public TravelRequestBuilder setAfterPay(boolean afterPay) {
            this.afterPay = afterPay;
            return this;
        }

        public TravelRequestBuilder setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public TravelRequestBuilder setPaymentType(String paymentType) {
            this.paymentType = paymentType;
            return this;
        }


        public TravelRequestBuilder setSourceLat(String sourceLat) {
            this.sourceLat = sourceLat;
            return this;
        }

        public TravelRequestBuilder setDiscountCode(String discountCode) {
            this.discountCode = discountCode;
            return this;
        }

        public TravelRequestBuilder setScheduled(boolean scheduled) {
            this.scheduled = scheduled;
            return this;
        }

        public TravelRequestBuilder setCustomerLat(String customerLat) {
            this.customerLat = customerLat;
            return this;
        }

        public TravelRequestBuilder setPickUpDate(String pickUpDate) {
            this.pickUpDate = pickUpDate;
            return this;
        }

        public TravelRequestBuilder setSecondDestinationLat(double secondDestinationLat) {
            this.secondDestinationLat = secondDestinationLat;
            return this;
        }

        public TravelRequestBuilder setSecondDestinationLan(double secondDestinationLan) {
            this.secondDestinationLan = secondDestinationLan;
            return this;
        }

        public TravelRequestBuilder setOptions(List<OptionItem> options) {
            this.options = options;
            return this;
        }

        public TravelRequestBuilder setSourceLan(String sourceLan) {
            this.sourceLan = sourceLan;
            return this;
        }

        // the value is not kept; build() uses the source longitude instead
        public TravelRequestBuilder setCustomerLan(String customerLan) {
            return this;
        }

        public TravelRequestBuilder setServiceTypeId(String serviceTypeId) {
            this.serviceTypeId = serviceTypeId;
            return this;
        }

        public TravelRequestBuilder setAddress(String address) {
            this.address = address;
            return this;
        }
    }

    /**
     * Inner class, so each instance belongs to a TravelRequest. It is serialized under
     * "someone_else".
     */
    public class SomeoneElseInfo {

        @Expose
        @SerializedName("is_active")
        public boolean isActive;


        @Expose
        @SerializedName("name")
        public String name;

        @Expose
        @SerializedName("phone_number")
        public String phoneNumber;

        public SomeoneElseInfo(boolean someoneElse, String someoneElseName, String someoneElsePhone) {
            this.isActive = someoneElse;
            this.name = someoneElseName;
            this.phoneNumber = someoneElsePhone;
        }
    }

}
