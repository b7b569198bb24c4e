/*
 * Contract for injecting dependencies into a FavoriteLocationViewerActivity instance.
 */
package app.di;

import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;

public interface FavoriteLocationViewerInjector {
    void inject(FavoriteLocationViewerActivity instance);
}
