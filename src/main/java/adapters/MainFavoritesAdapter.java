/*
 * Shows saved favorite places on the main screen as rows of favorite name over address. A tap
 * passes the place's coordinates to MainActivity and then closes the list. The activity supplies
 * both the row inflater and the callbacks. The list is kept as the same reference passed in, so
 * the caller must notify the adapter after changing it.
 */
package adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.models.FavoritePlace;
import ir.lorrilix.passenger.utils.AppUtils;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.hi.passenger.R;

import java.util.ArrayList;

public class MainFavoritesAdapter extends RecyclerView.Adapter<MainFavoritesAdapter.FavoriteViewHolder> {
    private ArrayList<FavoritePlace> locations;
    private MainActivity activity;

    public MainFavoritesAdapter(MainActivity searchActivity, ArrayList<FavoritePlace> favoritePlaces) {
        this.activity = searchActivity;
        this.locations = favoritePlaces;
    }


    @Override
    public void onBindViewHolder(FavoriteViewHolder holder, int position) {
        // The first line is the user's label for the place; the second is its place name, shown as
        // the address.
        holder.nameView.setText(locations.get(position).getFavPlaceName());
        holder.addressView.setText(locations.get(position).getPlaceName());

    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.search_fav_row, parent, false);
        FavoriteViewHolder holder = new FavoriteViewHolder(view);
        return holder;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return locations != null ? locations.size() : 0;
    }


    public class FavoriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private BoldTextView nameView;
        private BoldTextView addressView;


        public FavoriteViewHolder(View itemView) {
            super(itemView);
            nameView = (BoldTextView) itemView.findViewById(R.id.favNameTextView);
            addressView = (BoldTextView) itemView.findViewById(R.id.favAddressTextView);
            // The whole row reacts to taps.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Nothing happens on tap without an activity, since it receives both the coordinates
            // and the back action.
            if (activity != null) {
                if (activity.getCurrentFocus() != null)
                    AppUtils.hideKeyboard(activity, activity.getCurrentFocus().getWindowToken());
                // Location is stored as [longitude, latitude]
                activity.onLocationChanged2(locations.get(getAdapterPosition()).getLocation().get(1), locations.get(getAdapterPosition()).getLocation().get(0));
                // Runs after the coordinates are delivered, so the activity already holds the new
                // location when back handling closes the list.
                activity.onBackPressed();
            }

        }

    }

}
