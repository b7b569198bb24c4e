/*
 * Builds a SupportPresenter bound to the AboutUsFragment given at construction, taking the
 * ApiService and UserSession from the caller.
 */
package injection.modules;

import api.SupportPresenter;
import ir.lorrilix.passenger.fragments.AboutUsFragment;
import network.ApiService;
import session.UserSession;

public class AboutUsFragmentModule {
    private final AboutUsFragment fragment;

    public AboutUsFragmentModule(AboutUsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call creates a new presenter, and every one of them shares the same stored fragment.
     */
    SupportPresenter providePresenter(ApiService apiService, UserSession userSession) {
        return new SupportPresenter(fragment, apiService, userSession);
    }
}
