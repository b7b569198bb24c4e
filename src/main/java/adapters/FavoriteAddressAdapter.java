/*
 * Lists the user's saved favorite places and always ends with one extra "add" row, using view type
 * 0 for places and 1 for the add row. Tapping a place sends two coordinates from its location list
 * to the ActivityCallback. Tapping the add row calls onAddFavoriteClicked. setFavorites swaps the
 * list and redraws. The add row shows its label only while no favorites exist; that check is
 * posted to the RecyclerView captured when the adapter is attached.
 */
package adapters;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.models.FavoritePlace;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.hi.passenger.R;

import java.util.ArrayList;

import listeners.ActivityCallback;
import helpers.AppUtils;

public class FavoriteAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be swapped by setFavorites. The posted runnable in onBindViewHolder reads this field
     * when it runs, not when it is posted.
     */
    private volatile ArrayList<FavoritePlace> favorites;
    private ActivityCallback listener;
    private RecyclerView recyclerView;

    public FavoriteAddressAdapter(ActivityCallback listener, ArrayList<FavoritePlace> favorites) {
        this.listener = listener;
        this.favorites = favorites;
    }

    public void setFavorites(ArrayList<FavoritePlace> favorites) {
        this.favorites = favorites;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count is the number of places plus the add row. For example, 3 favorites give 4
        // rows; a null or empty list gives just the add row.
        if (favorites != null && !favorites.isEmpty()) {
            return favorites.size() + 1;
        }
        return 1;
    }


    @Override
    public int getItemViewType(int position) {
        // Positions inside the list are place rows (0), and the position just past the end is the
        // add row (1). With 3 favorites, positions 0 to 2 are type 0 and position 3 is type 1.
        if (favorites != null && favorites.size() > position)
            return 0;
        return 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for the post() call in onBindViewHolder. RecyclerView attaches an adapter before it
        // binds any rows, so the field is set by then.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FavoriteViewHolder) {
            ((FavoriteViewHolder) holder).titleText.setText(favorites.get(position).getFavPlaceName());
        } else {
            final AddFavoriteViewHolder addHolder = (AddFavoriteViewHolder) holder;
            // The label decision runs on a later pass of the UI thread, so it uses whatever
            // favorites list is current at that moment.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // With no favorites, the add row shows the favoritAddress text. Once places
                    // exist, its title is hidden.
                    if (favorites == null || favorites.size() < 1) {
                        addHolder.titleText.setText(AppUtils.getString(R.string.favoritAddress));
                        addHolder.titleText.setVisibility(View.VISIBLE);

                    } else {
                        addHolder.titleText.setVisibility(View.GONE);
                    }
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View v;

        // Type 1 is the trailing add row; every other type inflates a normal place row.
        if (viewType == 1) {
            v = inflater.inflate(R.layout.destination_fav_add_row, parent, false);
            holder = new AddFavoriteViewHolder(v);
        } else {
            v = inflater.inflate(R.layout.destination_fav_row, parent, false);
            holder = new FavoriteViewHolder(v);
        }
        return holder;
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private BoldTextView titleText;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            titleText = (BoldTextView) itemView.findViewById(R.id.favNameTextView);
            // The row background is bg_8_radius_white recolored to secondaryColor at alpha 33 out
            // of 255, a light tint of that color. The add-row holder repeats the same steps.
            GradientDrawable gradientDrawable = (GradientDrawable)
                    ContextCompat.getDrawable(App.getAppContext(), R.drawable.bg_8_radius_white);
            int color = App.getAppContext().getResources().getColor(R.color.secondaryColor);
            color = Color.argb(33, Color.red(color), Color.green(color), Color.blue(color));
            gradientDrawable.setColor(color);
            itemView.setBackground(gradientDrawable);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Element 1 of the location list is passed as the first argument and element 0 as
                // the second. Both are cast to Double, so the list must hold Double values.
                listener.onFavoriteSelected(((Double) favorites.get(getAdapterPosition()).getLocation().get(1)),
                        ((Double) favorites.get(getAdapterPosition()).getLocation().get(0)));
            }
        }


    }

    public class AddFavoriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private BoldTextView titleText;

        public AddFavoriteViewHolder(View itemView) {
            super(itemView);
            titleText = (BoldTextView) itemView.findViewById(R.id.favNameTextView);
            GradientDrawable gradientDrawable = (GradientDrawable)
                    ContextCompat.getDrawable(App.getAppContext(), R.drawable.bg_8_radius_white);
            int color = App.getAppContext().getResources().getColor(R.color.secondaryColor);
            color = Color.argb(33, Color.red(color), Color.green(color), Color.blue(color));
            gradientDrawable.setColor(color);
            itemView.setBackground(gradientDrawable);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAddFavoriteClicked();
            }
        }


    }


}
