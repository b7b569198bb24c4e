/*
 * Renders the language choices as bold text rows and tracks which one is chosen. In the default
 * mode a tap moves SelectionState's current index, keeps the old index in previous and notifies
 * both rows, so onBindViewHolder clears the old tick and draws the new one. In singleSelectMode a
 * tap only reports the language code to the listener. getSelectedLanguageCode reads the code at
 * the current index, and each row gets its own view type so that each holder is built for one
 * fixed position.
 */
package ir.lorrilix.passenger.ChangeLanguage;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.hi.passenger.R;

import java.util.ArrayList;

import contract.SelectionListener;
import helpers.AppUtils;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    private ArrayList<LanguageItem> languages;

    boolean singleSelectMode = false;
    SelectionListener listener;// this is only useful in singleSelectMode

    /**
     * current must stay within 0 to languages.size()-1, because getSelectedLanguageCode indexes
     * the list with it directly.
     */
    SelectionState selection;

    public String getSelectedLanguageCode() {
        return languages.get(selection.current).getCode();
    }

    public LanguageAdapter(boolean singleSelectMode, SelectionListener listener, ArrayList<LanguageItem> languages, int currentSelection) {

        this.languages = languages;
        this.listener = listener;
        this.singleSelectMode = singleSelectMode;
        selection = new SelectionState(currentSelection);
        refreshItems();
    }

    /**
     * Builds each row in code: 51dp tall with 15dp side padding, and text aligned right in RTL
     * layouts and left otherwise.
     */
    public final LanguageViewHolder createHolder(ViewGroup parent, int viewType) {

        BoldTextView tpl = new BoldTextView(parent.getContext());
        tpl.setBackgroundResource(R.drawable.change_language_bg);
        tpl.setTextColor(Color.BLACK);
        tpl.setGravity(Gravity.CENTER_VERTICAL | (AppUtils.isRtl() ? Gravity.RIGHT : Gravity.LEFT));
        tpl.setTextSize(TypedValue.COMPLEX_UNIT_PX, App.getInstance().getResources().getDimensionPixelSize(R.dimen.font_14));
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(51.0f));
        tpl.setLayoutParams(lp);
        tpl.setPadding(AppUtils.dpToPx(15), 0, AppUtils.dpToPx(15), 0);
        LanguageViewHolder v = new LanguageViewHolder(tpl, viewType);

        return v;

    }

    /**
     * Notifying previous and current redraws only the two rows whose tick can change; when both
     * indices are equal, the same row is refreshed twice.
     */
    public void refreshItems() {
        notifyItemChanged(selection.previous);
        notifyItemChanged(selection.current);
    }

    @Override
    public void onBindViewHolder(final LanguageViewHolder holder, int position) {
        holder.textView.setText(languages.get(position).getName());
        // In singleSelectMode neither branch runs, so rows show no tick and the LanguageItem
        // selected flags stay as they were.
        if (!singleSelectMode) {
            if (selection.current == position) {
                languages.get(position).setSelected(true);
                try {
                    // The tick goes in the left drawable slot for RTL and in the right slot
                    // otherwise, which puts it at the end of the text in both directions.
                    holder.textView.setCompoundDrawablesWithIntrinsicBounds(AppUtils.isRtl() ?
                                    VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.ic_tick_green, null)
                                    : null,
                            null,
                            AppUtils.isRtl() ? null :
                                    VectorDrawableCompat.create(App.getInstance().getResources(), R.drawable.ic_tick_green, null),
                            null);
                } catch (Exception e) {
                }
            } else {
                languages.get(position).setSelected(false);
                try {
                    holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    /**
     * Returning the position makes each row its own view type, so RecyclerView binds a holder only
     * at the index it was created for, and the position captured in LanguageViewHolder's click
     * listener stays correct.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        public BoldTextView textView;

        public LanguageViewHolder(BoldTextView v, int position) {
            super(v);
            textView = v;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example in the default mode: with current at 0, tapping row 2 sets previous
                    // to 0 and current to 2, and rows 0 and 2 are rebound. In singleSelectMode the
                    // listener is called directly, so it must be non-null.
                    if (singleSelectMode) {
                        listener.onLanguageSelected(languages.get(position).getCode());
                    } else {
                        selection.previous = selection.current;
                        selection.current = position;
                        refreshItems();
                    }
                }
            });

        }
    }

    public class SelectionState {
        public int previous = 0;
        public int current = 0;

        SelectionState(int current) {
            this.current = current;
            this.previous = current;
        }
    }
}
