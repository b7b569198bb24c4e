/*
 * Static setters that write dependencies straight into a ScheduledTravelInfoFragment, one field
 * per call. Each setter fills a differently named field: setSettings puts the ApiService in
 * callService, and setDataStore puts the UserSession in travelPresenter. setDataSource puts the
 * ScheduledTravelPresenter in secureCallService.
 */
package ir.lorrilix.passenger.fragments;

import adapters.LabelIconAdapter;

import network.ApiService;
import session.UserSession;
import api.ScheduledTravelPresenter;

public final class ScheduledTravelInfoFragmentInjector {
    public static void setSettings(ScheduledTravelInfoFragment instance, ApiService callService) {
        instance.callService = callService;
    }

    public static void setDataStore(ScheduledTravelInfoFragment instance, UserSession travelPresenter) {
        instance.travelPresenter = travelPresenter;
    }

    public static void setAdapter(ScheduledTravelInfoFragment instance, LabelIconAdapter optionsAdapter) {
        instance.optionsAdapter = optionsAdapter;
    }

    public static void setImageLoader(ScheduledTravelInfoFragment instance, com.squareup.picasso.Picasso imageLoader) {
        instance.imageLoader = imageLoader;
    }

    public static void setDataSource(ScheduledTravelInfoFragment instance, ScheduledTravelPresenter secureCallService) {
        instance.secureCallService = secureCallService;
    }
}
