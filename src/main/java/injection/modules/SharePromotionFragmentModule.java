/*
 * Builds SharePromotionPresenter objects for the SharePromotionFragment given at construction.
 */
package injection.modules;

import api.SharePromotionPresenter;
import ir.lorrilix.passenger.fragments.SharePromotionFragment;
import network.ApiService;
import session.UserSession;

public class SharePromotionFragmentModule {
    private final SharePromotionFragment fragment;

    public SharePromotionFragmentModule(SharePromotionFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call returns a new presenter built from the stored fragment, the ApiService and the
     * UserSession.
     */
    SharePromotionPresenter providePresenter(ApiService apiService, UserSession userSession) {
        return new SharePromotionPresenter(fragment, apiService, userSession);
    }
}
