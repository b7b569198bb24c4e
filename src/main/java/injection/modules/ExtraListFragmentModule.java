/*
 * Builds a VerificationCodePresenter, typed as VerificationCodeContract, for the
 * VerificationCodeFragment supplied at construction.
 */
package injection.modules;

import api.VerificationCodePresenter;
import ir.lorrilix.passenger.fragments.VerificationCodeFragment;
import network.ApiService;
import session.UserSession;
import contracts.VerificationCodeContract;

public class ExtraListFragmentModule {
    private final VerificationCodeFragment fragment;

    public ExtraListFragmentModule(VerificationCodeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The presenter receives the stored fragment and the given UserSession. A new presenter is
     * created on every call.
     */
    VerificationCodeContract providePresenter(ApiService apiService, UserSession userSession) {
        return new VerificationCodePresenter<>(fragment, userSession);
    }
}
