/*
 * Builds an edit-info presenter from outside this package, since the presenter's constructor is
 * package-private.
 */
package api;

import ir.lorrilix.passenger.fragments.EditInfoFragment;
import network.ApiService;
import session.UserSession;

public final class EditInfoPresenterFactory {
    public static EditInfoPresenter create(EditInfoFragment fragment, ApiService api, UserSession session) {
        return new EditInfoPresenter(fragment, api, session);
    }
}
