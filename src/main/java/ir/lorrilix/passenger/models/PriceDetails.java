/*
 * Groups what a price view needs for one trip category: the category request, its travel options,
 * a price object, distance, duration and three display strings. It is filled by a single
 * constructor call and read afterwards through getters only, since the class has no setters.
 */
package ir.lorrilix.passenger.models;

import java.util.List;

public class PriceDetails {

    private int duration;
    private String description, title, subtitle;
    private TripRequest category;
    private Receiver price;
    private int distance;
    private List<TravelOption> options;

    /**
     * Keeps references, not copies, so the options list and price object stay shared with the
     * caller and later changes show through the getters.
     */
    public PriceDetails(TripRequest category, List<TravelOption> options, Receiver price, int distance, String description, String title, int duration, String title2) {
        this.category = category;
        this.duration = duration;
        this.options = options;
        this.price = price;
        this.distance = distance;
        this.title = title2;
        this.subtitle = description;
        this.description = title;
    }

    public Receiver getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public int getDuration() {
        return duration;
    }

    public List<TravelOption> getOptions() {
        return options;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public TripRequest getCategory() {
        return category;
    }

    public int getDistance() {
        return distance;
    }
}
