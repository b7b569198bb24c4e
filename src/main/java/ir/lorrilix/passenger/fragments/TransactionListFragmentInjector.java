package ir.lorrilix.passenger.fragments;

import network.ApiService;

import session.UserSession;

import api.TransactionListPresenter;

/**
 * Sets the injected dependencies of {@link TransactionListFragment}.
 */
public final class TransactionListFragmentInjector {

  public static void setFirstHolder(TransactionListFragment fragment, ApiService instance) {
    // Each setter writes one package-visible field of the fragment directly. The method names do
    // not match the field names.
    fragment.transactionController = instance;
  }

  public static void setDrawerHolder(TransactionListFragment fragment, UserSession instance) {
    fragment.transactionModel = instance;
  }

  public static void setThirdHolder(TransactionListFragment fragment,
      TransactionListPresenter instance) {
    fragment.transactionViewModel = instance;
  }
}
