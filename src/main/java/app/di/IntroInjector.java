/*
 * Contract for injecting dependencies into an Intro activity instance.
 */
package app.di;

import ir.lorrilix.passenger.activities.Intro;

public interface IntroInjector {
    void inject(Intro instance);
}
