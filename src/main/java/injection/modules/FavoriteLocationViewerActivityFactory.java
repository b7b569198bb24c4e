package injection.modules;

import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;
import providers.DaggerFactory;
import preconditions.NullCheck;

public final class FavoriteLocationViewerActivityFactory implements DaggerFactory<FavoriteLocationViewerActivity> {
    private final FavoriteLocationViewerActivityModule module;

    public FavoriteLocationViewerActivityFactory(FavoriteLocationViewerActivityModule module) {
        this.module = module;
    }

    public static FavoriteLocationViewerActivityFactory create(FavoriteLocationViewerActivityModule module) {
        return new FavoriteLocationViewerActivityFactory(module);
    }

    public static FavoriteLocationViewerActivity proxyProvideActivity(FavoriteLocationViewerActivityModule instance) {
        return NullCheck.checkNotNull(instance.getActivity());
    }

    @Override
    public FavoriteLocationViewerActivity get() {
        return proxyProvideActivity(module);
    }
}
