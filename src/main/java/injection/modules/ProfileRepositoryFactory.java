package injection.modules;

import presentation.SearchView;
import preconditions.NullCheck;
import providers.DaggerFactory;

public final class ProfileRepositoryFactory implements DaggerFactory<SearchView> {
    private final ProfileModule module;

    public ProfileRepositoryFactory(ProfileModule module) {
        this.module = module;
    }

    public static ProfileRepositoryFactory create(ProfileModule module) {
        return new ProfileRepositoryFactory(module);
    }

    public static SearchView proxyProvideRepository(ProfileModule instance) {
        return NullCheck.checkNotNull(instance.getRepository());
    }

    @Override
    public SearchView get() {
        return proxyProvideRepository(module);
    }
}
