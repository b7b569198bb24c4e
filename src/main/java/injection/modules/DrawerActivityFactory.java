/*
 * Hands out the DrawerActivity held by a DrawerActivityModule as a Factory.
 * Preconditions.checkNotNull throws NullPointerException when the module holds null.
 */
package injection.modules;

import ir.lorrilix.passenger.activities.DrawerActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DrawerActivityFactory implements Factory<DrawerActivity> {
    private final DrawerActivityModule module;

    public DrawerActivityFactory(DrawerActivityModule module) {
        this.module = module;
    }

    public static DrawerActivityFactory create(DrawerActivityModule module) {
        return new DrawerActivityFactory(module);
    }

    public static DrawerActivity proxyProvideActivity(DrawerActivityModule instance) {
        return Preconditions.checkNotNull(instance.getActivity());
    }

    @Override
    public DrawerActivity get() {
        // Every call returns the same activity instance that the module was built with.
        return proxyProvideActivity(module);
    }
}
