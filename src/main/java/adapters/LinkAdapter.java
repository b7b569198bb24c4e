/*
 * Shows a row of icons, one per InfoBanner, and opens the banner's address in a view intent when
 * an icon is tapped. Each icon is an image view built in code, and Picasso fills it from
 * App.socketUrl plus the banner's logo path. getItemViewType returns the position, so the viewType
 * passed through createHolder into IconViewHolder is the item index, and the click listener uses
 * it to pick the banner. If no installed app can open the address, a message is shown instead.
 */
package adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import androidx.core.content.ContextCompat;
import helpers.AppUtils;
import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.models.InfoBanner;
import ir.hi.passenger.R;

import java.util.ArrayList;

public class LinkAdapter extends RecyclerView.Adapter<LinkAdapter.IconViewHolder> {

    private DrawerActivity activity;
    private ArrayList<InfoBanner> items;
    /**
     * May be null, in which case onBindViewHolder loads nothing and the icon stays empty.
     */
    private final Picasso picasso;

    public LinkAdapter(DrawerActivity activity, ArrayList<InfoBanner> items, Picasso picasso) {
        this.activity = activity;
        this.items = items;
        this.picasso = picasso;
    }

    /**
     * Builds the row view in code with no layout file; the cast in IconViewHolder needs this view
     * to be an AppCompatImageView.
     */
    public final IconViewHolder createHolder(final ViewGroup parent, int viewType) {

        final AppCompatImageView imgView = new AppCompatImageView(parent.getContext());
        // A square of dpToPx(48) on each side, with dpToPx(8) padding on all four sides taken from
        // the space left for the image.
        imgView.setLayoutParams(new RecyclerView.LayoutParams(AppUtils.dpToPx(48), AppUtils.dpToPx(48)));
        imgView.setPadding(AppUtils.dpToPx(8), AppUtils.dpToPx(8), AppUtils.dpToPx(8), AppUtils.dpToPx(8));
        DisplayMetrics displayMetrics = new DisplayMetrics();

        return new IconViewHolder(imgView, viewType);
    }

    @Override
    public void onBindViewHolder(final IconViewHolder holder, final int position) {
        if (picasso != null) {
            // fit plus centerCrop scales the image to the view bounds and crops the overflow;
            // RGB_565 uses 2 bytes per pixel instead of 4 and drops transparency; ic_http shows
            // until the load finishes.
            picasso.load(App.socketUrl + "/" + items.get(position).getLogo())
                    .fit()
                    .centerCrop()
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(ContextCompat.getDrawable(activity, R.drawable.ic_http))
                    .into(holder.icon);
        }
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType here is the adapter position, because getItemViewType returns it.
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Giving every position its own type means a holder is never reused for another position,
        // so the viewType captured by the click listener always matches its item.
        return position;
    }

    public class IconViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView icon;

        public IconViewHolder(View itemView, final int viewType) {
            super(itemView);
            this.icon = (AppCompatImageView) itemView;

            this.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // viewType is the item index; the action string is the same as
                        // Intent.ACTION_VIEW, and the address is parsed as a URI.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(items.get(viewType).getAddress()));
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        App.getInstance().showMessage(activity.getString(R.string.software_not_found_txt), activity);
                    }
                }
            });
        }

    }
}
