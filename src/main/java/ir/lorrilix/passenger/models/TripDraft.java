/*
 * Holds a label, detail and amount along with a unit and minimum and maximum bounds. It carries no
 * JSON annotations.
 */
package ir.lorrilix.passenger.models;

public class TripDraft {
    private String label;
    private String detail;
    /**
     * unit, minimum and maximum start at "", 0 and 0 and change only through their setters. detail
     * and amount have no setters, so only the constructor sets them.
     */
    private String unit = "";
    private int amount;
    private int minimum = 0;
    private int maximum = 0;

    @SuppressWarnings("SameParameterValue")
    public TripDraft(String label, String detail, int amount) {
        this.label = label;
        this.detail = detail;
        this.amount = amount;
    }

    public String getUnit() {
        return unit;
    }

    public int getAmount() {
        return amount;
    }

    public String getLabel() {
        return label;
    }

    public String getDetail() {
        return detail;
    }

    public int getMaximum() {
        return maximum;
    }

    public int getMinimum() {
        return minimum;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }
}
