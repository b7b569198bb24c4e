package loaders;

import com.google.gson.JsonObject;

import adapters.TransactionAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.TransactionListFragment;
import ir.lorrilix.passenger.models.TransactionList;
import network.ApiService;
import session.UserSession;

/**
 * Observer for one page of the transaction list. The constructor sends the request, so creating an
 * instance is what starts loading.
 */
public class TransactionLoader extends DisposableObserver<TransactionList> {

    private final TransactionListFragment fragment;
    private final TransactionAdapter adapter;

    public TransactionLoader(TransactionListFragment fragment, TransactionAdapter adapter, int perPage, int page) {
        this(fragment, adapter, perPage, page, App.getInstance().getRepository(), App.getInstance().getSessionManager());
    }

    /**
     * The body carries the session's customer id and token plus the page and page size. Results
     * arrive on the main thread, so the adapter and fragment are used directly.
     */
    public TransactionLoader(TransactionListFragment fragment, TransactionAdapter adapter, int perPage, int page, ApiService api, UserSession session) {
        this.fragment = fragment;
        this.adapter = adapter;
        JsonObject params = new JsonObject();
        params.addProperty("customer_id", session.getCustomerId());
        params.addProperty("token", session.getToken());
        params.addProperty("page", page);
        params.addProperty("per_page", perPage);
        api.getTransactions(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    @Override
    public void onNext(TransactionList response) {
        // A null, missing or empty page counts as the end of the list. The adapter is told loading
        // is complete, and the fragment gets no page callback.
        if (response == null || response.getTransactions() == null || response.getTransactions().isEmpty()) {
            adapter.onLoadComplete();
            return;
        }
        for (TransactionList.Transaction transaction : response.getTransactions()) {
            adapter.addTransaction(transaction);
        }
        adapter.notifyDataSetChanged();
        fragment.onPageLoaded();
    }

    @Override
    public void onError(Throwable e) {
        // A failure only stops the loading indicator. Rows already in the adapter stay.
        fragment.stopLoading();
    }

    @Override
    public void onComplete() {
    }
}
