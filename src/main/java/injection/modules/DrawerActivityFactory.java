package injection.modules;

import ir.lorrilix.passenger.activities.DrawerActivity;
import providers.DaggerFactory;
import preconditions.NullCheck;

public final class DrawerActivityFactory implements DaggerFactory<DrawerActivity> {
    private final DrawerActivityModule module;

    public DrawerActivityFactory(DrawerActivityModule module) {
        this.module = module;
    }

    public static DrawerActivityFactory create(DrawerActivityModule module) {
        return new DrawerActivityFactory(module);
    }

    public static DrawerActivity proxyProvideActivity(DrawerActivityModule instance) {
        return NullCheck.checkNotNull(instance.getActivity());
    }

    @Override
    public DrawerActivity get() {
        return proxyProvideActivity(module);
    }
}
