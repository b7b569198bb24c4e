/*
 * Exposes the FavoriteLocationViewerActivity held by its module as a Factory. Each get() returns
 * that one stored instance, and Preconditions.checkNotNull throws NullPointerException if the
 * module was built with null.
 */
package injection.modules;

import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FavoriteLocationViewerActivityFactory implements Factory<FavoriteLocationViewerActivity> {
    private final FavoriteLocationViewerActivityModule module;

    public FavoriteLocationViewerActivityFactory(FavoriteLocationViewerActivityModule module) {
        this.module = module;
    }

    public static FavoriteLocationViewerActivityFactory create(FavoriteLocationViewerActivityModule module) {
        return new FavoriteLocationViewerActivityFactory(module);
    }

    /**
     * Static form for callers without a factory; the module instance must be non-null.
     */
    public static FavoriteLocationViewerActivity proxyProvideActivity(FavoriteLocationViewerActivityModule instance) {
        return Preconditions.checkNotNull(instance.getActivity());
    }

    @Override
    public FavoriteLocationViewerActivity get() {
        return proxyProvideActivity(module);
    }
}
