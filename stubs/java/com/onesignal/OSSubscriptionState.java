// Stand-in for OneSignal's OSSubscriptionState (com.onesignal): one side of a push subscription change.
package com.onesignal;

public class OSSubscriptionState {

    private final String userId;

    public OSSubscriptionState(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
