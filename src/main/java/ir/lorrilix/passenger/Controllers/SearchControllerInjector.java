/*
 * Assigns a search presenter to a SearchController's autocompleteRequester field through one
 * static setter.
 */
package ir.lorrilix.passenger.Controllers;

import contracts.SearchPresenter;

public final class SearchControllerInjector {
    public static void injectAutocompleteRequester(SearchController instance, SearchPresenter value) {
        instance.autocompleteRequester = value;
    }
}
