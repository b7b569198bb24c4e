package adapters;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import ir.hi.passenger.R;
import ir.lorrilix.passenger.dialogs.CancelReasonsDialog;
import ir.lorrilix.passenger.models.LocalizedItem;
import ir.lorrilix.passenger.utils.AppUtils;
import ir.lorrilix.passenger.utils.BoldTextView;

import java.util.ArrayList;

public class ReasonsAdapter extends RecyclerView.Adapter<ReasonsAdapter.ReasonViewHolder> {

    public ArrayList<String> items = new ArrayList<>();
    private ArrayList<LocalizedItem> reasons = new ArrayList<>();
    private final Resources resources;
    private final CancelReasonsDialog dialog;

    public ReasonsAdapter(Resources resources, CancelReasonsDialog dialog) {
        this.resources = resources;
        this.dialog = dialog;
    }

    public void setItems(ArrayList<LocalizedItem> reasons) {
        this.reasons = reasons != null ? reasons : new ArrayList<>();
        this.items = new ArrayList<>();
        notifyDataSetChanged();
    }

    public LocalizedItem getReason(int position) {
        return reasons.get(position);
    }

    public CancelReasonsDialog getDialog() {
        return dialog;
    }

    private boolean isSelected(LocalizedItem reason) {
        return !items.isEmpty() && items.get(0).equals(reason.getId());
    }

    @Override
    public void onBindViewHolder(ReasonViewHolder holder, int position) {
        LocalizedItem reason = reasons.get(position);
        holder.reasonText.setText(reason.getText());
        if (isSelected(reason)) {
            holder.parentLayout.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.bg_option_on, null));
            GradientDrawable shape = (GradientDrawable) holder.parentLayout.getBackground().mutate();
            int color = resources.getColor(R.color.secondaryColor);
            shape.setStroke((int) (resources.getDisplayMetrics().density + 0.5f), color);
            shape.setColor(AppUtils.toFaintColor(color));
            holder.parentLayout.setBackground(shape);
        } else {
            holder.parentLayout.setBackgroundResource(R.drawable.message_box_row_bg);
        }
    }

    @Override
    public ReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cancel_travel_row, parent, false);
        return new ReasonViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    public class ReasonViewHolder extends RecyclerView.ViewHolder {

        final BoldTextView reasonText;
        final LinearLayout parentLayout;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            reasonText = itemView.findViewById(R.id.cancel_row_reason);
            parentLayout = itemView.findViewById(R.id.cancel_travel_parent);
            itemView.setOnClickListener(this::toggleSelection);
        }

        private void toggleSelection(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            LocalizedItem reason = reasons.get(position);
            ArrayList<String> selection = new ArrayList<>();
            if (!isSelected(reason)) {
                selection.add(reason.getId());
                selection.add(reason.getText());
            }
            items = selection;
            notifyDataSetChanged();
        }
    }
}
