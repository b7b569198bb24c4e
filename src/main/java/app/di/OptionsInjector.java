/*
 * Contract for injecting dependencies into an OptionsController instance.
 */
package app.di;

import ir.lorrilix.passenger.Controllers.OptionsController;

public interface OptionsInjector {
    void injectOptionsController(OptionsController instance);
}
