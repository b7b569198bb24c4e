/*
 * Declares the single injection entry point for a SelectCityDialog.
 */
package app.di;

import ir.lorrilix.passenger.Controllers.SelectCityDialog;

public interface ControllerInjector {
  void inject(SelectCityDialog dialog);
}
