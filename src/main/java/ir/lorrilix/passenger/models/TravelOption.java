/*
 * Describes one selectable travel option decoded from JSON: localized title and data text, an icon
 * path, a type, an id and a list of OptionValue choices. Local state (selected, priority, data id
 * and data text) is set through setters after decoding. The copy constructor and equals let option
 * lists be duplicated and matched by optionId, and toString dumps the object as JSON.
 */
package ir.lorrilix.passenger.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TravelOption {

    @Expose
    @SerializedName("en_title")
    public String enTitle;


    @Expose
    @SerializedName("mtitle")
    public LocalizedText title;


    /**
     * A non-static inner class for one choice of the option; getText requires text to be non-null.
     */
    public class OptionValue
    {
        @Expose
        @SerializedName("value")
        public int value;



        @Expose
        @SerializedName("_id")
        public String valueId;


        @Expose
        @SerializedName("mtext")
        public LocalizedText text;


        public String getValueId() {
            return valueId;
        }

        public String getText() {
            return text.getLocalized();
        }
    }

    @Expose
    @SerializedName("active_icon_path")
    public String activeIconPath;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("_id")
    public String optionId;

    @Expose
    @SerializedName("data")
    public ArrayList<OptionValue> values;

    @Expose
    @SerializedName("data_mtext")
    private LocalizedText dataText;


    @Expose
    @SerializedName("data_id")
    private String dataId;

    private boolean selected = false;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private int priority;

    public TravelOption()
    {

    }

    public boolean isSelected() {
        return selected;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Creates title on first use, so this works on an option that was decoded without mtitle.
     */
    public void setTitle(String text)
    {
        if(title==null)
            title=new LocalizedText();
        title.setLocalized(text);
    }
    public void setDataText(String text)
    {
        if(dataText==null)
            dataText=new LocalizedText();
        dataText.setLocalized(text);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }


    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public  String getTitle() {

        return title.getLocalized();

    }

    public String getType() {
        return type;
    }

    public String getIconPath() {
        return activeIconPath;
    }

    public ArrayList<OptionValue> getValues() {
        return values;
    }

    public String getDataId() {
        return dataId;
    }

    public String getOptionId() {
        return optionId;
    }

    /**
     * Two options are equal when their optionId strings match, whatever their selection or
     * priority. This lets lookups such as List.contains find a copy made by the copy constructor.
     */
    @Override
    public boolean equals(Object other)
    {
        if(other instanceof TravelOption && other!=null)
        {
            TravelOption cmp= ((TravelOption)other);
            return  getOptionId().equals(cmp.getOptionId());
        }
        else
            return  false;

    }

    /**
     * Returns null instead of failing when no data text was decoded or set.
     */
    public String getDataText()
    {
        if(dataText!=null)
            return  dataText.getLocalized();
        else
            return  null;
    }

    /**
     * The copy gets new LocalizedText objects for title and data text, but values points to the
     * same list as in copy, so changes to that list affect both options. enTitle is not carried
     * over.
     */
    public TravelOption(TravelOption copy)
    {
        optionId=copy.getOptionId();
        activeIconPath=copy.getIconPath();
        title=new LocalizedText();
        title.setLocalized(copy.getTitle());
        type=copy.getType();
        values=copy.getValues();
        selected=copy.isSelected();
        if(copy.getDataText()!=null) {
            dataText = new LocalizedText();
            dataText.setLocalized(copy.getDataText());
        }
        dataId=copy.getDataId();
        priority=copy.getPriority();
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
