// Stand-in for Mapbox's TelemetryEnabler (com.mapbox.android.telemetry): keeps the telemetry state; the real SDK renders natively and can't run on the JVM.
package com.mapbox.android.telemetry;

public class TelemetryEnabler {

    public enum State {
        ENABLED, DISABLED
    }

    /**
     * Kept only in memory for the process, unlike the SDK, which stores it in shared preferences.
     */
    private static State state = State.ENABLED;

    public static State retrieveTelemetryStateFromPreferences() {
        return state;
    }

    public static State updateTelemetryState(State telemetryState) {
        state = telemetryState;
        return state;
    }
}
