// Stand-in for Facebook's Stetho (com.facebook.stetho) debug bridge: not served by Maven Central here; records that it was initialised.
package com.facebook.stetho;

import android.content.Context;

public final class Stetho {

    private static volatile boolean initialized;

    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
        if (context == null) throw new IllegalArgumentException("context is null");
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
