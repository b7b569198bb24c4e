/*
 * Holds the MainActivity passed at construction and returns that same instance from getActivity.
 */
package injection.modules;

import ir.lorrilix.passenger.activities.MainActivity;

public class MainActivityModule {
    private final MainActivity activity;

    public MainActivityModule(MainActivity activity) {
        this.activity = activity;
    }

    public MainActivity getActivity() {
        return activity;
    }
}
