package modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import injection.modules.FragmentInjectionModule;
import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragment;

/**
 * Dagger factory that returns the fragment the module already holds; it never creates a fragment
 * itself.
 */
public final class ScheduledTravelInfoFragmentModule implements Factory<ScheduledTravelInfoFragment> {
    private final FragmentInjectionModule module;

    public ScheduledTravelInfoFragmentModule(FragmentInjectionModule module) {
        this.module = module;
    }

    public static ScheduledTravelInfoFragmentModule provideFragment(FragmentInjectionModule module) {
        return new ScheduledTravelInfoFragmentModule(module);
    }

    @Override
    public ScheduledTravelInfoFragment get() {
        // A null fragment from the module fails here instead of being injected.
        return Preconditions.checkNotNull(module.getFragment());
    }
}
