/*
 * Binds each TransactionListFragment view field to its view in the inflated layout and clears them
 * on unbind, as the Unbinder kept by the fragment.
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.wang.avi.AVLoadingIndicatorView;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.SwipeRefreshLayoutBottom;
import ir.hi.passenger.R;

import butterknife.internal.Utils;

public class TransactionListFragment_ViewBinding implements Unbinder {
  private TransactionListFragment target;

  /**
   * Every view is required; a missing id or wrong view type makes binding fail here instead of
   * leaving a field null.
   */
  public TransactionListFragment_ViewBinding(TransactionListFragment target, View source) {
    this.target = target;

    target.ab_main_title = Utils.findRequiredViewAsType(source, R.id.ab_main_title, "field 'ab_main_title'", BoldTextView.class);
    // The shared action-bar back button id feeds the transactions_back_btn field, and the
    // home_rotateloading id feeds circularProgressView.
    target.transactions_back_btn = Utils.findRequiredViewAsType(source, R.id.ab_main_back_btn, "field 'transactions_back_btn'", AppCompatImageView.class);
    target.transactiont_recycler = Utils.findRequiredViewAsType(source, R.id.transactiont_recycler, "field 'transactiont_recycler'", RecyclerView.class);
    target.relative_network = Utils.findRequiredViewAsType(source, R.id.relative_network, "field 'relative_network'", LinearLayout.class);
    target.circularProgressView = Utils.findRequiredViewAsType(source, R.id.home_rotateloading, "field 'circularProgressView'", AVLoadingIndicatorView.class);
    target.swipeRefreshLayoutBottom = Utils.findRequiredViewAsType(source, R.id.ft_swipe_bottom_transaction, "field 'swipeRefreshLayoutBottom'", SwipeRefreshLayoutBottom.class);
    target.transactions_empty = Utils.findRequiredViewAsType(source, R.id.transactions_empty, "field 'transactions_empty'", BoldTextView.class);
  }

  /**
   * Clears every bound field, which is why the fragment's callbacks check isAdded or null before
   * touching views; calling unbind twice throws.
   */
  @Override
  public void unbind() {
    TransactionListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ab_main_title = null;
    target.transactions_back_btn = null;
    target.transactiont_recycler = null;
    target.relative_network = null;
    target.circularProgressView = null;
    target.swipeRefreshLayoutBottom = null;
    target.transactions_empty = null;
  }
}
