/*
 * A keyed carrier of loosely typed values: each constructor fills key plus a few public fields,
 * and every other field keeps its default, such as latitude 0.0, address empty, title null,
 * clearChooseLevel true and enabled false. A reader must therefore know which constructor built an
 * item.
 */
package ir.lorrilix.passenger.utils;

import common.LoadingDialog;

import ir.lorrilix.passenger.models.ServiceModel;
import ir.lorrilix.passenger.models.TripRequest;

import org.json.JSONObject;

public class RequestItem {
    public String key;
    public String value;
    public ServiceModel serviceModel;
    public int count;
    public double latitude = 0.0;
    public double longitude = 0.0;
    public LoadingDialog dialogBuilder;
    public TripRequest serviceType;
    public TravelInfo payload;
    public String title = null;
    public JSONObject json;
    public int intValue;
    public String stringValue;
    public int typeCode;
    public String typeName;
    public String address = "";
    public boolean flag;
    public boolean clearChooseLevel = true;
    public int extraCode;
    public JSONObject extraData = null;
    public JSONObject extraJson = null;
    public int numberValue;
    public boolean enabled = false;

    public RequestItem(String key) {
        this.key = key;
    }

    public RequestItem(String key, String value) {
        this.key = key;
        this.value = value;
        // Only this form also copies value into stringValue.
        this.stringValue = value;
    }

    /**
     * The boolean only selects this overload and is not stored, and stringValue stays null.
     */
    public RequestItem(String key, boolean dummy, String value) {
        this.key = key;
        this.value = value;
    }

    public RequestItem(String key, int number, String value) {
        this.key = key;
        this.value = value;
        this.numberValue = number;
    }

    /**
     * The int goes to intValue, unlike the three-argument form, which fills numberValue.
     */
    public RequestItem(String key, int value) {
        this.key = key;
        this.intValue = value;
    }

    public RequestItem(String key, boolean flag) {
        this.key = key;
        // A key equal to clear_choose_level, ignoring case, sets clearChooseLevel and leaves flag
        // false; any other key sets flag and leaves clearChooseLevel true.
        if (key.equalsIgnoreCase("clear_choose_level"))
            this.clearChooseLevel = flag;
        else
            this.flag = flag;
    }

    public RequestItem(String key, String address, JSONObject extra_data, JSONObject extra_json, boolean enabled) {
        this.key = key;
        // The address argument lands in title, not address, and the enabled argument is not
        // stored.
        this.title = address;
        this.extraData = extra_data;
        this.extraJson = extra_json;
    }

    public RequestItem(String key, String address, double lat, double lng) {
        this.key = key;
        this.address = address;
        this.latitude = lat;
        this.longitude = lng;
    }

    public RequestItem(String key, JSONObject object) {
        this.key = key;
        this.json = object;
    }

    public RequestItem(String key, TravelInfo info) {
        this.key = key;
        this.payload = info;
        // flag mirrors info.arrivedToEnd and is false when info is null.
        this.flag = info != null && info.arrivedToEnd;
    }

    public RequestItem(String key, boolean enabled, TripRequest service_type, int type_code, String type_name, int extra_code) {
        this.key = key;
        // Only this constructor sets enabled.
        this.enabled = enabled;
        this.serviceType = service_type;
        this.typeCode = type_code;
        this.typeName = type_name;
        this.extraCode = extra_code;
    }

    public RequestItem(String key, ServiceModel serviceModel) {
        this.key = key;
        this.serviceModel = serviceModel;
    }

    public RequestItem(String key, LoadingDialog dialogBuilder) {
        this.key = key;
        this.dialogBuilder = dialogBuilder;
    }
}
