/*
 * Static setters that store an ApiService in a MessageBoxFragment's toolbarView field and a
 * UserSession in its detailsView field.
 */
package ir.lorrilix.passenger.fragments;

import network.ApiService;
import session.UserSession;

public final class MessageBoxFragmentInjector {
    public static void setSettings(MessageBoxFragment instance, ApiService toolbarView) {
        instance.toolbarView = toolbarView;
    }

    public static void setDataStore(MessageBoxFragment instance, UserSession detailsView) {
        instance.detailsView = detailsView;
    }
}
