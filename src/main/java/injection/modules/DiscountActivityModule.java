/*
 * Module whose constructor takes a DiscountActivity but stores nothing and provides nothing.
 */
package injection.modules;

import ir.lorrilix.passenger.activities.DiscountActivity;

public class DiscountActivityModule {

    public DiscountActivityModule(DiscountActivity activity) {
    }


}
