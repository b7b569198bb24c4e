package ir.lorrilix.passenger.Controllers;

import domain.SearchPresenter;

public final class SearchControllerInjector {
    public static void injectAutocompleteRequester(SearchController instance, SearchPresenter value) {
        instance.autocompleteRequester = value;
    }
}
