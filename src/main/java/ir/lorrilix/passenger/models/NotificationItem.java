/*
 * Maps one notification from JSON and adds a local status that no JSON key covers.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationItem {

    @Expose
    @SerializedName("_id")
    String notificationId;
    @Expose
    @SerializedName("title")
    String title;
    @Expose
    @SerializedName("text")
    String text;
    @Expose
    @SerializedName("full_date")
    String fullDate;

    private int status = 0;

    public String getFullDate() {
        return fullDate;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setStatus(int newStatus) {
        status = newStatus;
    }
}
