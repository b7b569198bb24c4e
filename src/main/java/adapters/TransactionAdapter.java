/*
 * Lists wallet transactions page by page. Building an adapter starts a TransactionLoader with
 * itself, 15 and the page number. addTransaction appends rows, and onLoadComplete ends paging,
 * each reporting back to the fragment. The list is static, so every adapter instance shares it:
 * page 1 clears it and later pages add to what earlier adapters gathered. Each row shows the date,
 * the description and a signed amount whose colors follow the turnover type.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import helpers.AppUtils;
import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.TransactionListFragment;
import ir.lorrilix.passenger.models.TransactionList;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.hi.passenger.R;
import loaders.TransactionLoader;

import java.util.ArrayList;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {

    /**
     * Holds the transaction bound most recently; it is overwritten on every bind.
     */
    private TransactionList.Transaction current;
    private TransactionListFragment fragment;
    /**
     * Static, so its contents outlive any one adapter and are seen by the next one created.
     */
    private static ArrayList<TransactionList.Transaction> transactions = new ArrayList<>();

    public TransactionAdapter(TransactionListFragment fragment, int page) {

        this.fragment = fragment;
        // Only page 1 starts from an empty list; any other page keeps the rows already loaded.
        if (page == 1) transactions.clear();
        new TransactionLoader(fragment, this, 15, page);
    }

    /**
     * Adds only while the fragment is attached (getActivity non-null), otherwise the transaction
     * is dropped. onRefreshDone runs after each single add, and this method itself sends no notify
     * call.
     */
    public void addTransaction(TransactionList.Transaction transaction) {
        if (fragment.getActivity() != null) {
            if (fragment.getActivity() != null) {
                transactions.add(transaction);
                fragment.onRefreshDone();
            }
        }
    }

    /**
     * Because the list is shared across pages, an empty state appears only when no page produced
     * any row. Otherwise the endOfList message is shown. onAllPagesLoaded runs in both cases, and
     * the cast needs the host activity to be a DrawerActivity.
     */
    public void onLoadComplete() {
        if (fragment.getActivity() != null) {
            if (transactions.isEmpty()) {
                fragment.showEmptyState();
                fragment.onAllPagesLoaded();
            } else {
                App.getInstance().showMessage(AppUtils.getString(R.string.endOfList), (DrawerActivity) fragment.getActivity());
                fragment.onAllPagesLoaded();
            }
        }
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_list_row, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, int position) {
        current = transactions.get(position);

        holder.date.setText(current.getFullDate());
        holder.description.setText(current.getDescription());

        // Only "increase", in any letter case, gets a plus sign and the credit colors; every other
        // turnover type is shown as a deduction. getTurnoverType must not return null.
        if (current.getTurnoverType().equalsIgnoreCase("increase")) {
            holder.walletText.setText("+ " + current.getAmount() + " تومان");
            holder.walletText.setTextColor(App.getAppContext().getResources().getColor(R.color.increaseCreditColor));
            holder.creditIcon.setBackgroundColor(App.getAppContext().getResources().getColor(R.color.successColor));
        } else {
            holder.walletText.setText("- " + current.getAmount() + " تومان");
            holder.walletText.setTextColor(App.getAppContext().getResources().getColor(R.color.decreaseCreditColor));
            holder.creditIcon.setBackgroundColor(App.getAppContext().getResources().getColor(R.color.unsuccessColor));
        }

    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        private final BoldTextView date;
        private final BoldTextView walletText;
        private final BoldTextView description;
        private final View creditIcon;

        TransactionViewHolder(View view) {
            super(view);
            date = view.findViewById(R.id.row_transaction_date);
            walletText = view.findViewById(R.id.row_transaction_wallet_description);
            description = view.findViewById(R.id.row_transaction_description);
            creditIcon = view.findViewById(R.id.row_transaction_credit_image);
        }
    }
}
