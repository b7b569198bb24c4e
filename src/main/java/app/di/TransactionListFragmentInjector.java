/*
 * Declares the single injection entry point for a TransactionListFragment.
 */
package app.di;

import ir.lorrilix.passenger.fragments.TransactionListFragment;

public interface TransactionListFragmentInjector {
  void inject(TransactionListFragment fragment);
}
