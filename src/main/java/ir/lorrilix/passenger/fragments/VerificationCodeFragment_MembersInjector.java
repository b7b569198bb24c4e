/*
 * Static setters that put the ApiService and UserSession into VerificationCodeFragment's
 * package-visible presenter and user fields.
 */
package ir.lorrilix.passenger.fragments;

import network.ApiService;
import session.UserSession;

public final class VerificationCodeFragment_MembersInjector  {

  public static void injectPresenter(VerificationCodeFragment instance, ApiService presenter) {
    instance.presenter = presenter;
  }

  public static void injectUser(VerificationCodeFragment instance, UserSession user) {
    instance.user = user;
  }
}
