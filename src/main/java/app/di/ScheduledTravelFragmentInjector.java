/*
 * Contract for injecting dependencies into a PhoneNumberFragment instance.
 */
package app.di;

import ir.lorrilix.passenger.fragments.PhoneNumberFragment;

public interface ScheduledTravelFragmentInjector {
    void inject(PhoneNumberFragment instance);
}
