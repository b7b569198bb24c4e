/*
 * Builds WelcomePresenter objects, typed as WelcomeContract, for the WelcomeFragment given at
 * construction.
 */
package injection.modules;

import api.WelcomePresenter;
import ir.lorrilix.passenger.fragments.WelcomeFragment;
import network.ApiService;
import session.UserSession;
import contracts.WelcomeContract;

public class WelcomeFragmentModule {
    private final WelcomeFragment fragment;

    public WelcomeFragmentModule(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The presenter receives the stored fragment and the UserSession, and each call creates a new
     * one.
     */
    WelcomeContract providePresenter(ApiService apiService, UserSession userSession) {
        return new WelcomePresenter<>(fragment, userSession);
    }
}
