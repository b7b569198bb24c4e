/*
 * Static setters that write the ApiService and UserSession into RegisterFragment's package-visible
 * presenter and user fields.
 */
package ir.lorrilix.passenger.fragments;

import network.ApiService;
import session.UserSession;

public final class RegisterFragment_MembersInjector  {

  public static void injectPresenter(RegisterFragment instance, ApiService presenter) {
    instance.presenter = presenter;
  }

  public static void injectUser(RegisterFragment instance, UserSession user) {
    instance.user = user;
  }
}
