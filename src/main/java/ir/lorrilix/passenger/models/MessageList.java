/*
 * Maps the message list response: a result flag, the passenger phone and the messages. getMessages
 * returns the list itself, so changes to it change this object. The list is null when the messages
 * key is missing.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MessageList {
    @Expose
    @SerializedName("result")
    public boolean result;

    @Expose
    @SerializedName("passenger_phone")
    public String passengerPhone;

    @Expose
    @SerializedName("messages")
    public ArrayList<MessageItem> messages;

    public ArrayList<MessageItem> getMessages() {
        return messages;
    }

    public String getPassengerPhone() {
        return passengerPhone;
    }
}
