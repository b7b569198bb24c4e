/*
 * Wraps one FavoriteLocationViewerActivity given at construction. The field is final, so
 * getActivity always returns that same instance.
 */
package injection.modules;

import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;

public class FavoriteLocationViewerActivityModule {
    private final FavoriteLocationViewerActivity activity;

    public FavoriteLocationViewerActivityModule(FavoriteLocationViewerActivity activity) {
        this.activity = activity;
    }

    public FavoriteLocationViewerActivity getActivity() {
        return activity;
    }
}
