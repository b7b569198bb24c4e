/*
 * Module whose constructor takes a ScheduledTravelListFragment but stores and provides nothing.
 */
package injection.modules;

import ir.lorrilix.passenger.fragments.ScheduledTravelListFragment;

public class ScheduledTravelListFragmentModule {

    public ScheduledTravelListFragmentModule(ScheduledTravelListFragment fragment) {
    }


}
