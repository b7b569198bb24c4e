/*
 * Wraps notifications under the data key. The constructor creates an empty list, which stays in
 * place when Gson finds no data key, so the getter returns an empty list rather than null.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NotificationList {

    @Expose
    @SerializedName("data")
    ArrayList<NotificationItem> notifications;

    public NotificationList() {
        notifications = new ArrayList<>();
    }

    public ArrayList<NotificationItem> getNotifications() {
        return notifications;
    }
}
