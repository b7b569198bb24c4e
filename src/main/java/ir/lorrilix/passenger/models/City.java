package ir.lorrilix.passenger.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class City {

    @Expose
    @SerializedName("_id")
    private String id;

    @Expose
    @SerializedName("mname")
    private LocalizedText name;

    @Expose
    @SerializedName("centroid")
    private ArrayList<Double> centroid;

    private boolean selected;

    /**
     * Wraps the plain name in a LocalizedText so that getName works the same as for parsed cities.
     */
    public City(String id, String name, ArrayList<Double> centroid) {
        this.id = id;
        this.name = new LocalizedText();
        this.name.setLocalized(name);
        this.centroid = centroid;
    }

    /**
     * Leaves the name and centroid null, so getName must not be called on a city built this way.
     */
    public City(String city) {
        this.id = city;
    }

    public ArrayList<Double> getCentroid() {
        return centroid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name.getLocalized();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
