/*
 * Public entry point for creating an intro presenter, whose constructor is package-private.
 */
package api;

import ir.lorrilix.passenger.activities.Intro;
import network.ApiService;
import session.UserSession;

public final class IntroPresenterFactory {
    public static IntroPresenter create(Intro intro, ApiService api, UserSession session) {
        return new IntroPresenter(intro, api, session);
    }
}
