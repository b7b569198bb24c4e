/*
 * Contract for injecting dependencies into a ScheduledTravelListFragment instance.
 */
package app.di;

import ir.lorrilix.passenger.fragments.ScheduledTravelListFragment;

public interface ScheduledTravelListInjector {
    void injectScheduledTravelListFragment(ScheduledTravelListFragment instance);
}
