/*
 * Static setters that place an ApiService and a UserSession into a DiscountActivity's fields, one
 * value per call, with no checks.
 */
package ir.lorrilix.passenger.activities;

import network.ApiService;

import session.UserSession;

public final class DiscountActivityInjector {
    public static void injectPresenter(DiscountActivity activity, ApiService presenter) {
        activity.discountPresenter = presenter;
    }

    public static void injectRepository(DiscountActivity activity, UserSession repository) {
        activity.navigationHelper = repository;
    }
}
