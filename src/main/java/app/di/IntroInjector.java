package app.di;

import ir.lorrilix.passenger.activities.Intro;

public interface IntroInjector {
    void injectIntro(Intro instance);
}
