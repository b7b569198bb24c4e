/*
 * Shows the cancel reasons as a multi-select list. A tap on a row toggles that reason's id and
 * text in two lists the caller reads back through the getters, then redraws every row. Binding
 * paints selected rows with a secondary-color outline and faint fill, and all other rows with the
 * plain row background.
 */
package adapters;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import ir.lorrilix.passenger.models.RatingRecord;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.hi.passenger.R;

import java.util.ArrayList;

import androidx.core.content.res.ResourcesCompat;
import helpers.AppUtils;

public class CancelReasonAdapter extends RecyclerView.Adapter<CancelReasonAdapter.ReasonViewHolder> {

    ArrayList<RatingRecord> reasons;
    private Resources resources;
    /**
     * Kept in step with selectedIds. Each toggle adds or removes the same reason's id here and its
     * text in selectedTitles, so both lists hold entries for the same reasons.
     */
    ArrayList selectedIds = new ArrayList();
    ArrayList selectedTitles = new ArrayList();

    public CancelReasonAdapter(ArrayList<RatingRecord> reasons, int selectedItem, Resources resources) {
        this.reasons = reasons;
        this.resources = resources;
    }


    public ArrayList getSelectedIds() {
        return selectedIds;
    }

    public ArrayList getSelectedTitles() {
        return selectedTitles;
    }

    @Override
    public void onBindViewHolder(ReasonViewHolder holder, int i) {
        holder.reasonText.setText(reasons.get(i).getText());
        // Membership is tested with equals on the reason's id. The bg_option_on drawable must be a
        // GradientDrawable for the cast below to work. It gets a 1dp secondary-color stroke and a
        // faint fill made from that same color.
        if (selectedIds.contains((reasons.get(i).getId()))) {
            holder.parentLayout.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.bg_option_on, null));
            GradientDrawable shape = (GradientDrawable) holder.parentLayout.getBackground();
            shape.setStroke(AppUtils.dpToPx(1), resources.getColor(R.color.secondaryColor));
            shape.setColor(ir.lorrilix.passenger.utils.AppUtils.toFaintColor(resources.getColor(R.color.secondaryColor)));
            holder.parentLayout.setBackground(shape);

        } else {
            // The else branch is needed because holders are recycled. Without it, a reused row
            // would keep a selected background from an earlier binding.
            holder.parentLayout.setBackgroundResource(R.drawable.message_box_row_bg);
        }
    }

    @Override
    public ReasonViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cancel_travel_row, parent, false);
        return new ReasonViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return reasons != null ? reasons.size() : 0;
    }


    public class ReasonViewHolder extends RecyclerView.ViewHolder {

        BoldTextView reasonText;
        final LinearLayout parentLayout;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            reasonText = itemView.findViewById(R.id.cancel_row_reason);
            parentLayout = itemView.findViewById(R.id.cancel_travel_parent);
            itemView.setOnClickListener(view -> toggleSelection(view));
        }

        private void toggleSelection(View v) {
            // The row's current adapter position is looked up on every access. A reason whose id
            // is absent is added; an id already present is removed from both lists.
            if (!selectedIds.contains(reasons.get(getAdapterPosition()).getId())) {
                selectedIds.add(reasons.get(getAdapterPosition()).getId());
                selectedTitles.add(reasons.get(getAdapterPosition()).getText());
            } else {
                selectedIds.remove(reasons.get(getAdapterPosition()).getId());
                selectedTitles.remove(reasons.get(getAdapterPosition()).getText());
            }
            // Rebinding every row lets onBindViewHolder redraw the tapped row's background from
            // the updated selectedIds.
            CancelReasonAdapter.this.notifyDataSetChanged();

        }
    }
}
