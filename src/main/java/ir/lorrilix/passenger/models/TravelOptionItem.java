/*
 * Holds one option attached to a past travel, decoded from JSON and passed between Android
 * components as a Parcelable. writeToParcel flattens the two localized texts to plain strings. The
 * Parcel constructor rebuilds them, reading in the same order, so the two methods must change
 * together.
 */
package ir.lorrilix.passenger.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TravelOptionItem implements Parcelable {
    @Expose
    @SerializedName("active_icon_path")
    public String iconPath;
    @Expose
    @SerializedName("value")
    public int value;
    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("data_id")
    public String dataId;
    @Expose
    @SerializedName("mtitle")
    public LocalizedText title;
    @Expose
    @SerializedName("data_mtext")
    public LocalizedText dataText;
    @Expose
    @SerializedName("_id")
    public String optionId;

    /**
     * Reads optionId, iconPath, title, type, value, dataText and dataId, the exact order
     * writeToParcel writes them; swapping any two reads would garble the fields. Afterwards title
     * and dataText are always non-null.
     */
    protected TravelOptionItem(Parcel in) {
        optionId = in.readString();
        iconPath = in.readString();
        title = new LocalizedText();
        title.setLocalized(in.readString());
        type =in.readString();
        value=in.readInt();

        dataText=new LocalizedText();
        dataText.setLocalized(in.readString());
        dataId=in.readString();


    }

    public static final Creator<TravelOptionItem> CREATOR = new Creator<TravelOptionItem>() {
        @Override
        public TravelOptionItem createFromParcel(Parcel in) {
            return new TravelOptionItem(in);
        }

        @Override
        public TravelOptionItem[] newArray(int size) {
            return new TravelOptionItem[size];
        }
    };

    public String getIconPath() {
        return iconPath;
    }

    public String getDataText()
    {
        return dataText.getLocalized();
    }

    public String getTitle() {
        return title.getLocalized();
    }

    /**
     * Calls getLocalized on title and dataText, so both must be non-null before an item decoded
     * from JSON is parceled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(optionId);
        dest.writeString(iconPath);
        dest.writeString(title.getLocalized());
        dest.writeString(type);
        dest.writeInt(value);
        dest.writeString(dataText.getLocalized());
        dest.writeString(dataId);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }
}
