/*
 * Declares the single injection entry point for a TravelListFragment.
 */
package app.di;

import ir.lorrilix.passenger.fragments.TravelListFragment;

public interface TravelListFragmentInjector {
  void inject(TravelListFragment frgment);
}
