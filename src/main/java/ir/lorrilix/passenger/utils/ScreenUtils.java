/*
 * Caches screen density, display metrics and pixel size in static fields; updateScreenMetrics
 * refreshes them and dpToPx reads density, which is 1 before the first refresh.
 */
package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {
    public static DisplayMetrics displayMetrics = new DisplayMetrics();
    public static float density = 1;
    public static Point screenSize = new Point();

    public static void updateScreenMetrics(Context context, Configuration newConfig) {
        try {
            density = context.getResources().getDisplayMetrics().density;

            Configuration configuration = newConfig;
            // A null newConfig falls back to the context's current configuration.
            if (configuration == null) {
                configuration = context.getResources().getConfiguration();
            }
            boolean hasHardwareKeyboard = (configuration.keyboard != 1 && configuration.hardKeyboardHidden == 1);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    display.getMetrics(displayMetrics);
                    display.getSize(screenSize);
                }
            }

            // The configuration's dp size overrides the display size when the two differ by more
            // than 3 px: 360 dp at density 2.75 gives 990, which replaces a reported 1080.
            if (configuration.screenWidthDp != Configuration.SCREEN_WIDTH_DP_UNDEFINED) {
                int newSize = (int) Math.ceil(configuration.screenWidthDp * density);
                if (Math.abs(screenSize.x - newSize) > 3) {
                    screenSize.x = newSize;
                }
            }
            if (configuration.screenHeightDp != Configuration.SCREEN_HEIGHT_DP_UNDEFINED) {
                int newSize = (int) Math.ceil(configuration.screenHeightDp * density);
                if (Math.abs(screenSize.y - newSize) > 3) {
                    screenSize.y = newSize;
                }
            }
        } catch (Exception e) {
            // After an exception, the fields keep whatever was updated before it.
            e.printStackTrace();
        }
    }

    public static int dpToPx(float dp) {
        if (dp == 0) {
            return 0;
        }
        // Rounds up, so 1 dp at density 2.75 gives 3 px; zero returns 0 directly.
        return (int) Math.ceil(density * dp);
    }
}
