/*
 * Lists City rows and lets the user pick one. The selected state lives on the City objects through
 * setSelected, not in the adapter. A click clears every flag, marks the clicked City, and redraws
 * the clicked row and the previously selected row. Binding a selected row records it as
 * selectedItem, which getSelectedItem returns.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.lorrilix.passenger.models.City;
import ir.hi.passenger.R;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {

    /**
     * Adapter position of the last clicked row, -1 before any click.
     */
    private int selectedPosition = -1;
    /**
     * Copied from selectedPosition whenever a selected row is bound, so it holds the row to redraw
     * as unselected after the next click.
     */
    private int previousPosition = -1;
    private int layoutId;
    private ArrayList<City> items;
    /**
     * Null until a selected row has been bound; setItems does not reset it.
     */
    private City selectedItem;
    private Context context;

    public SearchAdapter(Context context, int layoutId, ArrayList<City> items) {
        this.layoutId = layoutId;
        this.context = context;
        this.items = items;
    }

    /**
     * Only changes the flags; rows are redrawn by the notify calls in onRowClick.
     */
    private void clearSelection() {
        for (City item : items) {
            item.setSelected(false);
        }
    }

    /**
     * The two position fields keep their old values after the list is replaced.
     */
    public void setItems(ArrayList<City> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public City getSelectedItem() {
        return selectedItem;
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {

        City item = items.get(position);

        holder.addressText.setText(item.getName());
        if (item.isSelected()) {
            // remember the selected row so the next click can refresh it
            previousPosition = selectedPosition;
            // Selected rows get the drawable background, all others plain white.
            holder.container.setBackgroundResource(R.drawable.cancel_dialog_row_bg_enable);
            selectedItem = item;
        } else {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items != null ? items.size() : 0;
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout container;
        private TextView addressText;

        public SearchViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.search_row_container);
            addressText = itemView.findViewById(R.id.search_row_address);

            itemView.setOnClickListener(v -> onRowClick(v));
        }

        private void onRowClick(View v) {

            // Clearing every flag first keeps at most one City selected. Example: row 3 is
            // selected, so its bind set previousPosition to 3; a click on row 5 marks 5 and
            // redraws rows 5 and 3, and row 3 rebinds white.
            clearSelection();

            selectedPosition = getAdapterPosition();

            City item = items.get(selectedPosition);
            item.setSelected(true);

            notifyItemChanged(selectedPosition);
            notifyItemChanged(previousPosition);
        }
    }
}
