/*
 * Maps one discount from JSON as an id and an integer amount. Only the amount has a getter, so the
 * id is read as a public field.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Discount {
    @Expose
    @SerializedName("discount_id")
    public String discountId;
    @Expose
    @SerializedName("discount_amount")
    public int discountAmount;

    public int getDiscountAmount() {
        return discountAmount;
    }
}
