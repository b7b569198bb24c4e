package ir.lorrilix.passenger.datepicker.date;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import calendar.persian.PersianDate;
import calendar.persian.PersianMath;
import calendar.persian.PersianNames;

/**
 * Persian calendar picker with day, month and year spinners. Months are 0-based (0–11) everywhere;
 * days are 1-based.
 */
public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private int year;
    private int month;
    private int day;
    private PersianDate minDate;
    private PersianDate maxDate;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    /**
     * The listener is only kept in a field. After the framework re-creates the dialog it is null,
     * and OK does nothing.
     */
    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    /**
     * Clamps the selection at once but does not refresh the pickers. They show the result on the
     * next refreshPickers.
     */
    public void setMinDate(PersianDate minDate) {
        this.minDate = minDate;
        clampSelection();
    }

    public void setMaxDate(PersianDate maxDate) {
        this.maxDate = maxDate;
        clampSelection();
    }

    public PersianDate getMinDate() {
        return minDate;
    }

    public PersianDate getMaxDate() {
        return maxDate;
    }

    public int getSelectedYear() {
        return year;
    }

    public int getSelectedMonth() {
        return month;
    }

    public int getSelectedDay() {
        return day;
    }

    public void setSelectedDate(int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
        clampSelection();
        refreshPickers();
    }

    /**
     * month is 0-based. Months 0–5 have 31 days and 6–10 have 30. The last month has 30 days in a
     * leap year and 29 otherwise.
     */
    public static int daysInMonth(int year, int month) {
        if (month < 6) {
            return 31;
        }
        if (month < 11) {
            return 30;
        }
        return PersianMath.isLeapYear(year) ? 30 : 29;
    }

    /**
     * Sortable integer that holds only while month and day stay below 100. For example, 1402, 5,
     * 17 gives 14020517.
     */
    private static int key(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    /**
     * The day is fitted into its month first, then the whole date is pulled into [minDate,
     * maxDate]. If minDate is after maxDate, maxDate wins. For example, day 31 in month 7 becomes
     * 30.
     */
    private void clampSelection() {
        day = Math.max(1, Math.min(day, daysInMonth(year, month)));
        if (minDate != null && key(year, month, day) < key(minDate.getYear(), minDate.getMonth(), minDate.getDay())) {
            year = minDate.getYear();
            month = minDate.getMonth();
            day = minDate.getDay();
        }
        if (maxDate != null && key(year, month, day) > key(maxDate.getYear(), maxDate.getMonth(), maxDate.getDay())) {
            year = maxDate.getYear();
            month = maxDate.getMonth();
            day = maxDate.getDay();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout pickers = new LinearLayout(requireContext());
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);
        yearPicker = new NumberPicker(requireContext());
        monthPicker = new NumberPicker(requireContext());
        dayPicker = new NumberPicker(requireContext());
        // The month range is fixed. Year and day ranges are set in refreshPickers.
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(PersianNames.MONTH_NAMES);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        pickers.addView(dayPicker, lp);
        pickers.addView(monthPicker, new LinearLayout.LayoutParams(lp));
        pickers.addView(yearPicker, new LinearLayout.LayoutParams(lp));
        root.addView(pickers);

        // Any spinner change re-reads all three values, clamps, and redraws. Moving to the last
        // month turns day 31 into 30 or 29, and the day spinner's range follows.
        NumberPicker.OnValueChangeListener changeListener = (picker, oldVal, newVal) -> {
            year = yearPicker.getValue();
            month = monthPicker.getValue();
            day = dayPicker.getValue();
            clampSelection();
            refreshPickers();
        };
        yearPicker.setOnValueChangedListener(changeListener);
        monthPicker.setOnValueChangedListener(changeListener);
        dayPicker.setOnValueChangedListener(changeListener);

        LinearLayout buttons = new LinearLayout(requireContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button ok = new Button(requireContext());
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> notifyDateSet());
        Button cancel = new Button(requireContext());
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> dismiss());
        buttons.addView(ok, new LinearLayout.LayoutParams(lp));
        buttons.addView(cancel, new LinearLayout.LayoutParams(lp));
        root.addView(buttons);

        refreshPickers();
        return root;
    }

    private void refreshPickers() {
        if (yearPicker == null) {
            return;
        }
        // With no bounds, the year range is the selected year ±1. The range always includes the
        // selected year.
        int minYear = minDate != null ? minDate.getYear() : year - 1;
        int maxYear = maxDate != null ? maxDate.getYear() : year + 1;
        yearPicker.setMinValue(Math.min(minYear, year));
        yearPicker.setMaxValue(Math.max(maxYear, year));
        yearPicker.setValue(year);
        monthPicker.setValue(month);
        dayPicker.setMinValue(1);
        // The max is set before the value because NumberPicker.setValue clamps to the current
        // limits. Otherwise a 31 would be cut to the previous month's length.
        dayPicker.setMaxValue(daysInMonth(year, month));
        dayPicker.setValue(day);
    }

    /**
     * Reports the clamped selection. The dialog is not dismissed here.
     */
    public void notifyDateSet() {
        if (listener != null) {
            listener.onDateSet(this, year, month, day);
        }
    }
}
