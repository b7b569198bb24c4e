/*
 * Static helpers that make alpha-reduced copies of a colour, check connectivity, hide the soft
 * keyboard and show toasts through the application context.
 */
package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import ir.lorrilix.passenger.application.App;

public class AppUtils {

    /**
     * Keeps the RGB channels and sets alpha to 100 of 255, about 39%; for example, 0xFF336699
     * becomes 0x64336699.
     */
    public static int toTranslucentColor(int color) {
        return Color.argb(100, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Alpha 19 of 255, about 7%; for example, 0xFF336699 becomes 0x13336699.
     */
    public static int toFaintColor(int color) {
        return Color.argb(19, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Returns true while a connection is still being set up as well as once connected, and false
     * when there is no active network.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Does nothing if the context or the token is null. Flags 0 hides the keyboard regardless of
     * how it was opened.
     */
    public static void hideKeyboard(Context context, IBinder windowToken) {
        if (context != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    context.getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

            if (inputManager != null && windowToken != null) {
                inputManager.hideSoftInputFromWindow(
                        windowToken, 0);
            }
        }
    }

    public static void showLongToast(String msg) {
        ToastHelper.show(App.getAppContext(), msg, true);
    }

    public static void showShortToast(String msg) {
        ToastHelper.show(App.getAppContext(), msg, false);
    }

}
