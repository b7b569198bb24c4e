package contracts;

import java.util.ArrayList;

import ir.lorrilix.passenger.models.City;

public interface CityListView {
    /**
     * Takes an ArrayList rather than a List, so callers holding another List type must copy it
     * first.
     */
    void showCities(ArrayList<City> cities);

    void onCitySelected(City city);

    void showError(String message);
}
