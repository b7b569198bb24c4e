package requests;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import adapters.ScheduledTravelAdapter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.ScheduledTravelListFragment;
import ir.lorrilix.passenger.models.TravelsResponse;
import network.ApiService;
import session.UserSession;

/**
 * Observer for one page of scheduled travels. The constructor sends the request, so creating an
 * instance starts loading.
 */
public class ScheduledTravelsRequest extends DisposableObserver<TravelsResponse> {

    private final ScheduledTravelListFragment fragment;
    private final ScheduledTravelAdapter adapter;
    private final DrawerActivity activity;

    public ScheduledTravelsRequest(ScheduledTravelListFragment fragment, ScheduledTravelAdapter adapter, String perPage, String page, DrawerActivity activity) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.activity = activity;
        // Uses the fragment's injected API and session when they are set, otherwise the
        // application-wide ones.
        ApiService api = fragment.presenter != null ? fragment.presenter : App.getInstance().getRepository();
        UserSession session = fragment.dataSource != null ? fragment.dataSource : App.getInstance().getSessionManager();
        JsonObject params = new JsonObject();
        params.addProperty("customer_id", session.getCustomerId());
        params.addProperty("token", session.getToken());
        // page and per_page are sent as strings here, while TransactionLoader sends numbers.
        params.addProperty("page", page);
        params.addProperty("per_page", perPage);
        api.getScheduledTravels(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this);
    }

    /**
     * Travels come from payload when it holds any, otherwise from result. A null response or a
     * null result gives an empty list.
     */
    static ArrayList<TravelsResponse.TravelDetail> travelsOf(TravelsResponse response) {
        if (response == null) {
            return new ArrayList<>();
        }
        if (response.payload != null && !response.payload.getTravels().isEmpty()) {
            return response.payload.getTravels();
        }
        return response.result != null ? response.result.getTravels() : new ArrayList<>();
    }

    @Override
    public void onNext(TravelsResponse response) {
        ArrayList<TravelsResponse.TravelDetail> travels = travelsOf(response);
        // An empty page marks the end of the list for the adapter and hides both loading
        // indicators.
        if (travels.isEmpty()) {
            adapter.finishLoading();
            fragment.hideLoading();
            fragment.hideBottomRefresh();
            return;
        }
        for (TravelsResponse.TravelDetail travel : travels) {
            adapter.addTravel(travel);
        }
        adapter.notifyDataSetChanged();
        fragment.hideLoading();
        fragment.hideBottomRefresh();
    }

    @Override
    public void onError(Throwable e) {
        fragment.hideLoading();
        fragment.hideBottomRefresh();
        // The network error is shown only while the host activity is not finishing.
        if (activity != null && !activity.isFinishing()) {
            fragment.showNetworkError();
        }
    }

    @Override
    public void onComplete() {
    }
}
