// Stand-in for OneSignal's OSDeviceState (com.onesignal): the device's push registration as the OneSignal stand-in keeps it.
package com.onesignal;

public class OSDeviceState {

    private final String userId;
    private final boolean subscribed;

    OSDeviceState(String userId, boolean subscribed) {
        this.userId = userId;
        this.subscribed = subscribed;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSubscribed() {
        return subscribed && userId != null;
    }
}
