package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class FontOverrider {
    /**
     * Overwrites a static Typeface field by reflection. Only text that resolves that field
     * afterwards gets the asset font. Any failure, such as a missing asset or field, leaves the
     * font unchanged without notice.
     */
    public void setTypefaceField(Context context, String fieldName, String fontAssetName) {
        try {
            // set custom font from assets
            final Typeface regular = Typeface.createFromAsset(context.getAssets(),
                    fontAssetName);
            // access the static Typeface field
            Field serif = Typeface.class.getDeclaredField(fieldName);
            // enable writing to it
            serif.setAccessible(true);
            // replace the font held by the field
            serif.set(null, regular);
        } catch (Exception e) {
        }
    }

    public void replaceDefaultFonts(Context context, String fontAssetName) {
        setTypefaceField(context, "SERIF", fontAssetName);
        setTypefaceField(context, "MONOSPACE", fontAssetName);
        setTypefaceField(context, "DEFAULT", fontAssetName);
    }
}
