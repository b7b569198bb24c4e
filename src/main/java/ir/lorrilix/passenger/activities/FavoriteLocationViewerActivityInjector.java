/*
 * Static setters that assign an ApiService, a UserSession and a FavoriteLocationPresenter to
 * fields of a FavoriteLocationViewerActivity. The methods share no state and need no order, and
 * each overwrites its target field without checking for null.
 */
package ir.lorrilix.passenger.activities;

import api.FavoriteLocationPresenter;

import network.ApiService;

import session.UserSession;

public final class FavoriteLocationViewerActivityInjector {
    public static void injectPresenter(FavoriteLocationViewerActivity activity, ApiService presenter) {
        activity.networkClient = presenter;
    }

    public static void injectRepository(FavoriteLocationViewerActivity activity, UserSession repository) {
        activity.userLocation = repository;
    }

    public static void injectNavigator(FavoriteLocationViewerActivity activity, FavoriteLocationPresenter navigator) {
        activity.addressService = navigator;
    }
}
