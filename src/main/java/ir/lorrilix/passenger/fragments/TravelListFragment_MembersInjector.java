/*
 * Static helpers that assign dependencies straight into TravelListFragment fields: injectPresenter
 * stores the ApiService in dataManager, injectPicasso stores picasso, and injectUser stores the
 * UserSession in imageCache.
 */
package ir.lorrilix.passenger.fragments;

import com.squareup.picasso.Picasso;

import network.ApiService;
import session.UserSession;

public final class TravelListFragment_MembersInjector  {

  public static void injectPresenter(TravelListFragment instance, ApiService dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectPicasso(TravelListFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectUser(TravelListFragment instance, UserSession imageCache) {
    instance.imageCache = imageCache;
  }
}
