package injection.modules;

import api.RegisterPresenter;
import ir.lorrilix.passenger.fragments.RegisterFragment;
import network.ApiService;
import session.UserSession;
import contracts.RegisterContract;

public class RegisterFragmentModule {
    private final RegisterFragment fragment;

    public RegisterFragmentModule(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call builds a new presenter bound to this module's fragment and the given session.
     */
    public RegisterContract providePresenter(ApiService apiService, UserSession userSession) {
        return new RegisterPresenter<>(fragment, userSession);
    }
}
