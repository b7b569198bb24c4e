/*
 * Module whose constructor takes a TravelListFragment but stores and provides nothing.
 */
package injection.modules;

import ir.lorrilix.passenger.fragments.TravelListFragment;

public class TravelListFragmentModule {

    public TravelListFragmentModule(TravelListFragment fragment) {
    }

    
}
