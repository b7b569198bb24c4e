/*
 * Supplies the TravelInfoFragment held by a TravelInfoFragmentModule as a Factory. Each get()
 * returns that one instance, and checkNotNull throws NullPointerException if it is null.
 */
package injection.modules;

import ir.lorrilix.passenger.fragments.TravelInfoFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TravelInfoFragmentFactory implements Factory<TravelInfoFragment> {
    private final TravelInfoFragmentModule module;

    public TravelInfoFragmentFactory(TravelInfoFragmentModule module) {
        this.module = module;
    }

    public static TravelInfoFragmentFactory create(TravelInfoFragmentModule module) {
        return new TravelInfoFragmentFactory(module);
    }

    /**
     * Static variant used without a factory; requires a non-null module.
     */
    public static TravelInfoFragment proxyProvideFragment(TravelInfoFragmentModule instance) {
        return Preconditions.checkNotNull(instance.getFragment());
    }

    @Override
    public TravelInfoFragment get() {
        return proxyProvideFragment(module);
    }
}
