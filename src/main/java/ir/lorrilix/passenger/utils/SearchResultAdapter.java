/*
 * List adapter that shows each address item's name in a row. On tap it passes the item's name,
 * latitude, longitude and poiId to the hosting activity. A MainActivity host gets addressSelected
 * set before onAddressSelected is called; any other host is cast to FavoriteLocationViewerActivity
 * and gets loading set first. Rows are reused through convertView.
 */
package ir.lorrilix.passenger.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.hi.passenger.R;

import java.util.ArrayList;

public class SearchResultAdapter extends ArrayAdapter<AddressItem> {

    ArrayList items = null;
    Activity activity;
    int layoutResId;

    /**
     * Instantiates a new Search result adapter.
     *
     * @param activity    the activity
     * @param layoutResId the layout res id
     * @param items       the items
     */
    public SearchResultAdapter(Activity activity, int layoutResId, ArrayList<AddressItem> items) {
        super(activity, layoutResId, items);
        this.layoutResId = layoutResId;
        this.activity = activity;
        this.items = items;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                LayoutInflater layoutInflater = activity.getLayoutInflater();
                // Inflates only when no recycled row is supplied; attachToRoot is false because
                // the list attaches the row itself.
                convertView = layoutInflater.inflate(layoutResId, parent, false);
            }

            final AddressItem item = (AddressItem) items.get(position);

            TextView address  = (TextView) convertView.findViewById(R.id.search_row_address);
            address.setText(item.name);

            // The listener is set again on every bind, so a recycled row acts on its current item,
            // not the one it was created for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set before the callback so it is already true when
                    // onAddressSelected runs.
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).addressSelected = true;
                        ((MainActivity) activity).onAddressSelected(item.name, item.lat, item.lon, item.poiId);
                    } else {
                        ((FavoriteLocationViewerActivity) activity).loading = true;
                        ((FavoriteLocationViewerActivity) activity).onAddressSelected(item.name, item.lat, item.lon, item.poiId);

                    }

                }
            });

        } catch (NullPointerException e) {
            // Errors while binding are only logged; the row is still returned, possibly with text
            // left from an earlier item.
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

}
