/*
 * Builds the schedule choices shown in the scheduling bottom sheet, one text row per option. The
 * row's position, stored as its tag, decides what a click does: position 0 sets schedule mode 0
 * and position 1 sets mode 4, both after dismissing the sheet.
 */
package adapters;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.dialogs.EDTScheduleBottomSheet;
import ir.lorrilix.passenger.models.ScheduleOption;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.hi.passenger.R;

import java.util.ArrayList;

import helpers.AppUtils;

public class ScheduleOptionsAdapter extends BaseAdapter implements View.OnClickListener {

    private ArrayList<ScheduleOption> options;
    private MainActivity activity;
    private EDTScheduleBottomSheet bottomSheet ;

    public ScheduleOptionsAdapter(MainActivity context , EDTScheduleBottomSheet bottomSheet , ArrayList<ScheduleOption> options) {
        this.activity = context;
        this.options = options;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new text view is built for every call and the recycled view is ignored, hence the
        // ViewHolder lint suppression.
        BoldTextView itemTxt = new BoldTextView(activity);


        // This white background is replaced further down by the theme's selectableItemBackground,
        // which is the one shown.
        itemTxt.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        itemTxt.setTextColor(Color.DKGRAY);
        itemTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        itemTxt.setLines(1);
        itemTxt.setMaxLines(1);
        itemTxt.setSingleLine(true);
        itemTxt.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        itemTxt.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        itemTxt.setIconDrawables(0,0, options.get(position).getIconRes(),0);
        // Padding is 15dp top and bottom, 20dp on the right and none on the left, to go with
        // right-aligned text.
        itemTxt.setPadding(AppUtils.dpToPx(0),AppUtils.dpToPx(15),AppUtils.dpToPx(20),AppUtils.dpToPx(15));
        itemTxt.setCompoundDrawablePadding(AppUtils.dpToPx(13));
        itemTxt.setText(options.get(position).getTitle());
        TypedValue outValue = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        itemTxt.setBackgroundResource(outValue.resourceId);
        itemTxt.setTag(position);
        itemTxt.setOnClickListener(this);
        return itemTxt;
    }

    @Override
    public void onClick(View view) {
        // The tag holds the row position set in getView. A click on any position other than 0 or 1
        // does nothing.
        int selctedItemId = (int) view.getTag();
        switch (selctedItemId){
            case 0:
                // The sheet is dismissed before the activity's schedule mode changes.
                bottomSheet.dismiss();
                activity.setScheduleMode(0);
                break;
            case 1:
                bottomSheet.dismiss();
                activity.setScheduleMode(4);

                break;
        }

    }
}
