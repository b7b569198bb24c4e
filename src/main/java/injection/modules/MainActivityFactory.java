package injection.modules;

import ir.lorrilix.passenger.activities.MainActivity;
import providers.DaggerFactory;
import preconditions.NullCheck;

public final class MainActivityFactory implements DaggerFactory<MainActivity> {
    private final MainActivityModule module;

    public MainActivityFactory(MainActivityModule module) {
        this.module = module;
    }

    public static MainActivityFactory create(MainActivityModule module) {
        return new MainActivityFactory(module);
    }

    public static MainActivity proxyProvideActivity(MainActivityModule instance) {
        return NullCheck.checkNotNull(instance.getActivity());
    }

    @Override
    public MainActivity get() {
        return proxyProvideActivity(module);
    }
}
