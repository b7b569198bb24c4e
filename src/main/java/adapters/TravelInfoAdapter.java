/*
 * Shows travel option items as centered bold labels built in code, each with an icon that Picasso
 * loads asynchronously and places above the text. The label reads the item's data text when it has
 * one, otherwise its title. Each label keeps its Picasso Target in its view tag. A rebind of the
 * recycled view can then cancel the earlier request before starting a new one. The list comes only
 * from setItems.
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
import ir.lorrilix.passenger.fragments.TravelInfoFragment;
import ir.lorrilix.passenger.models.TravelOptionItem;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.hi.passenger.R;

import java.util.ArrayList;

public class TravelInfoAdapter extends RecyclerView.Adapter<TravelInfoAdapter.LabelViewHolder> {

    /**
     * Null until setItems is called; getItemCount gives 0 while it is null.
     */
    private ArrayList<TravelOptionItem> items;
    private TravelInfoFragment fragment;
    /**
     * Used without a null check in onBindViewHolder, so it must be non-null.
     */
    private Picasso picasso;
    private Resources resources;

    public TravelInfoAdapter(TravelInfoFragment fragment, Picasso picasso, Resources resources) {
        this.fragment = fragment;
        this.picasso = picasso;
        this.resources = resources;
    }

    public void setItems(ArrayList<TravelOptionItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final LabelViewHolder holder, int position) {
        final TravelOptionItem item = items.get(position);

        // isEmpty is true for null as well as "", and in both cases the title is shown.
        if (TextUtils.isEmpty(item.getDataText())) {
            holder.label.setText(item.getTitle());
        } else {
            holder.label.setText(item.getDataText());
        }

        // A recycled label may still have a request in flight for its earlier item; cancelling it
        // stops that bitmap from landing on this row.
        if (holder.label.getTag() instanceof Target) {
            picasso.cancelRequest((Target) holder.label.getTag());
        }
        // Clears the old icon so the row shows none until the new bitmap arrives; it also shows
        // none if the load fails, since onBitmapFailed does nothing.
        holder.label.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // the loaded icon is shown above the label text
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                holder.label.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        new BitmapDrawable(App.getInstance().getResources(), bitmap),
                        null,
                        null);

                // Replaces the dpToPx(5) padding set in onCreateViewHolder once an icon is shown.
                holder.label.setCompoundDrawablePadding(AppUtils.dpToPx(10));
            }

            @Override
            public void onPrepareLoad(Drawable errorDrawable) {

            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }
        };

        // Picasso holds a Target only weakly, so the tag also keeps this anonymous Target
        // reachable until the bitmap is delivered.
        holder.label.setTag(target);
        picasso.load(App.socketUrl + "/" + item.getIconPath()).into(target);
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The label's context is the fragment's drawer activity, and its size wraps its content.
        BoldTextView labelView = new BoldTextView(fragment.getDrawerActivity());
        labelView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        labelView.setGravity(Gravity.CENTER);
        labelView.setTextColor(androidx.core.content.ContextCompat.getColor(fragment.getDrawerActivity(), R.color.options_item));
        // getDimension already returns pixels, so the size is set in pixel units to avoid scaling
        // it a second time.
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.font_14));
        labelView.setPadding(AppUtils.dpToPx(5), AppUtils.dpToPx(10), AppUtils.dpToPx(5), AppUtils.dpToPx(10));
        labelView.setCompoundDrawablePadding(AppUtils.dpToPx(5));
        labelView.setBold(true);

        return new LabelViewHolder(labelView);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class LabelViewHolder extends RecyclerView.ViewHolder {

        private BoldTextView label;

        public LabelViewHolder(View itemView) {
            super(itemView);
            // The cast requires every item view to be the BoldTextView built in
            // onCreateViewHolder.
            this.label = (BoldTextView) itemView;
        }

    }
}
