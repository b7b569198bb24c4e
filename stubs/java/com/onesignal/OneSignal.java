// Stand-in for OneSignal's push SDK 4.x (com.onesignal.OneSignal): not served here; keeps the app id and a local player id instead of registering with the push service.
package com.onesignal;

import android.content.Context;

import java.util.UUID;

public final class OneSignal {

    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    private static LOG_LEVEL logLevel = LOG_LEVEL.WARN;
    private static LOG_LEVEL visualLogLevel = LOG_LEVEL.NONE;
    private static Context appContext;
    private static String appId;
    private static String userId;
    private static boolean promptedForPush;

    private OneSignal() {
    }

    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
        logLevel = logCatLevel;
        visualLogLevel = visualLevel;
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
        register();
    }

    public static void setAppId(String newAppId) {
        appId = newAppId;
        register();
    }

    public static void promptForPushNotifications() {
        promptedForPush = true;
    }

    public static OSDeviceState getDeviceState() {
        return appContext == null ? null : new OSDeviceState(userId, promptedForPush);
    }

    private static synchronized void register() {
        if (appContext != null && appId != null && userId == null) {
            // The player id is made locally from the app id and package name. OneSignal gets it
            // from its server.
            userId = UUID.nameUUIDFromBytes((appId + appContext.getPackageName()).getBytes()).toString();
        }
    }
}
