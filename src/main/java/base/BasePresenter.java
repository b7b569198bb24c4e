package base;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.RequestManager;
import network.ApiService;
import session.UserSession;

/**
 * Holds the view until detachView(). The session stays fixed for the presenter's lifetime.
 */
public abstract class BasePresenter<V> {

    private V view;
    private final UserSession session;
    private final RequestManager requests = new RequestManager();

    public BasePresenter(V view, UserSession session) {
        this.view = view;
        this.session = session;
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    /**
     * Disposes the tracked requests before clearing the view. After this call isViewAttached()
     * returns false.
     */
    public void detachView() {
        requests.dispose();
        view = null;
    }

    public UserSession getSession() {
        return session;
    }

    public UserSession getUserSession() {
        return session;
    }

    /**
     * Read from the App singleton on every call, not stored in the presenter.
     */
    public ApiService getApi() {
        return App.getInstance().getRepository();
    }

    public ApiService getApiService() {
        return getApi();
    }

    public RequestManager getRequests() {
        return requests;
    }

    /**
     * Alias of getRequests(). Both return the same RequestManager.
     */
    public RequestManager getDisposables() {
        return requests;
    }
}
