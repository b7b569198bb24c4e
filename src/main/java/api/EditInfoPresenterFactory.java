package api;

import ir.lorrilix.passenger.fragments.EditInfoFragment;
import network.ApiService;
import prefs.UserSession;

public final class EditInfoPresenterFactory implements jb.a_2 {
    public static EditInfoPresenter create(EditInfoFragment fragment, ApiService api, UserSession session) {
        return new EditInfoPresenter(fragment, api, session);
    }
}
