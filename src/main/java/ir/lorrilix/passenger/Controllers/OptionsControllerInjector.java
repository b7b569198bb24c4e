package ir.lorrilix.passenger.Controllers;

import android.content.res.Resources;

import com.squareup.picasso.s_2;

import domain.CostCalculator;

public final class OptionsControllerInjector {
    public static void injectPicasso(OptionsController instance, s_2 value) {
        instance.picasso = value;
    }

    public static void injectCostCalculator(OptionsController instance, CostCalculator value) {
        instance.costCalculator = value;
    }

    public static void injectResources(OptionsController instance, Resources value) {
        instance.resources = value;
    }
}
