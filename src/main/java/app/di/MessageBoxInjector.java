/*
 * Contract for injecting dependencies into a MessageBoxFragment instance.
 */
package app.di;

import ir.lorrilix.passenger.fragments.MessageBoxFragment;

public interface MessageBoxInjector {
    void inject(MessageBoxFragment instance);
}
