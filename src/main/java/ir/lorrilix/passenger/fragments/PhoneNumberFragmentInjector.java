/*
 * Static setters that store an ApiService and a UserSession in a PhoneNumberFragment's settings
 * and dataStore fields, one field per call.
 */
package ir.lorrilix.passenger.fragments;

import network.ApiService;
import session.UserSession;

public final class PhoneNumberFragmentInjector {
    public static void setSettings(PhoneNumberFragment instance, ApiService settings) {
        instance.settings = settings;
    }

    public static void setDataStore(PhoneNumberFragment instance, UserSession dataStore) {
        instance.dataStore = dataStore;
    }
}
