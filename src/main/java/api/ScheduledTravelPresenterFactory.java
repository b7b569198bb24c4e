package api;

import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragment;
import network.ApiService;
import session.UserSession;

/**
 * This class will generate a new presenter.
 *
 */
public final class ScheduledTravelPresenterFactory {
    /**
     * Creates a new ScheduledTravelPresenter.
     */

    public static ScheduledTravelPresenter create(ScheduledTravelInfoFragment fragment, ApiService api, UserSession session) {
        // Callers outside the package need this method, because the presenter's constructor is
        // package-private.
        return new ScheduledTravelPresenter(fragment, api, session);
    }


}
