/*
 * Maps one inbox message with an id, a title and a body, each text in several languages. The
 * getters return the text for the current session language.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageItem {
    @Expose
    @SerializedName("_id")
    public String messageId;

    @Expose
    @SerializedName("mtitle")
    public LocalizedText title;

    @Expose
    @SerializedName("mexplanation")
    public LocalizedText explanation;

    /**
     * Needs mexplanation in the JSON, because a null explanation throws here.
     */
    public String getExplanation() {
        return explanation.getLocalized();
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title.getLocalized();
    }
}
