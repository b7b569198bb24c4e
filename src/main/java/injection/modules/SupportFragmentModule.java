/*
 * Holds one SupportFragment, fixed at construction, which SupportFragmentFactory returns on every
 * get().
 */
package injection.modules;

import ir.lorrilix.passenger.fragments.SupportFragment;

public class SupportFragmentModule {
    private final SupportFragment fragment;

    public SupportFragmentModule(SupportFragment fragment) {
        this.fragment = fragment;
    }

    public SupportFragment getFragment() {
        return fragment;
    }
}
