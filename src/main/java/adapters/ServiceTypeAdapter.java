/*
 * Shows service types as a horizontal strip of cards inflated from horizontal_item, with card
 * widths derived from the screen width that the ConnectionCallbacks listener fills in. The current
 * choice is held in one Selection object, shared by click handling, select and onSelectionToggled.
 * Each of these updates selectedIndex and previousIndex and reports service types to the listener
 * through onRideUpdate or onTravelInfoLoaded. getItemViewType returns the position, so each
 * holder's viewType is the index of its item. Images load through Picasso from App.socketUrl.
 */
package adapters;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import listeners.ConnectionCallbacks;
import helpers.AppUtils;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.models.ServiceType;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.hi.passenger.R;

import java.util.ArrayList;

public class ServiceTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both indexes start at 0, so the first item counts as selected before any click.
     */
    public class Selection {
        public int previousIndex = 0;
        public int selectedIndex = 0;
    }

    private final Picasso picasso;
    private MainActivity activity;
    private ArrayList<ServiceType> items;
    /**
     * Supplies the display metrics and receives selection and scroll callbacks.
     */
    ConnectionCallbacks listener;
    public Selection selection = new Selection();

    public ServiceTypeAdapter(MainActivity activity, ArrayList<ServiceType> items, ConnectionCallbacks listener, float width, Picasso picasso) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
        this.picasso = picasso;
    }

    public final ServiceTypeViewHolder createHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item, parent, false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        listener.fillDisplayMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int calculatedWidth;

        // With three or fewer items the screen is split evenly, less 3 pixels per card: 1080 wide
        // with 3 items gives 360, set as 357. With more items each card is the width divided by
        // 2.5, which is 432, so two and a half cards fit on screen.
        if (getItemCount() <= 3) {
            calculatedWidth = (int) Math.round((double) screenWidth / getItemCount());
            // The layout params exist because the view was inflated against parent with
            // attachToRoot false.
            v.getLayoutParams().width = calculatedWidth - 3;
        } else {
            calculatedWidth = (int) Math.round(screenWidth / 2.5);
            v.getLayoutParams().width = calculatedWidth;
        }

        return new ServiceTypeViewHolder(v, viewType);
    }

    /**
     * With true, the current item is reported, then selectedIndex is set back to previousIndex and
     * that position is redrawn. After a click from 0 to 2, this returns the selection to 0. After
     * select(2), both indexes are 2, so it stays at 2.
     */
    public void onSelectionToggled(boolean val) {
        if (val) {
            listener.onTravelInfoLoaded(items.get(this.selection.selectedIndex));
            this.selection.selectedIndex = this.selection.previousIndex;
            notifyItemChanged(this.selection.selectedIndex);
            notifyItemChanged(this.selection.selectedIndex);
        } else {
            // With false, the indexes are kept and the current item is reported before every row
            // is redrawn.
            listener.onTravelInfoLoaded(items.get(this.selection.selectedIndex));
            notifyDataSetChanged();
        }
    }

    /**
     * Reports the item being left through onTravelInfoLoaded and the new one through onRideUpdate.
     * It then sets both indexes to index, so a later onSelectionToggled(true) keeps this choice,
     * and redraws the old and new rows.
     */
    public void select(int index) {
        Selection state = this.selection;
        listener.onTravelInfoLoaded(items.get(state.selectedIndex));
        listener.onRideUpdate(items.get(index));
        int oldIndex = state.selectedIndex;

        state.selectedIndex = index;
        state.previousIndex = index;

        notifyItemChanged(oldIndex);
        notifyItemChanged(index);
    }

    /**
     * The Selection indexes are not reset, so they must still fall inside the new list before
     * select or onSelectionToggled runs.
     */
    public void setItems(ArrayList<ServiceType> items) {
        this.items = items;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ServiceTypeViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView icon;
        public BoldTextView title;

        public ServiceTypeViewHolder(View itemView, int viewType) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.car_types_bottomsheet_serivce_type_img);
            this.title = itemView.findViewById(R.id.car_types_bottomsheet_serivce_type_txt);
            // the view type is the item position, see getItemViewType
            itemView.setOnClickListener(v -> onItemClick(viewType, v));
        }

        /**
         * A click on the already selected item does nothing. When offline, an err_server toast is
         * shown and the selection is left unchanged. Otherwise the old index is kept in
         * previousIndex so onSelectionToggled(true) can restore it, and the listener gets the new
         * item and is asked to scroll to it.
         */
        private void onItemClick(int viewType, View v) {
            if (viewType != selection.selectedIndex) {
                // This is the utils AppUtils, written out in full because helpers.AppUtils is
                // imported under the same simple name.
                if (ir.lorrilix.passenger.utils.AppUtils.isNetworkConnected(activity)) {
                    selection.previousIndex = selection.selectedIndex;
                    selection.selectedIndex = viewType;

                    listener.onRideUpdate(items.get(viewType));
                    listener.scrollToCarType(viewType);
                } else {
                    activity.showToast(AppUtils.getString(R.string.err_server));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {

        if (h instanceof ServiceTypeViewHolder) {
            ServiceTypeViewHolder holder = (ServiceTypeViewHolder) h;
            // The placeholder default_service_type stays if Picasso is null or the load has not
            // finished.
            if (picasso != null) {
                picasso
                        .load(App.socketUrl + "/" + items.get(position).getImageUrl())
                        .fit()
                        .centerCrop()
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.default_service_type).into(holder.icon);
            }
            holder.title.setText(items.get(position).getName() + " ");
        } else {
            EmptyViewHolder holder = (EmptyViewHolder) h;
            if (picasso != null) {
                picasso
                        .load(App.socketUrl + "/" + items.get(position).getImageUrl())
                        .fit()
                        .centerCrop()
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.default_service_type).into(holder.icon);
            }
            holder.title.setText(items.get(position).getName() + " ");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own type, so holders are not shared between positions and viewType
        // equals the item index.
        return position;
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView icon;
        public BoldTextView title;

        protected EmptyViewHolder() {
            super(null);
        }
    }


}
