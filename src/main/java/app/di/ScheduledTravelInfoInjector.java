/*
 * Contract for injecting dependencies into a ScheduledTravelInfoFragment instance.
 */
package app.di;

import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragment;

public interface ScheduledTravelInfoInjector {
    void inject(ScheduledTravelInfoFragment instance);
}
