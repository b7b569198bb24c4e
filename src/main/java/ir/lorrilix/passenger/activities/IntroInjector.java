/*
 * Static setters that hand an Intro activity its ApiService, UserSession and IntroPresenter by
 * direct field assignment. They share no state and can be called in any order.
 */
package ir.lorrilix.passenger.activities;

import api.IntroPresenter;

import network.ApiService;

import session.UserSession;

public final class IntroInjector {
    public static void injectPresenter(Intro activity, ApiService presenter) {
        activity.appState = presenter;
    }

    public static void injectRepository(Intro activity, UserSession repository) {
        activity.session = repository;
    }

    public static void injectNavigator(Intro activity, IntroPresenter navigator) {
        activity.navigator = navigator;
    }
}
