/*
 * Declares the single injection entry point for a SharePromotionFragment.
 */
package app.di;

import ir.lorrilix.passenger.fragments.SharePromotionFragment;

public interface SharePromotionFragmentInjector {
  void inject(SharePromotionFragment fragment);
}
