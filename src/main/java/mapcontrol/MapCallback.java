package mapcontrol;

public interface MapCallback {

    void onMapReady();

    void onMapCleared();

    void onCameraMoved();

    void onLocationUnavailable();

    /**
     * The later lifecycle and camera hooks do nothing by default, so implementers override only
     * those they use.
     */
    default void onMapLoaded() {
    }

    default void onCameraIdle() {
    }

    default void onCameraMoveStarted() {
    }

    default void onMapSetupFinished() {
    }
}
