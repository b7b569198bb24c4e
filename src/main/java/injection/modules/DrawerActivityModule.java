/*
 * Holds one DrawerActivity, fixed at construction, so factories can expose it as an injectable
 * dependency.
 */
package injection.modules;

import ir.lorrilix.passenger.activities.DrawerActivity;

public class DrawerActivityModule {
    private final DrawerActivity activity;

    public DrawerActivityModule(DrawerActivity activity) {
        this.activity = activity;
    }

    public DrawerActivity getActivity() {
        return activity;
    }
}
