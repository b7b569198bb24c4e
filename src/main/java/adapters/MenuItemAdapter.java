/*
 * Builds the menu rows from TripDraft entries, each row a MenuItemView tagged with its position. A
 * click reads the position back from the tag, fetches that entry and passes its detail to
 * MainActivity.onMenuItemSelected with false.
 */
package adapters;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.models.TripDraft;

import java.util.ArrayList;

import widgets.MenuItemView;

public class MenuItemAdapter extends BaseAdapter implements View.OnClickListener {

    private ArrayList<TripDraft> addresses = new ArrayList<>();
    private MainActivity activity;

    public MenuItemAdapter(MainActivity activity) {
        this.activity = activity;
    }


    /**
     * Replaces the list reference rather than copying it, then redraws.
     */
    public void setAddresses(ArrayList<TripDraft> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int i) {
        return addresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, and hasStableIds reports true.
        return i;
    }


    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh view is built on every call and the recycled view is not reused, hence the
        // ViewHolder lint suppression.
        MenuItemView menuItemView = new MenuItemView(activity);
        TripDraft item = addresses.get(i);
        menuItemView.bind(item.getLabel(), item.getAmount());
        // The click handler reads this tag back to find the entry.
        menuItemView.setTag(i);
        // Details, background and text color are applied only when the unit is non-empty or the
        // minimum or maximum is non-zero. The minimum value is passed as the background and the
        // maximum as the text color.
        if (!item.getUnit().equals(""))
            menuItemView.setDetails(item.getUnit());
        if (item.getMinimum() != 0)
            menuItemView.setbackground(item.getMinimum());
        if (item.getMaximum() != 0)
            menuItemView.setItemTextColor(item.getMaximum());
        menuItemView.setOnClickListener(this);
        return menuItemView;
    }

    @Override
    public void onClick(View view) {
        TripDraft item = (TripDraft) getItem((Integer) view.getTag());
        activity.onMenuItemSelected(item.getDetail(), false);
    }

}
