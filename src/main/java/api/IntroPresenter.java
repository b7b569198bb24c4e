/*
 * Keeps the API service for the intro screen and, as soon as it is constructed, shows a loading
 * dialog on that screen via show(false).
 */
package api;

import ir.lorrilix.passenger.activities.Intro;
import ir.lorrilix.passenger.application.App;
import network.ApiService;
import session.UserSession;
import common.LoadingDialog;

public class IntroPresenter {
    public ApiService api;

    IntroPresenter(Intro intro, ApiService api, UserSession session) {
        App.getInstance().getRequestManager();
        this.api = api;
        new LoadingDialog(intro, 0).show(false);
    }
}
