package contracts;

import ir.lorrilix.passenger.models.City;

public interface CityPresenter {
    /**
     * Takes the same City type that CityListView.onCitySelected receives.
     */
    void selectCity(City city);

    void loadCities();

    void detach();
}
