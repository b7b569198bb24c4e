package ir.lorrilix.passenger.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OptionItem implements Serializable {

    @Expose
    @SerializedName("_id")
    private String id;


    @Expose
    @SerializedName("data_id")
    private String dataId;


    @Expose
    @SerializedName("data_mtext")
    private LocalizedText mtext;

    private int price;

    @Expose
    @SerializedName("value")
    private int value;

    public int getValue() {
        return value;
    }

    public OptionItem(String id, String dataId, String text, int price) {
        this.id = id;
        this.dataId = dataId;
        this.mtext = new LocalizedText();
        this.mtext.setLocalized(text);
        this.price = price;
    }

    public OptionItem(String id, String text, int price) {
        this.id = id;
        this.mtext = new LocalizedText();
        this.mtext.setLocalized(text);
        this.price = price;
    }

    public String getText() {
        return mtext.getLocalized();
    }

    public String getId() {
        return id;
    }

    public int getPrice() {
        return price;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof OptionItem) && obj != null && getId().equals(((OptionItem) (obj)).getId());
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);

    }
}
