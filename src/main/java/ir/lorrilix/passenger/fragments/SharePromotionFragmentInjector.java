/*
 * Static setters that write dependencies into a SharePromotionFragment: setSettings stores the
 * ApiService in presenter, setDataStore stores the UserSession in promotion, and setDataSource
 * stores the SharePromotionPresenter in loader.
 */
package ir.lorrilix.passenger.fragments;

import network.ApiService;
import session.UserSession;

import api.SharePromotionPresenter;

public final class SharePromotionFragmentInjector {
    public static void setSettings(SharePromotionFragment instance, ApiService presenter) {
        instance.presenter = presenter;
    }

    public static void setDataStore(SharePromotionFragment instance, UserSession promotion) {
        instance.promotion = promotion;
    }

    public static void setDataSource(SharePromotionFragment instance, SharePromotionPresenter loader) {
        instance.loader = loader;
    }
}
