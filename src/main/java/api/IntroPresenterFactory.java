package api;

import ir.lorrilix.passenger.activities.Intro;
import network.ApiService;
import prefs.UserSession;

public final class IntroPresenterFactory implements jb.a_2 {
    public static IntroPresenter create(Intro intro, ApiService api, UserSession session) {
        return new IntroPresenter(intro, api, session);
    }
}
