/*
 * Builds the body of the request that finalizes a travel. The constructor takes the stop point,
 * discount, cost, chosen options and hurry value. Field initializers pull the travel id, token and
 * customer id from the App session, and project from App.stringFromJNI(). toString serializes the
 * whole object with a plain Gson. Build it only once the session holds the current travel and
 * token, because those values are read once, when the object is created.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.lorrilix.passenger.application.App;

import java.util.List;

public class FinalizeTravelRequest {

    @Expose
    @SerializedName("travel_id")
    String travelId = App.getInstance().getUserSession().getTravelId();
    @Expose
    @SerializedName("token")
    String token = App.getInstance().getUserSession().getToken();

    /**
     * Every field initializer runs before this body, including those declared after the
     * constructor, so the session values are already set here. stopLng is stored in the field sent
     * as second_destination_lan.
     */
    public FinalizeTravelRequest
            (
                    double stopLat,
                    double stopLng,
                    String discountCode,
                    int discount,
                    int cost,
                    List<OptionItem> options,int hurrySelectedVal) {

        this.secondDestinationLat = stopLat;
        this.secondDestinationLan = stopLng;
        this.discountCode = discountCode;
        this.discountAmount = discount;
        this.travelCost = cost;
        this.options = options;
        this.hurrySelectedValue=hurrySelectedVal;

    }

    @Override
    public String toString() {
        // A default Gson does not filter on @Expose, so it writes every non-transient field, each
        // under the key given by its @SerializedName.
        return new Gson().toJson(this);
    }

    @Expose
    @SerializedName("customer_id")
    String customerId = App.getInstance().getUserSession().getCustomerId();

    @Expose
    @SerializedName("second_destination_lat")
    double secondDestinationLat;

    @Expose
    @SerializedName("second_destination_lan")
    double secondDestinationLan;

    @Expose
    @SerializedName("travel_cost")
    int travelCost;

    @Expose
    @SerializedName("discount_amount")
    int discountAmount;

    @Expose
    @SerializedName("discount_code")
    String discountCode;

    @Expose
    @SerializedName("options")
    List<OptionItem> options;

    /**
     * Index 1 of the array returned by App.stringFromJNI() is read at construction, so that array
     * must have at least two entries.
     */
    @Expose
    @SerializedName("project")
    String project = App.stringFromJNI()[1];

    @Expose
    @SerializedName("hurrySelectedValue")
    public int hurrySelectedValue;


}
