/*
 * Contract for injecting dependencies into a MainActivity instance.
 */
package app.di;

import ir.lorrilix.passenger.activities.MainActivity;

public interface MainActivityInjector {
    void injectMainActivity(MainActivity instance);
}
