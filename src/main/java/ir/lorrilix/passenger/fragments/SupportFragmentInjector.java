package ir.lorrilix.passenger.fragments;

import session.UserSession;

import api.SupportPresenter2;

/**
 * Sets the injected dependencies of {@link SupportFragment}.
 */
public final class SupportFragmentInjector {

  public static void setDrawerHolder(SupportFragment fragment, UserSession instance) {
    // Writes the package-visible field directly; the method name does not match the field it sets.
    fragment.supportModel = instance;
  }

  public static void setExtraHolder(SupportFragment fragment, SupportPresenter2 instance) {
    fragment.supportPresenter = instance;
  }
}
