package api;

import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;
import network.ApiService;
import prefs.UserSession;

public final class FavoriteLocationPresenterFactory implements jb.a_2 {
    public static FavoriteLocationPresenter create(FavoriteLocationViewerActivity activity, ApiService api, UserSession session) {
        return new FavoriteLocationPresenter(activity, api, session);
    }
}
