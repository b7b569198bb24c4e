/*
 * Shows travel option items as centered bold labels, each with an icon fetched over the network
 * and drawn above its text. Rows are single BoldTextViews built in code rather than inflated from
 * a layout. Items arrive only through setItems; until then the adapter reports no rows. On each
 * bind the holder's earlier Picasso target is cancelled and the old icon cleared before a new load
 * starts, so a recycled row never shows the icon of the item it held before.
 */
package adapters;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import helpers.AppUtils;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragment;
import ir.lorrilix.passenger.models.TravelOptionItem;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.hi.passenger.R;

import java.util.ArrayList;
import java.util.List;

public class LabelIconAdapter extends RecyclerView.Adapter<LabelIconAdapter.LabelViewHolder> {

    /**
     * Used only to get the drawer activity as the context for styling newly created rows.
     */
    private ScheduledTravelInfoFragment fragment;
    private Picasso imageLoader;
    private Resources resources;
    private List<TravelOptionItem> items;

    public LabelIconAdapter(ScheduledTravelInfoFragment infoFragment, Picasso imageLoader, Resources resources) {
        this.fragment = infoFragment;
        this.resources = resources;
        this.imageLoader = imageLoader;
    }

    /**
     * Replaces the whole list and redraws every row; the list is stored as given.
     */
    public void setItems(ArrayList<TravelOptionItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(LabelViewHolder holder, int position) {
        TravelOptionItem item = items.get(position);
        // An item with a non-empty data text shows that text; otherwise its title is shown, e.g.
        // an empty data text and title "A" gives "A".
        if (TextUtils.isEmpty(item.getDataText())) {
            holder.labelView.setText(item.getTitle());
        } else {
            holder.labelView.setText(item.getDataText());
        }
        // Stops a load still running for the item this recycled row showed before, so its bitmap
        // cannot land on the new item.
        if (holder.target != null) {
            imageLoader.cancelRequest(holder.target);
        }
        // Clears the previous icon so the row shows no stale image while loading, and stays plain
        // if the load fails, since onBitmapFailed does nothing.
        holder.labelView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Keeping the target in the holder keeps it referenced for the whole load and lets the
        // next bind cancel it.
        holder.target = new Target() {
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Places the icon above the text and widens the gap to 10dp from the 5dp set when
                // the row was created.
                holder.labelView.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(App.getInstance().getResources(), bitmap), null, null);
                holder.labelView.setCompoundDrawablePadding(AppUtils.dpToPx(10));
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }
        };
        // The icon URL is the app's socket base URL, a slash, then the item's icon path.
        imageLoader.load(App.socketUrl+"/"+item.getIconPath())
                .into(holder.target);


    }

    @Override
    public LabelIconAdapter.LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BoldTextView labelView = new BoldTextView(fragment.getDrawerActivity());
        labelView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        labelView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        labelView.setTextColor(androidx.core.content.ContextCompat.getColor(fragment.getDrawerActivity(), R.color.options_item));
        // getDimension already returns pixels, so the size is set in PX units to avoid scaling it
        // a second time.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.font_14));
        labelView.setPadding(AppUtils.dpToPx(5), AppUtils.dpToPx(10), AppUtils.dpToPx(5), AppUtils.dpToPx(10));
        labelView.setCompoundDrawablePadding(AppUtils.dpToPx(5));
        labelView.setBold(true);
        LabelIconAdapter.LabelViewHolder labelViewHolder = new LabelIconAdapter.LabelViewHolder(labelView);
        return labelViewHolder;
    }


    @Override
    public int getItemCount() {
        // Zero rows until setItems has supplied a list.
        return items != null ? items.size() : 0;
    }

    public class LabelViewHolder extends RecyclerView.ViewHolder {
        private BoldTextView labelView;
        /**
         * The Picasso load currently feeding this row's icon, or null before the first bind.
         */
        private Target target;

        public LabelViewHolder(View itemView) {
            super(itemView);
            labelView = (BoldTextView) itemView;
        }
    }


}
