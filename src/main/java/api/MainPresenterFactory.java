package api;

import android.content.res.Resources;

import ir.lorrilix.passenger.activities.MainActivity;
import network.ApiService;
import prefs.UserSession;

public final class MainPresenterFactory implements jb.a_2 {
    public static TravelRepository create(MainActivity activity, ApiService api, ApiService api2, UserSession session, com.squareup.picasso.s_2 picasso, Resources resources) {
        return new TravelRepository(activity, api, api2, session, picasso, resources);
    }
}
