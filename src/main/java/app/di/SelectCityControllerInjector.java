package app.di;

import ir.lorrilix.passenger.Controllers.SelectCityController;

/**
 * Fills the fields of an already created SelectCityController. SelectCityControllerComponentImpl
 * implements it.
 */
public interface SelectCityControllerInjector {
  void inject(SelectCityController controller);
}
