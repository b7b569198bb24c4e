package ir.lorrilix.passenger.models;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of the init call. Travel and taxi data stay as raw JSON objects.
 */
public class InitResponse {

    @Expose
    @SerializedName("result")
    private boolean result;

    @Expose
    @SerializedName("client_map")
    private LinkItem clientMap;

    /**
     * Defaults to an empty object so callers can read it without a null check when the key is
     * absent. An explicit JSON null still replaces it.
     */
    @Expose
    @SerializedName("travel_data")
    private JsonObject travelData = new JsonObject();

    @Expose
    @SerializedName("taxi_data")
    private JsonObject taxiData = new JsonObject();

    /**
     * Same default rule; the getters below then return false rather than throwing.
     */
    @Expose
    @SerializedName("appoption")
    private AppOptions appOption = new AppOptions();

    public AppOptions getAppOption() {
        return appOption;
    }

    public JsonObject getTaxiData() {
        return taxiData;
    }

    public JsonObject getTravelData() {
        return travelData;
    }


    /**
     * Has no accessors. Its values are only filled by Gson.
     */
    public class AppUpdateInfo {

        @Expose
        @SerializedName("result")
        private String result;
        @Expose
        @SerializedName("message")
        private String message;
        @Expose
        @SerializedName("url")
        private String url;
        @Expose
        @SerializedName("package_name")
        private String packageName;
    }

    /**
     * Has no accessors. Its values are only filled by Gson.
     */
    public class AppColorScheme {
        @Expose
        @SerializedName("primary")
        private String primary;
        @Expose
        @SerializedName("secondary")
        private String secondary;
        @Expose
        @SerializedName("primary_text_color")
        private String primaryTextColor;
        @Expose
        @SerializedName("secondary_text_color")
        private String secondaryTextColor;

    }

    public class AppOptions {


        @Expose
        @SerializedName("customer_notification_inbox")
        private boolean customerNotificationInbox;

        @Expose
        @SerializedName("customer_cancellation_reason")
        private boolean customerCancellationReason;

        @Expose
        @SerializedName("customer_sos_request")
        private boolean customerSosRequest;

        @Expose
        @SerializedName("has_over_load")
        private boolean hasOverLoad;

        @Expose
        @SerializedName("colors")
        private AppColorScheme colors = new AppColorScheme();

        @Expose
        @SerializedName("call_dispatcher")
        private boolean callDispatcher;

        @Expose
        @SerializedName("reservation")
        private boolean reservation;

        @Expose
        @SerializedName("checkupdate")
        private AppUpdateInfo checkUpdate = new AppUpdateInfo();

        /**
         * Starts as an empty list, so an absent key yields no items rather than null.
         */
        @Expose
        @SerializedName("social_media")
        private ArrayList<InfoBanner> socialMedia = new ArrayList<>();

        public ArrayList<InfoBanner> getSocialMedia() {
            return socialMedia;
        }

        public boolean isCallDispatcher() {
            return callDispatcher;
        }

        public boolean isCustomerCancellationReason() {
            return customerCancellationReason;
        }

        public boolean isCustomerNotificationInbox() {
            return customerNotificationInbox;
        }

        public boolean isReservation() {
            return reservation;
        }

        public boolean isCustomerSosRequest() {
            return customerSosRequest;
        }
    }

}
