package app.di;

import ir.lorrilix.passenger.activities.DiscountActivity;

/**
 * Fills the injected members of a DiscountActivity that was created outside the graph.
 */
public interface DiscountActivityMembersInjector {
    void inject(DiscountActivity instance);
}
