/*
 * Creates a favorite-location presenter for the given activity; the presenter's constructor is
 * package-private, so code outside this package goes through here.
 */
package api;

import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;
import network.ApiService;
import session.UserSession;

public final class FavoriteLocationPresenterFactory {
    public static FavoriteLocationPresenter create(FavoriteLocationViewerActivity activity, ApiService api, UserSession session) {
        return new FavoriteLocationPresenter(activity, api, session);
    }
}
