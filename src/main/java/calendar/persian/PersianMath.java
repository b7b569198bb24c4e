package calendar.persian;

public class PersianMath {

    public static final long PersianEpoch = -210866803200000L;
    public static final long DAY_MILLIS = 1000L * 60 * 60 * 24;


    /**
     * Returns x mod y.
     * <p>
     * Unlike the % operator, this is much better for negatives.
     *
     * @param x the dividend
     * @param y the divisor
     * @return x mod y
     */
    public static long floorMod(double x, double y) {
        // The result takes the sign of y, e.g. floorMod(-1, 7) is 6 where -1 % 7 is -1. The result
        // is truncated to long.
        return (long) (x - y * Math.floor(x / y));
    }

    public static boolean isLeapYear(int year) {
        // Year 474 is leap (512 * 682 mod 2816 = 0); 475 is not (the remainder is 682).
        return floorMod((floorMod(year - 474, 2820) + 474 + 38) * 682, 2816) < 682;
    }

    /**
     * Converts a day number to a packed Persian date: year &lt;&lt; 16 | month &lt;&lt; 8 | day,
     * with a zero-based month.
     */
    public static long dayToPersian(long d) {
        int jalaliCalcMagicNumber = 475;
        double depoch = d - persianToDay(jalaliCalcMagicNumber, 0, 1);
        long cycle = floorMod(depoch, 1029983);

        // year inside the 2820-year cycle
        long cyear;
        // The last day of a 2820-year cycle belongs to cycle year 2820.
        if (cycle == 1029982) {
            cyear = 2820;
        } else {
            cyear = (long) Math.floor((cycle * 2816.0 + 1031337) / 1028522.0);
        }
        long year = (long) Math.floor(depoch / 1029983) * 2820 + 474 + cyear;

        long yday = (d + 1) - persianToDay(year, 0, 1);
        // the first six months have 31 days, the rest 30
        double dividend;
        double monthLength;
        // 186 = 6 * 31. E.g. yday 187 gives ceil(181 / 30) - 1 = 6, the seventh month.
        if (yday > 186) {
            dividend = yday - 6;
            monthLength = 30;
        } else {
            dividend = yday;
            monthLength = 31;
        }
        int month = (int) (Math.ceil(dividend / monthLength) - 1);
        int day = (int) (d - (persianToDay(year, month, 1) - 1));
        return day | ((year << 16) | (month << 8));
    }

    /**
     * Converts a Persian date with a zero-based month to a day number.
     */
    public static long persianToDay(long year, int month, int day) {
        long ncyear = year - 474;

        long epyear = 474 + floorMod(ncyear, 2820.0);

        // Days before the zero-based month: month 6 gives 186, month 7 gives 216. Day is not
        // checked against the month length; a larger day rolls into later days.
        int mdays = month < 7 ? month * 31 : (month * 30) + 6;
        return day
                + mdays
                + ((long) Math.floor((((double) (epyear * 682) - 110) / (2816.0))))
                + ((epyear - 1) * 365)
                + ((long) Math.floor((double) ncyear / 2820.0) * 1029983)
                + (1948321 - 1);

    }

}
