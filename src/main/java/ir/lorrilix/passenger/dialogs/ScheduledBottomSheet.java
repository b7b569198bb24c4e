/*
 * Lets the user pick a reservation date and time within limits taken from the fragment arguments,
 * then hands the choice to the activity. onActivityCreated reads the arguments, builds the Persian
 * date and time pickers, wires the clicks and fills the fields with any values chosen earlier.
 * onDateSet and onTimeSet check each pick against minDate, maxDate and minTime, and store accepted
 * values as "yyyy/MM/dd" and "HH:mm" in selectedDate and selectedTime. Confirm requires both
 * values before it calls handleAction.
 */
package ir.lorrilix.passenger.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.datepicker.date.DatePickerDialog;
import ir.lorrilix.passenger.datepicker.time.RadialPickerLayout;
import ir.lorrilix.passenger.datepicker.time.TimePickerDialog;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.hi.passenger.R;

import java.util.List;

import calendar.persian.PersianDate;

import helpers.AppUtils;

public class ScheduledBottomSheet extends BottomSheetDialogFragment implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    private View view;
    private Unbinder unbinder;
    @BindView(R.id.scheduled_popup_date_picker)
    CustomeEditText scheduled_popup_date_picker;
    @BindView(R.id.scheduled_popup_time_picker)
    CustomeEditText scheduled_popup_time_picker;
    @BindView(R.id.scheduled_popup_reservation_message)
    BoldTextView scheduled_popup_reservation_message;

    @BindView(R.id.closeImageView)
    AppCompatImageView closeImageView;

    @BindView(R.id.scheduled_confirm_btn)
    CustomButton scheduled_confirm_btn;

    /**
     * The dates are read as year/month/day strings and the minimum time as hour:minute, split on
     * "/" and ":" in the validation methods.
     */
    private String maxDate, minDate, minTime, reservationMessage;
    private TimePickerDialog timePickerDialog;
    private DatePickerDialog datePickerDialog;
    /**
     * An empty string means nothing has been chosen yet; readArguments replaces both with the
     * argument values.
     */
    private String selectedDate = "", selectedTime = "";

    private MainActivity activity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bottom_sheet_scheduled_travel, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }


    /**
     * Each field takes the value under its key, with getString giving null for a missing key.
     */
    private void readArguments() {
        if (getArguments() != null) {
            Bundle args = getArguments();
            maxDate = args.getString("max_reservation_date");
            minDate = args.getString("min_reservation_date");
            minTime = args.getString("min_reservation_time");
            reservationMessage = args.getString("reservation_message");
            selectedDate = args.getString("selected_date");
            selectedTime = args.getString("selected_time");
        }
    }

    private void updateViews() {
        scheduled_popup_reservation_message.setSelected(true);
        if (!TextUtils.isEmpty(selectedDate)) {
            scheduled_popup_date_picker.setText(selectedDate);
        }
        if (!TextUtils.isEmpty(selectedTime)) {
            scheduled_popup_time_picker.setText(selectedTime);

        }
        // An empty or missing message clears any text the layout had.
        if (!TextUtils.isEmpty(reservationMessage)) {
            scheduled_popup_reservation_message.setText(reservationMessage);
        } else {
            scheduled_popup_reservation_message.setText("");
        }
    }

    private void setupPickers() {
        // The date picker opens on today's Persian date.
        PersianDate pd = new PersianDate();
        datePickerDialog = DatePickerDialog.newInstance(this,
                pd.getYear(), pd.getMonth(), pd.getDay());
        timePickerDialog = TimePickerDialog.newInstance(this, 11, 12, true);

        // Each bound is applied only when present. A parse failure is ignored, which leaves the
        // picker unbounded on that side.
        if (datePickerDialog != null && !TextUtils.isEmpty(minDate)) {
            try {
                PersianDate minD = parseDate(minDate);
                datePickerDialog.setMinDate(minD);
            } catch (Exception e) {

            }
        }
        if (datePickerDialog != null && !TextUtils.isEmpty(maxDate)) {
            try {
                PersianDate maxD = parseDate(maxDate);
                datePickerDialog.setMaxDate(maxD);
            } catch (Exception e) {

            }
        }
    }

    private void setupListeners() {
        scheduled_popup_date_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scans the activity's fragments for a DatePickerDialog that is already showing,
                // so repeated taps do not stack a second one.
                boolean dialogFlag = false;
                List<Fragment> fragments = getMainActivity().getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment instanceof DatePickerDialog) {
                        dialogFlag = true;
                    }
                }
                if (datePickerDialog != null) {
                    if (dialogFlag == false)
                        datePickerDialog.show(getMainActivity().getSupportFragmentManager(), "Datepickerdialog");
                }
            }
        });
        scheduled_popup_time_picker.setOnClickListener(this::onTimeClicked);
        scheduled_confirm_btn.setOnClickListener(this::onConfirmClicked);
        closeImageView.setOnClickListener(this::onCloseClicked);
    }

    private void onTimeClicked(View v) {
        boolean dialogFlag = false;
        List<Fragment> fragments = getMainActivity().getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof TimePickerDialog) {
                dialogFlag = true;
            }
        }

        // A time can't be picked until a date exists, because isTimeValid compares against the
        // selected day.
        if (TextUtils.isEmpty(selectedDate)) {
            getMainActivity().showMessage(AppUtils.getString(R.string.enterDate));
        } else {
            if (timePickerDialog != null) {
                if (dialogFlag == false)
                    timePickerDialog.show(getMainActivity().getSupportFragmentManager(), "Timepickerdialog");
            }
        }
    }

    private void onConfirmClicked(View v) {
        if (TextUtils.isEmpty(selectedDate)) {
            getMainActivity().showMessage(AppUtils.getString(R.string.enterDate));
        } else {
            if (TextUtils.isEmpty(selectedTime)) {
                getMainActivity().showMessage(AppUtils.getString(R.string.enterTime));
            } else {
                // Passes action 1 with the time first and the date second, then closes the sheet.
                getMainActivity().handleAction(1, selectedTime, selectedDate);
                dismiss();
            }
        }
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    // Reads the year from characters 0-3, the month from 5-6 and the day from 8 on.
    private PersianDate parseDate(String maxDate) {
        String year = "";
        String month = "";
        String day = "";
        PersianDate minD = new PersianDate();
        for (int i = 0; i < maxDate.length(); i++) {
            if (i <= 3)
                year += maxDate.charAt(i);
            else if (i > 4 && i < 7) {
                month += maxDate.charAt(i);
            } else if (i > 7) {
                day += maxDate.charAt(i);
            }
        }
        // The month is passed as the parsed value minus 1, mirroring the +1 in onDateSet. For
        // example, "1402/05/17" gives year 1402, month 4 and day 17, with the characters at 4 and
        // 7 skipped as separators. A non-digit part makes Integer.valueOf throw, and setupPickers
        // catches that.
        minD.setPersianDate(Integer.valueOf(year), Integer.valueOf(month) - 1, Integer.valueOf(day));
        return minD;
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        String h, m;
        // Pads single digits with a zero, so hour 9 and minute 5 become "09:05".
        if (String.valueOf(hourOfDay).length() == 1) {
            h = "0" + String.valueOf(hourOfDay);
        } else {
            h = String.valueOf(hourOfDay);
        }
        if (String.valueOf(minute).length() == 1) {
            m = "0" + String.valueOf(minute);
        } else {
            m = String.valueOf(minute);
        }
        // An invalid time leaves the picker open and shows reservationMessage instead.
        if (isTimeValid(hourOfDay, minute)) {
            timePickerDialog.dismiss();
            scheduled_popup_time_picker.setText(h + ":" + m);
            this.selectedTime = h + ":" + m;
        } else {
            getMainActivity().showMessage(reservationMessage);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        String m, d;
        // The picker's month is zero-based, so monthOfYear 4 with day 7 in 1402 becomes
        // "1402/05/07".
        int datePikerMonth = monthOfYear + 1;
        if (String.valueOf(datePikerMonth).length() == 1) {
            m = "0" + String.valueOf(datePikerMonth);
        } else {
            m = String.valueOf(datePikerMonth);
        }
        if (String.valueOf(dayOfMonth).length() == 1) {
            d = "0" + String.valueOf(dayOfMonth);
        } else {
            d = String.valueOf(dayOfMonth);
        }
        // As with time, an invalid date keeps the picker open and shows reservationMessage.
        if (isDateValid(year, datePikerMonth, dayOfMonth)) {
            view.dismiss();
            scheduled_popup_date_picker.setText(year + "/" + m + "/" + d);
            this.selectedDate = year + "/" + m + "/" + d;
        } else {
            getMainActivity().showMessage(reservationMessage);
        }
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Accepts the date only if it lies between minDate and maxDate, both inclusive. If a time is
     * already chosen and the day equals the minimum day, that time is also checked against
     * minTime. For example, with min 1402/05/10 and minTime 14:30, a chosen 13:00 rejects
     * 1402/05/10 but accepts 1402/05/11.
     */
    public boolean isDateValid(int year, int month, int day) {
        boolean isValidFlag = false;
        int minYear = Integer.valueOf(minDate.split("/")[0]);
        int minMonth = Integer.valueOf(minDate.split("/")[1]);
        int minDay = Integer.valueOf(minDate.split("/")[2]);
        int maxYear = Integer.valueOf(maxDate.split("/")[0]);
        int maxMonth = Integer.valueOf(maxDate.split("/")[1]);
        int maxDay = Integer.valueOf(maxDate.split("/")[2]);
        isValidFlag = isBeforeMaxDate(year, month, day, maxYear, maxMonth, maxDay)
                && isAfterMinDate(year, month, day, minYear, minMonth, minDay);

        if (isValidFlag) {
            if (selectedTime.equals(""))
                return true;
            else {
                int hour = Integer.valueOf(selectedTime.split(":")[0]);
                int minute = Integer.valueOf(selectedTime.split(":")[1]);
                if (day != minDay)
                    return true;
                int minTimeHr = Integer.valueOf(minTime.split(":")[0]);
                int minTimeMin = Integer.valueOf(minTime.split(":")[1]);
                return hour > minTimeHr || (hour == minTimeHr && minute >= minTimeMin);
            }
        } else
            return false;

    }

    /**
     * Compares year, then month, then day; an identical date counts as before, so maxDate itself
     * is allowed.
     */
    public boolean isBeforeMaxDate(int year, int month, int day, int maxYear, int maxMonth, int maxDay) {
        if (year < maxYear) {
            return true;
        } else if (year == maxYear) {
            if (month < maxMonth) {
                return true;
            } else if (month == maxMonth) {
                if (day <= maxDay)
                    return true;
                else
                    return false;
            } else
                return false;
        } else
            return false;
    }

    /**
     * Same ordered comparison in the other direction, so minDate itself is allowed.
     */
    public boolean isAfterMinDate(int year, int month, int day, int minYear, int minMonth, int minDay) {
        if (year > minYear) {
            return true;
        } else if (year == minYear) {
            if (month > minMonth) {
                return true;
            } else if (month == minMonth) {
                if (day >= minDay)
                    return true;
                else
                    return false;
            } else
                return false;
        } else
            return false;
    }

    /**
     * Any time passes when the selected day differs from the minimum day. Otherwise, and when no
     * date is selected, the time must be at or after minTime. For example, with minTime 08:15,
     * 08:15 passes and 08:14 fails.
     */
    public boolean isTimeValid(int hour, int minute) {
        boolean isValidFlag = false;
        int minTimeMin = Integer.valueOf(minTime.split(":")[1]);
        int minTimeHr = Integer.valueOf(minTime.split(":")[0]);
        int minDay = Integer.valueOf(minDate.split("/")[2]);
        if (!selectedDate.equals("")) {
            if (Integer.valueOf(selectedDate.split("/")[2]) != minDay) {
                return true;
            } else {
                if (hour > minTimeHr) {
                    isValidFlag = true;
                } else if (hour == minTimeHr) {
                    if (minute >= minTimeMin)
                        isValidFlag = true;
                    else
                        isValidFlag = false;
                } else {
                    isValidFlag = false;
                }
            }
        } else {
            if (hour > minTimeHr) {
                isValidFlag = true;
            } else if (hour == minTimeHr) {
                if (minute >= minTimeMin)
                    isValidFlag = true;
                else
                    isValidFlag = false;
            } else {
                isValidFlag = false;
            }
        }

        return isValidFlag;
    }

    /**
     * Prefers the activity captured in onAttach and falls back to getActivity().
     */
    public MainActivity getMainActivity() {
        return (MainActivity) (activity == null ? getActivity() : activity);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        unbinder = ButterKnife.bind(ScheduledBottomSheet.this, view);
        // readArguments must run before setupPickers, which reads minDate and maxDate, and
        // updateViews runs last so the bound fields show the argument values.
        readArguments();
        setupPickers();
        setupListeners();
        updateViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a MainActivity.
        this.activity = (MainActivity) activity;
    }

}
