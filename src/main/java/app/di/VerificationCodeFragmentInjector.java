/*
 * Declares the single injection entry point for a VerificationCodeFragment.
 */
package app.di;

import ir.lorrilix.passenger.fragments.VerificationCodeFragment;

public interface VerificationCodeFragmentInjector {

  void inject(VerificationCodeFragment fragment);
}
