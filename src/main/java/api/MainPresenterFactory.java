/*
 * Creates the travel repository for the main activity and passes both API services, the Picasso
 * instance, the session and the resources straight through.
 */
package api;

import android.content.res.Resources;

import ir.lorrilix.passenger.activities.MainActivity;
import network.ApiService;
import session.UserSession;

public final class MainPresenterFactory {
    public static TravelRepository create(MainActivity activity, ApiService api, ApiService api2, UserSession session, com.squareup.picasso.Picasso picasso, Resources resources) {
        return new TravelRepository(activity, api, api2, session, picasso, resources);
    }
}
