package app.di;

import ir.lorrilix.passenger.fragments.MessageBoxFragment;

public interface MessageBoxInjector {
    void injectMessageBoxFragment(MessageBoxFragment instance);
}
