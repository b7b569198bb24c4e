/*
 * Shows travel options as tiles with a network icon and a title, highlighting the selected ones. A
 * tap does not change selection itself: the holder asks the listener to select or remove the
 * option, and the tile changes only when updateOption is later called with the result. One
 * selectionPending flag, shared by all rows, ignores further taps until updateOption runs or the
 * list dialog is dismissed. originalValues keeps each option's starting title so a deselected
 * option gets it back after a chosen value replaced it.
 */
package adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import ir.lorrilix.passenger.Controllers.OptionsController;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.DialogRegistry;
import ir.lorrilix.passenger.models.OptionItem;
import ir.lorrilix.passenger.models.TravelOption;
import ir.lorrilix.passenger.utils.AppUtils;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.hi.passenger.R;

import java.util.HashMap;
import java.util.List;

public class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.OptionViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first row is created;
     * binding and click handling depend on it.
     */
    private Context context;
    private Picasso imageLoader;
    private OptionSelectionListener listener;
    private List<TravelOption> options;
    /**
     * True from a handled tap until updateOption or dialog dismissal clears it; while true, taps
     * on any row are ignored.
     */
    private boolean selectionPending = false;
    /**
     * Maps option id to the title it had at construction; a repeated id keeps the later option's
     * title.
     */
    private HashMap<String, String> originalValues = new HashMap<>();

    public OptionsAdapter(Picasso imageLoader, Resources resources, OptionsController listener, List<TravelOption> options) {
        this.imageLoader = imageLoader;
        this.listener = listener;
        this.options = options;
        for (TravelOption option : options) {
            // Titles are captured here, before updateOption or restoreSelections can rewrite them.
            originalValues.put(option.getOptionId(), option.getTitle());
        }

    }


    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        TravelOption item = options.get(position);
        holder.titleView.setText(item.getTitle());

        // The placeholder shows until the icon from the socket base URL arrives, and stays if
        // loading fails.
        imageLoader.load(App.socketUrl + "/" + item.getIconPath())
                .placeholder(R.drawable.bg_options_default)
                .into(holder.iconView);

        // The selected background must be a GradientDrawable for the cast below; it then gets a
        // 1dp stroke in the secondary color and a faint fill of the same color.
        if (item.isSelected()) {
            holder.containerView.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.bg_option_on));
            GradientDrawable drawable = (GradientDrawable) holder.containerView.getBackground();
            drawable.setStroke(helpers.AppUtils.dpToPx(1), context.getResources().getColor(R.color.secondaryColor));
            drawable.setColor(AppUtils.toFaintColor(context.getResources().getColor(R.color.secondaryColor)));
            holder.containerView.setBackground(drawable);
        } else {
            // Setting the off background on every bind undoes the highlight a recycled tile may
            // carry.
            holder.containerView.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.bg_option_off));
        }
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.option_row, parent, false);
        return new OptionViewHolder(view);
    }

    /**
     * The value from getPrice serves as the row index, e.g. selected true with price 2 and text
     * "X" marks option 2 selected and titles it "X". Either branch ends the pending selection.
     */
    public void updateOption(boolean selected, OptionItem item) {
        int priority = item.getPrice();
        selectionPending = false;
        if (selected) {
            options.get(priority).setSelected(true);
            options.get(priority).setTitle(item.getText());
        } else {
            // Restore the option's original title when it is deselected
            options.get(priority).setSelected(false);
            // Looks the title up by the item's id; an id not seen at construction yields a null
            // title.
            options.get(priority).setTitle(originalValues.get(item.getId()));
        }
        // Only the changed tile is redrawn.
        notifyItemChanged(priority);
    }


    /**
     * Receives select and remove requests; the adapter waits for updateOption to show their
     * outcome.
     */
    public interface OptionSelectionListener {
        void onOptionSelected(OptionItem optionItem);

        void onOptionRemoved(OptionItem optionItem);
    }

    @Override
    public int getItemCount() {
        return options != null ? options.size() : 0;
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private BoldTextView titleView;
        private AppCompatImageView iconView;
        private FrameLayout containerView;

        public OptionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.optionTitle);
            iconView = itemView.findViewById(R.id.optionIcon);
            containerView = itemView.findViewById(R.id.optionParent);
            containerView.setOnClickListener(this);
        }

        /**
         * Toggles by request: a selected option asks for removal, an unselected one for selection,
         * both carrying the original title rather than the current one.
         */
        private void handleBooleanClick(TravelOption travelOption, int priority) {
            if (travelOption.isSelected()) {
                listener.onOptionRemoved(new OptionItem(travelOption.getOptionId(),
                        originalValues.get(travelOption.getOptionId()),
                        priority));
            } else {
                listener.onOptionSelected(new OptionItem(travelOption.getOptionId()
                        , originalValues.get(travelOption.getOptionId()),
                        priority));

            }
        }

        /**
         * When offline it shows the server error toast and returns false, so onClick neither sets
         * the pending flag nor acts.
         */
        private boolean checkConnection() {
            if (!AppUtils.isNetworkConnected(context)) {
                AppUtils.showShortToast(helpers.AppUtils.getString(R.string.err_server));
                return false;
            }
            return true;
        }

        /**
         * selection indexes the option's values; the chosen value's text and id are stored on the
         * option before the listener is told.
         */
        private void applyListChoice(TravelOption travelOption, int priority, int selection) {
            travelOption.setPriority(priority);
            travelOption.setDataText(travelOption.getValues().get(selection).getText());
            travelOption.setDataId(travelOption.getValues().get(selection).getValueId());

            listener.onOptionSelected(new OptionItem(travelOption.getOptionId()
                    , travelOption.getValues().get(selection).getValueId(),
                    travelOption.getValues().get(selection).getText(),
                    priority));
        }

        /**
         * Dismissal happens whether a value was chosen or the dialog was cancelled, so either way
         * taps are accepted again.
         */
        private void onDialogDismissed(DialogInterface dialog) {
            selectionPending = false;
        }

        private void openListDialog(TravelOption travelOption, int priority) {
            // An already selected list option is removed on tap without opening the dialog.
            if (travelOption.isSelected()) {
                listener.onOptionRemoved(new OptionItem(travelOption.getOptionId(),
                        originalValues.get(travelOption.getOptionId()),
                        priority
                ));
            } else {
                // The holder is captured so the dialog's callback applies the choice through this
                // row's handlers.
                OptionViewHolder holder = this;
                Dialog materialDialog = new DialogRegistry(context,
                        travelOption,
                        selection -> holder.applyListChoice(travelOption, priority, selection));
                materialDialog.setOnDismissListener(dialog -> onDialogDismissed(dialog));
                materialDialog.show();
            }
        }

        @Override
        public void onClick(View v) {
            // The connection is checked first, so the offline toast appears even while a selection
            // is pending.
            if (checkConnection() && !selectionPending) {
                selectionPending = true;
                // The row position serves both as the index into options and as the priority sent
                // with the request.
                int priority = getAdapterPosition();
                TravelOption travelOption = options.get(priority);
                if (travelOption.getType().equals("boolean")) {
                    handleBooleanClick(travelOption, priority);
                } else if (travelOption.getType().equals("list")) {
                    openListDialog(travelOption, priority);
                }
            }
        }
    }


    /**
     * Marks every option whose id appears in selectedOptions as selected and, when the saved text
     * is non-empty, uses it as the title. Options not listed keep their current state, and a list
     * with no matches changes nothing.
     */
    public void restoreSelections(List<OptionItem> selectedOptions) {
        for (int i = 0; i < options.size(); i++) {
            for (OptionItem option : selectedOptions) {
                if (options.get(i).getOptionId().equals(option.getId())) {
                    options.get(i).setSelected(true);
                    if (!TextUtils.isEmpty(option.getText()))
                        options.get(i).setTitle(option.getText());
                }
            }
        }
        // The whole list is redrawn since any number of rows may have changed.
        notifyDataSetChanged();

    }
}
