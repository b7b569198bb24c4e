/*
 * Holds one Intro activity, fixed at construction, for IntroFactory to supply.
 */
package injection.modules;

import ir.lorrilix.passenger.activities.Intro;

public class IntroModule {
    private final Intro activity;

    public IntroModule(Intro activity) {
        this.activity = activity;
    }

    public Intro getActivity() {
        return activity;
    }
}
