/*
 * Static helpers that write each dependency directly into a package-visible TravelInfoFragment
 * field: injectUser fills the presenter field with a UserSession, injectTravelInfo fills
 * optionsAdapter, injectPicasso fills picasso, and injectNavigator fills repository with a
 * TravelInfoRepository.
 */
package ir.lorrilix.passenger.fragments;

import com.squareup.picasso.Picasso;

import adapters.TravelInfoAdapter;
import session.UserSession;
import api.TravelInfoRepository;

public final class TravelInfoFragment_MembersInjector  {


  public static void injectUser(TravelInfoFragment instance, UserSession presenter) {
    instance.presenter = presenter;
  }

  public static void injectTravelInfo(TravelInfoFragment instance, TravelInfoAdapter optionsAdapter) {
    instance.optionsAdapter = optionsAdapter;
  }

  public static void injectPicasso(TravelInfoFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectNavigator(TravelInfoFragment instance, TravelInfoRepository repository) {
    instance.repository = repository;
  }
}
