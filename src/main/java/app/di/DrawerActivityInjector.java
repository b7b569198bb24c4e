package app.di;

import ir.lorrilix.passenger.activities.DrawerActivity;

/**
 * Implemented by DrawerActivityComponent; sets the activity's injected fields in place.
 */
public interface DrawerActivityInjector {
    void inject(DrawerActivity instance);
}
