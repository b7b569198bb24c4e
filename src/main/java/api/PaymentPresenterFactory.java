package api;

import ir.lorrilix.passenger.activities.DrawerActivity;
import network.ApiService;
import prefs.UserSession;

public final class PaymentPresenterFactory implements jb.a_2 {
    public static PaymentPresenter create(DrawerActivity drawer, ApiService api, UserSession session) {
        return new PaymentPresenter(drawer, api, session);
    }
}
