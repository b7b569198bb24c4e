package api;

import ir.lorrilix.passenger.fragments.SupportFragment;
import network.ApiService;
import session.UserSession;

/**
 * This class will generate a new presenter.
 *
 */
public final class SupportPresenterFactory {
    /**
     * Creates a new SupportPresenter2.
     */

    public static SupportPresenter2 create(SupportFragment fragment, ApiService api, UserSession session) {
        // Callers outside the package need this method, because the presenter's constructor is
        // package-private.
        return new SupportPresenter2(fragment, api, session);
    }


}
