package ir.lorrilix.passenger.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static final String PREFS_NAME = "app_preferences";

    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        // The application context avoids holding an Activity. apply writes asynchronously, so put
        // returns before the value is on disk.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
