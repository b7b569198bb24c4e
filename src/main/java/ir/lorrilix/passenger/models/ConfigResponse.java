package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Top-level reply of the config call.
 */
public class ConfigResponse {
    @Expose
    @SerializedName("data")
    private ConfigData data = new ConfigData();

    @Expose
    @SerializedName("result")
    private boolean result;

    @Expose
    @SerializedName("message")
    private String message;

    public ConfigData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }


    public class UpdateInfo {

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

        public String getMessage() {
            return message;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getResult() {
            return result;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Has no getters; it is only read through getExtraConfig.
     */
    public class ColorScheme {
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

    public class ConfigData {
        @Expose
        @SerializedName("travel_id")
        private String travelId;

        @Expose
        @SerializedName("client_map")
        private LinkItem clientMap;


        @Expose
        @SerializedName("new_customer_message")
        private boolean newCustomerMessage;

        @Expose
        @SerializedName("someone_else")
        private boolean someoneElse;

        @Expose
        @SerializedName("city")
        private City city;

        @Expose
        @SerializedName("ad_gif")
        private String adGif;


        /**
         * Kept when the key is absent, so getExtraConfig has something to serialize.
         */
        @Expose
        @SerializedName("colors")
        private ColorScheme colors = new ColorScheme();

        @Expose
        @SerializedName("multicity")
        private boolean multicity = false;

        @Expose
        @SerializedName("checkupdate")
        private UpdateInfo checkUpdate = new UpdateInfo();

        public String getAdGif() {
            return adGif;
        }

        public City getCity() {
            return city;
        }

        public LinkItem getClientMap() {
            return clientMap;
        }

        public String getTravelId() {
            return travelId;
        }

        public UpdateInfo getCheckUpdate() {
            return checkUpdate;
        }


        public String getExtraConfig() {
            return new com.google.gson.Gson().toJson(colors);
        }

        public boolean isMulticity() {
            return multicity;
        }

        public boolean isNewCustomerMessage() {
            return newCustomerMessage;
        }

        public boolean isSomeoneElse() {
            return someoneElse;
        }
    }


}
