/*
 * Declares the single injection entry point for a SupportFragment.
 */
package app.di;

import ir.lorrilix.passenger.fragments.SupportFragment;

public interface SupportFragmentInjector {
  void inject(SupportFragment fragment);
}
