/*
 * Shows saved favorite addresses with their place names, each row having a remove button. The item
 * list is a static field shared by every adapter instance, and it is cleared when an adapter is
 * built. Items arrive through addFavorite or addFavoriteItem. A row tap while the fragment came
 * from search returns the address and coordinates to the drawer activity as result 4 and finishes
 * it. The remove button opens a confirmation dialog. Confirming asks fragment.dataSource to delete
 * the item and, on success, drops it from the list and redraws.
 */
package adapters;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;


import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.FavoriteListFragment;
import ir.lorrilix.passenger.utils.AddressItem;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.hi.passenger.R;

import java.util.ArrayList;

import network.ResponseCallback;
import presenters.FavoritesPresenter;
import helpers.AppUtils;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.FavoritesViewHolder> {

    /**
     * Static, so all instances share one list. Each new adapter clears it in its constructor,
     * discarding items added through any earlier instance.
     */
    private static ArrayList<AddressItem> favorites = new ArrayList<>();
    private FavoriteListFragment fragment;
    private MainActivity activity;
    private AddressItem currentItem;

    public FavoritesAdapter(FavoriteListFragment fragment) {
        this.fragment = fragment;
        favorites.clear();
        // The presenter gets both the fragment and this adapter; the adapter keeps no reference to
        // it.
        new FavoritesPresenter(this.fragment ,this);
    }


    /**
     * Builds the item from raw values, redraws the list at once and tells the fragment to set its
     * empty view visible.
     */
    public void addFavorite(String id, double lat, double lon, String address, String placeName) {
        AddressItem item = new AddressItem(address, lat, lon, id, placeName);
        favorites.add(item);
        notifyDataSetChanged();
        if (fragment != null)
            fragment.setEmptyVisible(true);
    }

    /**
     * Adds without notifying the adapter. When the fragment is attached to an activity,
     * fragment.onRefreshDone is called after the add; otherwise the item is just stored.
     */
    public void addFavoriteItem(AddressItem item) {
        if (fragment != null && fragment.getActivity() != null) {
            favorites.add(item);
            fragment.onRefreshDone();

        } else {
            favorites.add(item);
        }
    }


    /**
     * Does nothing while the fragment is detached. Otherwise it shows the content, or a not-found
     * message if the list is empty. For that message the fragment's activity must be a
     * DrawerActivity because of the cast.
     */
    public void checkEmpty() {
        if (fragment != null && fragment.getActivity() != null) {
            if (!favorites.isEmpty())
                fragment.showContent();
            else
                App.getInstance().showMessage(fragment.getString(R.string.favorite_not_found_toast_txt), (DrawerActivity) fragment.getActivity());
        }
    }

    @Override
    public void onBindViewHolder(FavoritesViewHolder holder, int position) {
        // Overwritten on every bind, so it holds the last bound row, not a tapped or selected one.
        currentItem = favorites.get(position);
        holder.addressText.setText(currentItem.address);
        holder.placeNameText.setText(currentItem.placeName);
    }

    @Override
    public FavoritesAdapter.FavoritesViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.favorite_list_row, parent, false);
        return new FavoritesAdapter.FavoritesViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return favorites.size();
    }

    public class FavoritesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final BoldTextView addressText;
        private final BoldTextView placeNameText;
        private AppCompatImageView removeButton;

        FavoritesViewHolder(View v) {
            super(v);
            addressText = (BoldTextView) v.findViewById(R.id.favorite_list_row_address_txt);
            placeNameText = (BoldTextView) v.findViewById(R.id.favorite_list_row_place_name);
            removeButton = (AppCompatImageView) v.findViewById(R.id.favorite_list_row_remove_btn_img);
            v.setOnClickListener(this);
            removeButton.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // The row and its remove button share this listener, and the view id tells them apart.
            // A row tap outside search mode does nothing.
            if (view.getId() == R.id.favorite_list_row_remove_btn_img) {
                showRemoveDialog(getAdapterPosition());
            } else if (fragment != null && fragment.fromSearch) {
                Intent intent = new Intent();
                intent.putExtra("address", favorites.get(getAdapterPosition()).address);
                intent.putExtra("place_lat", favorites.get(getAdapterPosition()).lat);
                // The longitude goes under the key "place_lan", next to "place_lat" for latitude.
                intent.putExtra("place_lan", favorites.get(getAdapterPosition()).lon);
                intent.putExtra("place_id", favorites.get(getAdapterPosition()).poiId);
                intent.putExtra("fav_place_name", favorites.get(getAdapterPosition()).placeName);

                // Result code 4 carries the chosen favorite back, and finishing the drawer
                // activity delivers it to the caller.
                fragment.drawerActivity.setResult(4, intent);
                fragment.drawerActivity.finish();
            }
        }

        private void showRemoveDialog(final int position) {
            // The dialog uses the fragment's context with no title bar and a transparent window
            // background. Its title is set twice, and the remove_favorite_item_dialog_title text
            // set later is the one shown.
            final Dialog dialog = new Dialog(fragment.getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
            dialog.setContentView(R.layout.question_travel_dialog);
            dialog.setCancelable(true);
            TextView message = (TextView) dialog.findViewById(R.id.qtd_message_txt);
            TextView title = (TextView) dialog.findViewById(R.id.qtd_title);
            title.setText(AppUtils.getDialogTitle());
            FrameLayout okButton = (FrameLayout) dialog.findViewById(R.id.qtd_ok);
            FrameLayout cancelButton = (FrameLayout) dialog.findViewById(R.id.qtd_cancel);
            message.setText(R.string.agree_dialog_description);
            title.setText(R.string.remove_favorite_item_dialog_title);

            okButton.setOnClickListener(view1 -> {
                onConfirmRemove(position, dialog, view1);
            });

            cancelButton.setOnClickListener(view12 -> {
                dismissDialog(dialog, view12);
            });
            dialog.show();

        }

        private void dismissDialog(Dialog dialog, View view12) {
            dialog.dismiss();
        }

        /**
         * The position is fixed when the dialog opens. The item is resolved from it before the
         * request, and on success it is removed by object, not by index. The dialog closes right
         * after the request is sent or the offline message is shown, without waiting for the
         * server reply.
         */
        private void onConfirmRemove(final int position, Dialog dialog, View view) {
            if (App.getInstance().getNetworkHelper().isConnected()) {
                final AddressItem removedItem = favorites.get(position);
                fragment.dataSource.removeFavorite(removedItem.poiId, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object... args) {

                        favorites.remove(removedItem);
                        FavoritesAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String error) {
                        // On failure the list stays unchanged, and the server's error text is
                        // shown.
                        App.getInstance().showMessage(error, fragment.getActivity());
                    }
                });

            } else
                App.getInstance().showMessage(fragment.getString(R.string.not_connected_toast_txt), fragment.getActivity());
            dialog.dismiss();
        }
    }

}
