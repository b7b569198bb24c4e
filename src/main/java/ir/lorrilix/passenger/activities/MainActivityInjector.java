/*
 * Static setters that give a MainActivity its dependencies: two ApiService values for two
 * different fields, a UserSession, a MenuItemAdapter, a TravelRepository and a Picasso image
 * loader. Each method assigns exactly one field, so the order of calls does not matter and a
 * repeat call replaces the earlier value.
 */
package ir.lorrilix.passenger.activities;

import com.squareup.picasso.Picasso;

import adapters.MenuItemAdapter;

import api.TravelRepository;

import network.ApiService;

import session.UserSession;

public final class MainActivityInjector {
    public static void injectPresenter(MainActivity activity, ApiService presenter) {
        activity.mapController2 = presenter;
    }

    /**
     * Takes the same type as injectPresenter but fills a separate field, so both calls are needed
     * to set both fields.
     */
    public static void injectRouter(MainActivity activity, ApiService router) {
        activity.addressCallback = router;
    }

    public static void injectRepository(MainActivity activity, UserSession repository) {
        activity.userSession = repository;
    }

    public static void injectDataSource(MainActivity activity, MenuItemAdapter dataSource) {
        activity.adapter = dataSource;
    }

    public static void injectNavigator(MainActivity activity, TravelRepository navigator) {
        activity.apiClient = navigator;
    }

    public static void injectImageLoader(MainActivity activity, Picasso imageLoader) {
        activity.picasso = imageLoader;
    }
}
