/*
 * Contract for injecting dependencies into a RegisterFragment instance.
 */
package app.di;

import ir.lorrilix.passenger.fragments.RegisterFragment;

public interface RegisterFragmentInjector {
    void inject(RegisterFragment instance);
}
