/*
 * Static setters that write dependencies into a ScheduledTravelListFragment: the ApiService goes
 * into presenter, the Picasso loader into picasso, and the UserSession into dataSource.
 */
package ir.lorrilix.passenger.fragments;

import network.ApiService;
import session.UserSession;

public final class ScheduledTravelListFragmentInjector {
    public static void setSettings(ScheduledTravelListFragment instance, ApiService presenter) {
        instance.presenter = presenter;
    }

    public static void setImageLoader(ScheduledTravelListFragment instance, com.squareup.picasso.Picasso picasso) {
        instance.picasso = picasso;
    }

    public static void setDataStore(ScheduledTravelListFragment instance, UserSession dataSource) {
        instance.dataSource = dataSource;
    }
}
