package injection.modules;

import ir.lorrilix.passenger.fragments.SupportFragment;
import providers.DaggerFactory;
import preconditions.NullCheck;

public final class SupportFragmentFactory implements DaggerFactory<SupportFragment> {
    private final SupportFragmentModule module;

    public SupportFragmentFactory(SupportFragmentModule module) {
        this.module = module;
    }

    public static SupportFragmentFactory create(SupportFragmentModule module) {
        return new SupportFragmentFactory(module);
    }

    public static SupportFragment proxyProvideFragment(SupportFragmentModule instance) {
        return NullCheck.checkNotNull(instance.getFragment());
    }

    @Override
    public SupportFragment get() {
        return proxyProvideFragment(module);
    }
}
