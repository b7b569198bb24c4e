package ir.lorrilix.passenger.fragments;

import ma.ApiService;
import na.UserSession;

public final class ScheduledTravelListFragmentInjector {
    public static void setSettings(ScheduledTravelListFragment instance, ApiService presenter) {
        instance.presenter = presenter;
    }

    public static void setImageLoader(ScheduledTravelListFragment instance, com.squareup.picasso.s_2 picasso) {
        instance.picasso = picasso;
    }

    public static void setDataStore(ScheduledTravelListFragment instance, UserSession dataSource) {
        instance.dataSource = dataSource;
    }
}
