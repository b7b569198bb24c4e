/*
 * Hands out the Intro activity stored in an IntroModule as a Factory. Every get() returns the same
 * instance, and checkNotNull throws NullPointerException on null.
 */
package injection.modules;

import ir.lorrilix.passenger.activities.Intro;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class IntroFactory implements Factory<Intro> {
    private final IntroModule module;

    public IntroFactory(IntroModule module) {
        this.module = module;
    }

    public static IntroFactory create(IntroModule module) {
        return new IntroFactory(module);
    }

    /**
     * Requires a non-null module.
     */
    public static Intro proxyProvideActivity(IntroModule instance) {
        return Preconditions.checkNotNull(instance.getActivity());
    }

    @Override
    public Intro get() {
        return proxyProvideActivity(module);
    }
}
