/*
 * Contract for injecting dependencies into an AboutUsFragment instance.
 */
package app.di;

import ir.lorrilix.passenger.fragments.AboutUsFragment;

public interface AboutUsFragmentInjector {
    void injectAboutUsFragment(AboutUsFragment instance);
}
