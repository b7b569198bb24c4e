package injection.modules;

import providers.DaggerFactory;
import presentation.OptionsCallback;
import preconditions.NullCheck;

public final class DualRepositoryFactory implements DaggerFactory<OptionsCallback> {
    private final DualRepositoryModule module;

    public DualRepositoryFactory(DualRepositoryModule module) {
        this.module = module;
    }

    public static DualRepositoryFactory create(DualRepositoryModule module) {
        return new DualRepositoryFactory(module);
    }

    public static OptionsCallback proxyProvideRepository(DualRepositoryModule instance) {
        return NullCheck.checkNotNull(instance.getRepository());
    }

    @Override
    public OptionsCallback get() {
        return proxyProvideRepository(module);
    }
}
