/*
 * Keeps only the ApiService passed to its constructor and sends no requests of its own.
 */
package api;

import ir.lorrilix.passenger.fragments.TransactionListFragment;
import network.ApiService;
import session.UserSession;

public class TransactionListPresenter {
    ApiService api;

    public TransactionListPresenter(TransactionListFragment fragment, ApiService api, UserSession session) {
        this.api = api;
    }
}
