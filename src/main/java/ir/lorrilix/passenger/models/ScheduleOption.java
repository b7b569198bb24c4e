package ir.lorrilix.passenger.models;

/**
 * Immutable pair of a display title and an icon resource id.
 */
public class ScheduleOption {

    private final String title;
    private final int iconRes;

    public ScheduleOption(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
