/*
 * Lets the user pick a new date and time for a scheduled travel and sends them as one "date time"
 * string through the fragment's secureCallService.editTravel. Two picker fragments report back
 * through onDateSet and onTimeSet. These check the choice with isDateAllowed and isTimeAllowed
 * against the bounds passed to the constructor, then store it in selectedDate and selectedTime.
 * Those two fields are shared state: isTimeAllowed reads selectedDate and isDateAllowed reads
 * selectedTime, so each choice is rechecked against the other. The OK button submits only once
 * both fields are non-empty.
 */
package ir.lorrilix.passenger.dialogs;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import calendar.persian.PersianDate;
import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.datepicker.date.DatePickerDialog;
import ir.lorrilix.passenger.datepicker.time.RadialPickerLayout;
import ir.lorrilix.passenger.datepicker.time.TimePickerDialog;
import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragment;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.hi.passenger.R;

import helpers.AppUtils;

public class ChangeScheduleDialog extends Dialog implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener{

    DrawerActivity activity;

    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog ;

    /**
     * selectedDate holds year/MM/dd and selectedTime HH:mm, both zero-padded. maxDate and minDate
     * use the slash form and maxTime the colon form, and the validators split on those separators.
     */
    private String selectedDate = "", selectedTime = "" , maxTime = "" , maxDate = "", errorMessage = "";
    private String minDate = "";
    private PersianDate calendar;
    BoldTextView okButton , cancelButton ;
    CustomeEditText dateEditText , timeEditText ;

    public ChangeScheduleDialog(DrawerActivity activity, FragmentManager fragmentManager, ScheduledTravelInfoFragment fragment, String travelId, String maxTime, String minDate, String maxDate, String errorMessage, String selectedDate, String selectedTime) {
        super(activity);
        this.activity = activity ;
        this.selectedDate = selectedDate ;
        this.selectedTime = selectedTime ;
        this.maxTime = maxTime ;
        this.errorMessage = errorMessage ;
        this.maxDate = maxDate ;
        this.minDate = minDate ;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_change_date);
        View v = getWindow().getDecorView();
        getWindow().setBackgroundDrawable(null);

        okButton = findViewById(R.id.change_date_ok_txt);
        cancelButton = findViewById(R.id.change_date_cancel_txt);

        dateEditText = findViewById(R.id.change_date_date_picker);
        timeEditText = findViewById(R.id.change_date_time_picker);

        // The prefilled values are also the starting selectedDate and selectedTime, so OK can
        // submit them unchanged.
        if(dateEditText != null && timeEditText != null){
            dateEditText.setText(selectedDate);
            timeEditText.setText(selectedTime);
        }
        calendar = new PersianDate();
        // The date picker opens on today's Persian date; the time picker opens at 11:12 in 24-hour
        // mode.
        datePickerDialog = DatePickerDialog.newInstance(this,
                                calendar.getYear(), calendar.getMonth(), calendar.getDay());
        timePickerDialog = TimePickerDialog.newInstance(this,
                                11, 12, true);

        // The string in maxDate becomes the picker's lowest selectable date and minDate its
        // highest, which is the same range isDateAllowed enforces. If parseDate cannot read a
        // string, that bound is simply not set.
        if(datePickerDialog != null){
            try {
                if(!TextUtils.isEmpty(maxDate))
                    datePickerDialog.setMinDate(parseDate(maxDate));
            } catch (Exception e){}
        }
        try {
            if(datePickerDialog != null && !TextUtils.isEmpty(minDate)) {
                datePickerDialog.setMaxDate(parseDate(minDate));
            }
        } catch (Exception e){}

        dateEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Looks for a DatePickerDialog already attached to the fragment manager, so a
                // quick second tap doesn't show a second copy.
                boolean hasMore = false;
                for(Fragment fragment : fragmentManager.getFragments()) {
                    if(fragment instanceof DatePickerDialog)
                        hasMore = true;
                }
                if(datePickerDialog != null && !hasMore) {
                    datePickerDialog.show(fragmentManager, "Datepickerdialog");
                }
            }
        });

        timeEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same duplicate check, for the time picker.
                boolean hasMore = false;
                for(Fragment fragment : fragmentManager.getFragments()) {
                    if(fragment instanceof TimePickerDialog)
                        hasMore = true;
                }
                if(timePickerDialog != null && !hasMore) {
                    timePickerDialog.show(fragmentManager, "Timepickerdialog");
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is checked first, so when both fields are empty only the date warning
                // appears.
                if(TextUtils.isEmpty(ChangeScheduleDialog.this.selectedDate)){
                    App.getInstance().showMessage(AppUtils.getString(R.string.enterDate), fragment.getDrawerActivity());
                }else if(TextUtils.isEmpty(ChangeScheduleDialog.this.selectedTime)){
                    App.getInstance().showMessage(AppUtils.getString(R.string.enterTime), fragment.getDrawerActivity());
                }else {
                    fragment.secureCallService.editTravel(travelId, ChangeScheduleDialog.this.selectedDate + " " + ChangeScheduleDialog.this.selectedTime);
                    dismiss();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Reads the year from indexes 0-3, the month from 5-6 and the day from index 8 on, skipping
     * the separators at 4 and 7, so the input must use a fixed yyyy/MM/dd layout. A short or
     * non-numeric string makes Integer.valueOf throw, and the constructor catches that. The month
     * is lowered by one because the picker counts months from zero, as the +1 in onDateSet shows.
     */
    private PersianDate parseDate(String date){
        String year = "" , month = "" , day = "";
        PersianDate maxDate = new PersianDate();
        for(int i = 0 ; i < date.length() ; i++){
            if(i <= 3)
                year += date.charAt(i);
            else if(i > 4 && i < 7)
                month += date.charAt(i);
            else if(i > 7)
                day += date.charAt(i);
        }
        maxDate.setPersianDate(Integer.valueOf(year) ,Integer.valueOf(month) -1, Integer.valueOf(day));
        return maxDate;
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        // Pads single digits, so hour 9 and minute 5 become "09:05". When the time is rejected,
        // the picker stays open and selectedTime keeps its old value.
        String hour = "" , min = "";
        if(String.valueOf(hourOfDay).length() == 1)
            hour = "0" + String.valueOf(hourOfDay);
        else
            hour = String.valueOf(hourOfDay);
        if(String.valueOf(minute).length() == 1) {
            min = "0" + String.valueOf(minute);
        }else
            min = String.valueOf(minute);
        if(isTimeAllowed(hourOfDay , minute)){
            timePickerDialog.dismiss();
            timeEditText.setText(hour + ":" + min);
            selectedTime = hour + ":" + min ;
        }else
            App.getInstance().showMessage(errorMessage , activity);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        boolean dateIsAllowed = false ;
        // The picker's month is zero-based and is raised to 1-12 before padding.
        monthOfYear += 1 ;
        String month = "" , day = "";
        if(String.valueOf(monthOfYear).length() == 1)
            month = "0" + String.valueOf(monthOfYear);
        else
            month = String.valueOf(monthOfYear);
        if(String.valueOf(dayOfMonth).length() == 1) {
            day = "0" + String.valueOf(dayOfMonth);
        }else
            day = String.valueOf(dayOfMonth);

        // selectedDate is set to the candidate before validation because isTimeAllowed, reached
        // through isDateAllowed, reads its day. On rejection the previous value is restored, so a
        // failed pick changes nothing.
        String previousDate = selectedDate;
        selectedDate = year + "/" + month + "/" + day;
        dateIsAllowed = isDateAllowed(year , monthOfYear , dayOfMonth) ;
        if(dateIsAllowed){
            view.dismiss();
            dateEditText.setText(year + "/" + month + "/" + day);
            selectedDate = year + "/" + month + "/" + day ;
        }else {
            selectedDate = previousDate;
            App.getInstance().showMessage(errorMessage , activity);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * Accepts a date between maxDate and minDate inclusive. If a time is already chosen,
     * isTimeAllowed must also pass for it. Both bound strings need three slash-separated numbers,
     * or Integer.valueOf or the array index throws.
     */
    public boolean isDateAllowed(int year1 , int month1 , int day1){
        boolean dateIsAllowed = false ;
        int year2 = Integer.valueOf(maxDate.split("/")[0]);
        int month2 = Integer.valueOf(maxDate.split("/")[1]);
        int day2 = Integer.valueOf(maxDate.split("/")[2]);

        dateIsAllowed = (isNotAfter(year1 , month1 , day1 , Integer.valueOf(minDate.split("/")[0]) , Integer.valueOf(minDate.split("/")[1]) , Integer.valueOf(minDate.split("/")[2])))
                        && isNotBefore(year1 , month1 , day1 , year2 , month2 , day2);
        if(dateIsAllowed) {
            if(selectedTime.equals(""))
                return true;
            else
                return isTimeAllowed(Integer.valueOf(selectedTime.split(":")[0]), Integer.valueOf(selectedTime.split(":")[1]));
        }
        return false;
    }

    /**
     * The maxTime bound applies only when the selected day number equals maxDate's day number;
     * month and year are not compared. With maxTime "14:30", 14:29 fails while 14:30 and 15:05
     * pass. When no date is selected, the bound always applies.
     */
    public boolean isTimeAllowed(int hour , int minute){
        int maxMinute = Integer.valueOf(maxTime.split(":")[1]);
        int maxHour = Integer.valueOf(maxTime.split(":")[0]);
        int maxDay = Integer.valueOf(maxDate.split("/")[2]);
        if(!selectedDate.equals("")){
            if(Integer.valueOf(selectedDate.split("/")[2]) != maxDay)
                return true ;
            else
                return hour > maxHour || (hour == maxHour && minute >= maxMinute);
        }
        else
            return hour > maxHour || (hour == maxHour && minute >= maxMinute);
    }

    /**
     * Compares year, then month, then day, and is true when the first date is on or before the
     * second, equal dates included.
     */
    public boolean isNotAfter(int year1 , int month1 , int day1 , int year2 , int month2 , int day2){
        if(year1 < year2) return true ;
        else if(year1 == year2){
            if(month1 < month2) return true;
            else if(month1 == month2){
                if(day1 <= day2) return true ;
            }
        }
        return false ;
    }

    /**
     * Mirror of isNotAfter: true when the first date is on or after the second, equal dates
     * included.
     */
    public boolean isNotBefore(int year1 , int month1 , int day1 , int year2 , int month2 , int day2){
        if(year1 > year2) return true ;
        else if(year1 == year2){
            if(month1 > month2) return true;
            else if(month1 == month2){
                if(day1 >= day2) return true ;
            }
        }
        return false ;
    }

}
