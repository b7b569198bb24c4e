package injection.modules;

import ir.lorrilix.passenger.activities.Intro;
import providers.DaggerFactory;
import preconditions.NullCheck;

public final class IntroFactory implements DaggerFactory<Intro> {
    private final IntroModule module;

    public IntroFactory(IntroModule module) {
        this.module = module;
    }

    public static IntroFactory create(IntroModule module) {
        return new IntroFactory(module);
    }

    public static Intro proxyProvideActivity(IntroModule instance) {
        return NullCheck.checkNotNull(instance.getActivity());
    }

    @Override
    public Intro get() {
        return proxyProvideActivity(module);
    }
}
