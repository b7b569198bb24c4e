/*
 * Creates LoginPresenter objects, typed as LoginContract, for the PhoneNumberFragment given at
 * construction.
 */
package injection.modules;

import api.LoginPresenter;
import ir.lorrilix.passenger.fragments.PhoneNumberFragment;
import network.ApiService;
import session.UserSession;
import contracts.LoginContract;

public class ListFragmentModule {
    private final PhoneNumberFragment fragment;

    public ListFragmentModule(PhoneNumberFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Builds a new presenter on each call from the stored fragment and the UserSession.
     */
    LoginContract providePresenter(ApiService apiService, UserSession userSession) {
        return new LoginPresenter<>(fragment,userSession);
    }
}
