/*
 * Supplies the MainActivity held by a MainActivityModule as a Factory. get() always returns that
 * stored instance, and checkNotNull throws NullPointerException if it is null.
 */
package injection.modules;

import ir.lorrilix.passenger.activities.MainActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainActivityFactory implements Factory<MainActivity> {
    private final MainActivityModule module;

    public MainActivityFactory(MainActivityModule module) {
        this.module = module;
    }

    public static MainActivityFactory create(MainActivityModule module) {
        return new MainActivityFactory(module);
    }

    /**
     * Static variant; requires a non-null module instance.
     */
    public static MainActivity proxyProvideActivity(MainActivityModule instance) {
        return Preconditions.checkNotNull(instance.getActivity());
    }

    @Override
    public MainActivity get() {
        return proxyProvideActivity(module);
    }
}
