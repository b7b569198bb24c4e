package calendar.persian;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;

public class PersianDateTest {

    /**
     * Noon UTC keeps the same calendar day in any zone within twelve hours of GMT.
     */
    private static long utcNoon(int year, int month, int day) {
        GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        c.clear();
        c.set(year, month - 1, day, 12, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void gregorianInstantConvertsToPersianDate() {
        PersianDate date = new PersianDate();
        // 2026-03-21 is 1405/01/01, and two days earlier, 2026-03-19, is 1404/12/29.
        date.setTimeInMillis(utcNoon(2026, 3, 21));
        assertEquals("1405/01/01", date.formatDate());
        assertEquals("فروردین", date.getMonthName());
        assertEquals("شنبه", date.getWeekdayName());

        date.setTimeInMillis(utcNoon(2026, 3, 19));
        assertEquals("1404/12/29", date.formatDate());
        assertEquals("اسفند", date.getMonthName());
    }

    @Test
    public void persianDateSetsTheGregorianInstant() {
        PersianDate date = new PersianDate();
        // The month is zero-based here: 0 is the first month, which formatDate prints as 01.
        date.setPersianDate(1405, 0, 1);
        GregorianCalendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        c.setTimeInMillis(date.getTimeInMillis());
        assertEquals(2026, c.get(GregorianCalendar.YEAR));
        assertEquals(GregorianCalendar.MARCH, c.get(GregorianCalendar.MONTH));
        assertEquals(21, c.get(GregorianCalendar.DAY_OF_MONTH));
        assertEquals("1405/01/01", date.formatDate());
    }
}
