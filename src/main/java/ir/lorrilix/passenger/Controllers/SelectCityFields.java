/*
 * Sets the SelectCityDialog's package-visible resources, settings and presenter fields directly,
 * one static method per field, with no null checks.
 */
package ir.lorrilix.passenger.Controllers;

import android.content.res.Resources;

import contracts.CityPresenter;

import session.UserSession;

// Field setters used when injecting the dialog's dependencies.
public final class SelectCityFields {
  public static void injectResources(SelectCityDialog target, Resources res) {
    target.resources = res;
  }

  public static void setSettings(SelectCityDialog target, UserSession settings) {
    target.settings = settings;
  }

  /**
   * Replacing the presenter here does not detach the one it replaces.
   */
  public static void setPresenter(SelectCityDialog target, CityPresenter presenter) {
    target.presenter = presenter;
  }
}
