/*
 * Holds one TravelInfoFragment, set at construction, that TravelInfoFragmentFactory hands out
 * unchanged.
 */
package injection.modules;

import ir.lorrilix.passenger.fragments.TravelInfoFragment;

public class TravelInfoFragmentModule {
    private final TravelInfoFragment fragment;

    public TravelInfoFragmentModule(TravelInfoFragment fragment) {
        this.fragment = fragment;
    }

    public TravelInfoFragment getFragment() {
        return fragment;
    }
}
