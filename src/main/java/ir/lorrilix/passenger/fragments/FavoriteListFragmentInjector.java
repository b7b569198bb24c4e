/*
 * Static setters that write each injected dependency straight into a FavoriteListFragment's public
 * fields. Each call sets exactly one field and does no checking, so a null argument leaves that
 * field null.
 */
package ir.lorrilix.passenger.fragments;

import network.ApiService;
import session.UserSession;
import api.FavoritePlacePresenter;

public final class FavoriteListFragmentInjector {
    public static void setSettings(FavoriteListFragment instance, ApiService settings) {
        instance.settings = settings;
    }

    public static void setDataStore(FavoriteListFragment instance, UserSession dataStore) {
        instance.dataStore = dataStore;
    }

    public static void setDataSource(FavoriteListFragment instance, FavoritePlacePresenter dataSource) {
        instance.dataSource = dataSource;
    }

    public static void setImageLoader(FavoriteListFragment instance, com.squareup.picasso.Picasso imageLoader) {
        instance.imageLoader = imageLoader;
    }
}
