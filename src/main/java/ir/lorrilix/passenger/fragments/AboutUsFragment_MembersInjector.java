/*
 * Static helpers that store dependencies directly into fields of a given AboutUsFragment, one
 * field per method, so those fields must be reachable from this package. As written,
 * injectPresenter stores an ApiService into settingsPresenter, and injectUser stores a UserSession
 * into aboutUsPresenter.
 */
package ir.lorrilix.passenger.fragments;

import com.squareup.picasso.Picasso;

import session.UserSession;
import api.SupportPresenter;

public final class AboutUsFragment_MembersInjector  {

  public static void injectNavigator(AboutUsFragment instance, SupportPresenter navigator) {
    instance.supportPresenter = navigator;
  }
  public static void injectPresenter(AboutUsFragment instance, network.ApiService navigator) {
    instance.settingsPresenter = navigator;
  }
  public static void injectUser(AboutUsFragment instance, UserSession aboutUsPresenter) {
    instance.aboutUsPresenter = aboutUsPresenter;
  }

  public static void injectPicasso(AboutUsFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
