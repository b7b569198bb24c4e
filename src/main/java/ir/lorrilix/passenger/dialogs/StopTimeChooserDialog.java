/*
 * Lets the user pick one of a travel option's values on a number picker and reports the choice to
 * a TimeChooserCallback. The picker's range 0..n-1 maps onto the values' texts, so the callback
 * receives an index into option.getValues(), not the text.
 */
package ir.lorrilix.passenger.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import ir.lorrilix.passenger.models.TravelOption;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.CustomNumberPicker;
import ir.hi.passenger.R;

import callbacks.TimeChooserCallback;

public class StopTimeChooserDialog extends Dialog {

    public StopTimeChooserDialog(Context context , TravelOption option , TimeChooserCallback callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.stop_timechooser_dialog);
        CustomButton btnChoose = findViewById(R.id.stop_time_choose_btn);
        CustomNumberPicker numberPicker = findViewById(R.id.stop_time_number_picker);
        String[] displayValues = new String[option.getValues().size()];

        for (int i = 0; i < option.getValues().size(); i++)
            displayValues[i] = option.getValues().get(i).getText();

        // Wrapping is off, so the wheel stops at the first and last value. Blocking descendant
        // focus stops the picker's text field from being edited by keyboard.
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(displayValues.length - 1);
        numberPicker.setDisplayedValues(displayValues);
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // With two or more values, the second one (index 1) is preselected; a single value stays
        // at index 0.
        if (displayValues.length > 1) {
            numberPicker.setValue(1);
        }

        btnChoose.setOnClickListener(v -> onChooseClicked(callback , numberPicker , v));

    }

    /**
     * The index is read when the button is clicked, and the dialog then closes.
     */
    private void onChooseClicked(TimeChooserCallback callback , CustomNumberPicker picker , View view) {
        callback.onTimeChosen(picker.getValue());
        dismiss();
    }
}
