/*
 * Builds TransactionListPresenter objects for the TransactionListFragment passed to the
 * constructor.
 */
package injection.modules;

import api.TransactionListPresenter;
import ir.lorrilix.passenger.fragments.TransactionListFragment;
import network.ApiService;
import session.UserSession;

public class TransactionListFragmentModule {
    private final TransactionListFragment fragment;

    public TransactionListFragmentModule(TransactionListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Creates a new presenter on each call from the stored fragment, the ApiService and the
     * UserSession.
     */
    TransactionListPresenter providePresenter(ApiService apiService, UserSession userSession) {
        return new TransactionListPresenter(fragment, apiService, userSession);
    }
}
