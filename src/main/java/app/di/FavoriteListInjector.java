/*
 * Contract for injecting dependencies into a FavoriteListFragment instance.
 */
package app.di;

import ir.lorrilix.passenger.fragments.FavoriteListFragment;

public interface FavoriteListInjector {
    void inject(FavoriteListFragment instance);
}
