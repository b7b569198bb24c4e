/*
 * Static helpers that assign a UserSession and an EditInfoPresenter directly into the matching
 * package-visible fields of an EditInfoFragment instance.
 */
package ir.lorrilix.passenger.fragments;

import session.UserSession;
import api.EditInfoPresenter;

public final class EditInfoFragment_MembersInjector  {

  public static void injectUser(EditInfoFragment instance, UserSession userSession) {
    instance.userSession = userSession;
  }
  public static void injectPresenter(EditInfoFragment instance, EditInfoPresenter presenter) {
    instance.presenter = presenter;
  }
}
