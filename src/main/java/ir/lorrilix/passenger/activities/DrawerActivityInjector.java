/*
 * Static setters that write a UserSession and a PaymentPresenter into a DrawerActivity's fields.
 * Each call only assigns, so a second call replaces the earlier value.
 */
package ir.lorrilix.passenger.activities;

import api.PaymentPresenter;

import session.UserSession;

public final class DrawerActivityInjector {
    public static void injectSettings(DrawerActivity activity, UserSession settings) {
        activity.passengerManager = settings;
    }

    public static void injectNavigator(DrawerActivity activity, PaymentPresenter navigator) {
        activity.drawerPresenter = navigator;
    }
}
