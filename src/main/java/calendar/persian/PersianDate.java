/*
 * Keeps a cached Persian year, month and day in step with the inherited calendar time. Every
 * override of set, setTimeInMillis and setTimeZone calls syncPersianFields, which counts whole
 * days since PersianMath.PersianEpoch, converts them with PersianMath.dayToPersian and unpacks the
 * result. setPersianDate runs the other way, through persianToDay and setTimeInMillis, which then
 * re-syncs. The formatting methods only read the cached fields.
 */
package calendar.persian;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public class PersianDate extends GregorianCalendar {

    private int year, month, day;
    private String separator = "/";


    public PersianDate() {
        setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * The day number times a day's milliseconds, plus the epoch, gives that day's midnight. The
     * floorMod term adds back the current time of day, so changing the date keeps the clock time.
     */
    private long dayNumberToMillis(long dayNumber) {
        return dayNumber * 86400000 + PersianMath.PersianEpoch + PersianMath.floorMod(getTimeInMillis() - PersianMath.PersianEpoch, PersianMath.DAY_MILLIS);
    }

    private String twoDigits(int i) {
        return (i <= 9) ? "0" + i : String.valueOf(i);
    }

    public int getMonth() {
        return month;
    }

    public String getMonthName() {
        return PersianNames.MONTH_NAMES[month];
    }

    /**
     * The cached month is zero-based, hence the +1: year 1402, month 0, day 5 gives "1402/01/05".
     */
    public String formatDate() {
        return twoDigits(year) + separator + twoDigits(getMonth() + 1) + separator + twoDigits(day);
    }

    /**
     * The name list starts on Saturday at index 0 and ends on Friday at index 6. The default
     * branch also catches any unexpected value.
     */
    public String getWeekdayName() {
        switch (get(DAY_OF_WEEK)) {
            case SUNDAY:
                return PersianNames.WEEKDAY_NAMES[1];

            case MONDAY:
                return PersianNames.WEEKDAY_NAMES[2];

            case TUESDAY:
                return PersianNames.WEEKDAY_NAMES[3];

            case WEDNESDAY:
                return PersianNames.WEEKDAY_NAMES[4];

            case THURSDAY:
                return PersianNames.WEEKDAY_NAMES[5];

            case SATURDAY:
                return PersianNames.WEEKDAY_NAMES[0];

            case FRIDAY:
            default:
                return PersianNames.WEEKDAY_NAMES[6];

        }
    }

    public int getYear() {
        return year;
    }

    /**
     * These field assignments are overwritten when setTimeInMillis re-syncs. The conversion takes
     * a zero-based month, and a year of 0 or less is raised by one to undo the shift in
     * syncPersianFields, so -1 converts as 0.
     */
    public void setPersianDate(int year, int month, int day) {
        month++;
        this.year = year;
        this.month = month;
        this.day = day;
        if (year <= 0) {
            year++;
        }
        month--;

        setTimeInMillis(dayNumberToMillis(PersianMath.persianToDay(year, month, day)));
    }

    @Override
    public boolean equals(Object object) {
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    protected void syncPersianFields() {
        long date = PersianMath.dayToPersian((long) Math.floor(getTimeInMillis() - PersianMath.PersianEpoch) / PersianMath.DAY_MILLIS);
        // The year is in bits 16 and up, the month in bits 8–15 and the day in bits 0–7. There is
        // no year zero: a computed 0 becomes -1.
        long y = date >> 16;
        int m = (int) (date & 0xFF00) >> 8;
        int d = (int) (date & 0xFF);

        y = (y > 0) ? y : y - 1;

        year = (int) y;
        month = m;
        day = d;
    }

    @Override
    public void set(int field, int value) {
        super.set(field, value);
        syncPersianFields();
    }

    @Override
    public void setTimeInMillis(long millis) {
        super.setTimeInMillis(millis);
        syncPersianFields();
    }

    @Override
    public void setTimeZone(TimeZone timeZone) {
        super.setTimeZone(timeZone);
        syncPersianFields();
    }

    @Override
    public String toString() {
        String original = super.toString();
        return original.substring(0, original.length() - 1)
                + ",PersianDate=" + formatDate() + "]";
    }

    public int getDay() {
        return day;
    }

    public String getFullDescription() {
        return getWeekdayName() + "  " + day + "  " + getMonthName() + "  " + year;
    }

}
