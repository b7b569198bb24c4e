/*
 * Declares the single injection entry point for a SearchController.
 */
package app.di;

import ir.lorrilix.passenger.Controllers.SearchController;

public interface SearchControllerInjector {
  void inject(SearchController controller);
}
