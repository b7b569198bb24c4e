/*
 * Declares the single injection entry point for a TravelInfoFragment.
 */
package app.di;

import ir.lorrilix.passenger.fragments.TravelInfoFragment;

public interface TravelInfoFragmentInjector {
  void inject(TravelInfoFragment frgment);
}
