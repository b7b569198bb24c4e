package injection.modules;

import ir.lorrilix.passenger.fragments.TravelInfoFragment;
import providers.DaggerFactory;
import preconditions.NullCheck;

public final class TravelInfoFragmentFactory implements DaggerFactory<TravelInfoFragment> {
    private final TravelInfoFragmentModule module;

    public TravelInfoFragmentFactory(TravelInfoFragmentModule module) {
        this.module = module;
    }

    public static TravelInfoFragmentFactory create(TravelInfoFragmentModule module) {
        return new TravelInfoFragmentFactory(module);
    }

    public static TravelInfoFragment proxyProvideFragment(TravelInfoFragmentModule instance) {
        return NullCheck.checkNotNull(instance.getFragment());
    }

    @Override
    public TravelInfoFragment get() {
        return proxyProvideFragment(module);
    }
}
