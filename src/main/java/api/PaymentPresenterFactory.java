/*
 * Creates a payment presenter for a drawer activity; the presenter's constructor is
 * package-private.
 */
package api;

import ir.lorrilix.passenger.activities.DrawerActivity;
import network.ApiService;
import session.UserSession;

public final class PaymentPresenterFactory {
    public static PaymentPresenter create(DrawerActivity drawer, ApiService api, UserSession session) {
        return new PaymentPresenter(drawer, api, session);
    }
}
