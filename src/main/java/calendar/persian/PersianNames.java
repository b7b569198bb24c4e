package calendar.persian;

/** Month and weekday names of the Persian (Solar Hijri) calendar, as PersianDate indexes them. */
public final class PersianNames {

    /** Farvardin..Esfand, indexed by PersianDate's zero-based month. */
    public static final String[] MONTH_NAMES = {
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"
    };

    /** Saturday (shanbe) first, Friday (jome) last. */
    public static final String[] WEEKDAY_NAMES = {
            "شنبه", "یکشنبه", "دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه"
    };

    /**
     * Holds constants only and is never instantiated.
     */
    private PersianNames() {
    }
}
