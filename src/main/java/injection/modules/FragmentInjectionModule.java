package injection.modules;

import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragment;

/**
 * Holds the fragment it was built with and always returns that same instance.
 */
public class FragmentInjectionModule {
    private final ScheduledTravelInfoFragment fragment;

    public FragmentInjectionModule(ScheduledTravelInfoFragment fragment) {
        this.fragment = fragment;
    }

    public ScheduledTravelInfoFragment getFragment() {
        return fragment;
    }
}
