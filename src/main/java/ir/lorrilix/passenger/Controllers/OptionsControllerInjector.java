/*
 * Sets the Picasso loader, cost calculator and Android resources straight onto an
 * OptionsController's fields, with one static method per dependency and no checks.
 */
package ir.lorrilix.passenger.Controllers;

import android.content.res.Resources;

import com.squareup.picasso.Picasso;

import callbacks.CostCalculator;

public final class OptionsControllerInjector {
    public static void injectPicasso(OptionsController instance, Picasso value) {
        instance.picasso = value;
    }

    public static void injectCostCalculator(OptionsController instance, CostCalculator value) {
        instance.costCalculator = value;
    }

    public static void injectResources(OptionsController instance, Resources value) {
        instance.resources = value;
    }
}
