/*
 * Exposes the SearchView stored in a ProfileModule as a Factory. Each get() returns that same
 * object, and Preconditions.checkNotNull throws NullPointerException if it is null.
 */
package injection.modules;

import contracts.SearchView;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class ProfileRepositoryFactory implements Factory<SearchView> {
    private final ProfileModule module;

    public ProfileRepositoryFactory(ProfileModule module) {
        this.module = module;
    }

    public static ProfileRepositoryFactory create(ProfileModule module) {
        return new ProfileRepositoryFactory(module);
    }

    /**
     * Static form; the module must be non-null.
     */
    public static SearchView proxyProvideRepository(ProfileModule instance) {
        return Preconditions.checkNotNull(instance.getRepository());
    }

    @Override
    public SearchView get() {
        return proxyProvideRepository(module);
    }
}
