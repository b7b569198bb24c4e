package api;

import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragment;
import dagger.internal.Factory;
import network.ApiService;
import session.UserSession;

/**
 * This class will generate a new presenter.
 *
 */
public final class ScheduledTravelPresenterFactory implements Factory {
    /**
     * Creates a new ScheduledTravelPresenter.
     */

    public static ScheduledTravelPresenter create(ScheduledTravelInfoFragment fragment, ApiService api, UserSession session) {
        return new ScheduledTravelPresenter(fragment, api, session);
    }


}
