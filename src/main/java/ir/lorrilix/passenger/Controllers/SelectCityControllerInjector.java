/*
 * Assigns a city presenter and Android resources onto a SelectCityController's fields through
 * static setters, one per dependency.
 */
package ir.lorrilix.passenger.Controllers;

import android.content.res.Resources;

import contracts.CityPresenter;

public final class SelectCityControllerInjector {
    public static void injectPresenter(SelectCityController instance, CityPresenter value) {
        instance.presenter = value;
    }

    public static void injectResources(SelectCityController instance, Resources value) {
        instance.resources = value;
    }
}
