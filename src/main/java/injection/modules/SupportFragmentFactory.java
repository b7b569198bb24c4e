/*
 * Supplies the SupportFragment stored in a SupportFragmentModule through Factory. Each get()
 * returns the same instance, and Preconditions.checkNotNull throws NullPointerException when it is
 * null.
 */
package injection.modules;

import ir.lorrilix.passenger.fragments.SupportFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SupportFragmentFactory implements Factory<SupportFragment> {
    private final SupportFragmentModule module;

    public SupportFragmentFactory(SupportFragmentModule module) {
        this.module = module;
    }

    public static SupportFragmentFactory create(SupportFragmentModule module) {
        return new SupportFragmentFactory(module);
    }

    /**
     * Static form for callers without a factory; the module must be non-null.
     */
    public static SupportFragment proxyProvideFragment(SupportFragmentModule instance) {
        return Preconditions.checkNotNull(instance.getFragment());
    }

    @Override
    public SupportFragment get() {
        return proxyProvideFragment(module);
    }
}
