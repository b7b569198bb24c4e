/*
 * Builds FavoritePlacePresenter objects bound to the FavoriteListFragment passed to the
 * constructor.
 */
package injection.modules;

import api.FavoritePlacePresenter;
import ir.lorrilix.passenger.fragments.FavoriteListFragment;
import network.ApiService;
import session.UserSession;

public class FragmentModule {
    private final FavoriteListFragment fragment;

    public FragmentModule(FavoriteListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Creates a new presenter on each call from the stored fragment, the ApiService and the
     * UserSession.
     */
    FavoritePlacePresenter providePresenter(ApiService apiService, UserSession userSession) {
        return new FavoritePlacePresenter(fragment, apiService, userSession);
    }
}
