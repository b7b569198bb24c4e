// Stand-in for Mapbox's MapboxMap (com.mapbox.mapboxsdk.maps): keeps the camera and style in memory and calls the camera listeners on the main Looper; the real SDK renders natively and can't run on the JVM.
package com.mapbox.mapboxsdk.maps;

import android.os.Handler;
import android.os.Looper;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;

import java.util.ArrayList;
import java.util.List;

public final class MapboxMap {

    static final double TILE_SIZE = 512;

    private final MapView mapView;
    private final UiSettings uiSettings;
    private final Projection projection;
    private final LocationComponent locationComponent;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private CameraPosition cameraPosition;
    private double minZoom = 0;
    private double maxZoom = 25.5;
    private Style style;
    private int transitions;
    private final List<Transition> pending = new ArrayList<>();

    private final List<OnCameraIdleListener> idleListeners = new ArrayList<>();
    private final List<OnCameraMoveStartedListener> moveStartedListeners = new ArrayList<>();
    private final List<OnCameraMoveListener> moveListeners = new ArrayList<>();
    private final List<OnCameraMoveCanceledListener> moveCanceledListeners = new ArrayList<>();
    private final List<OnMapClickListener> clickListeners = new ArrayList<>();

    MapboxMap(MapView mapView, CameraPosition initial) {
        this.mapView = mapView;
        this.uiSettings = new UiSettings(mapView);
        this.projection = new Projection(this, mapView);
        this.locationComponent = new LocationComponent(this);
        this.cameraPosition = new CameraPosition(initial != null && initial.target != null ? initial.target : new LatLng(0, 0),
                initial != null ? Math.max(0, initial.zoom) : 0, initial != null ? Math.max(0, initial.tilt) : 0,
                initial != null ? Math.max(0, initial.bearing) : 0, initial != null ? initial.padding : null);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    public Style getStyle() {
        return style;
    }

    /**
     * The style is marked loaded on the next main-Looper turn, and the URI is never fetched. The
     * SDK downloads and parses the style first, and that load can fail.
     */
    public void setStyle(Style.Builder builder, final Style.OnStyleLoaded callback) {
        style = null;
        final Style loading = new Style(builder);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapView.isDestroyed()) {
                    return;
                }
                loading.setFullyLoaded();
                style = loading;
                if (callback != null) {
                    callback.onStyleLoaded(loading);
                }
            }
        });
    }

    public void setMinZoomPreference(double minZoom) {
        this.minZoom = minZoom;
    }

    public void setMaxZoomPreference(double maxZoom) {
        this.maxZoom = maxZoom;
    }

    public double getMinZoomLevel() {
        return minZoom;
    }

    public double getMaxZoomLevel() {
        return maxZoom;
    }

    public void moveCamera(CameraUpdate update) {
        startTransition();
        setPosition(update.getCameraPosition(this));
        handler.post(new Runnable() {
            @Override
            public void run() {
                endTransition();
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 300, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 300, callback);
    }

    public void animateCamera(CameraUpdate update, int durationMs) {
        animateCamera(update, durationMs, null);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        transition(update, durationMs, callback);
    }

    public void easeCamera(CameraUpdate update) {
        easeCamera(update, 300, null);
    }

    public void easeCamera(CameraUpdate update, int durationMs) {
        easeCamera(update, durationMs, null);
    }

    public void easeCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        transition(update, durationMs, callback);
    }

    public void cancelTransitions() {
        if (pending.isEmpty()) {
            return;
        }
        List<Transition> cancelled = new ArrayList<>(pending);
        pending.clear();
        for (Transition t : cancelled) {
            handler.removeCallbacks(t);
        }
        for (OnCameraMoveCanceledListener l : new ArrayList<>(moveCanceledListeners)) {
            l.onCameraMoveCanceled();
        }
        for (Transition t : cancelled) {
            if (t.callback != null) {
                t.callback.onCancel();
            }
            endTransition();
        }
    }

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListeners.add(listener);
    }

    public void removeOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListeners.remove(listener);
    }

    public void addOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListeners.add(listener);
    }

    public void addOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListeners.add(listener);
    }

    public void addOnCameraMoveCancelListener(OnCameraMoveCanceledListener listener) {
        moveCanceledListeners.add(listener);
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        clickListeners.add(listener);
    }

    public void removeOnMapClickListener(OnMapClickListener listener) {
        clickListeners.remove(listener);
    }

    /** Called by the MapView when the user taps it. */
    boolean onTap(float x, float y) {
        LatLng point = projection.fromScreenLocation(new android.graphics.PointF(x, y));
        for (OnMapClickListener l : new ArrayList<>(clickListeners)) {
            if (l.onMapClick(point)) {
                return true;
            }
        }
        return false;
    }

    /**
     * No frames are interpolated. The camera stays put for durationMs and then jumps to the target
     * with a single onCameraMove. The SDK animates and calls onCameraMove on every frame.
     */
    private void transition(CameraUpdate update, int durationMs, CancelableCallback callback) {
        startTransition();
        Transition t = new Transition(update.getCameraPosition(this), callback);
        pending.add(t);
        handler.postDelayed(t, Math.max(0, durationMs));
    }

    private void startTransition() {
        if (transitions++ == 0) {
            for (OnCameraMoveStartedListener l : new ArrayList<>(moveStartedListeners)) {
                l.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            }
        }
    }

    private void endTransition() {
        if (transitions > 0 && --transitions == 0) {
            for (OnCameraIdleListener l : new ArrayList<>(idleListeners)) {
                l.onCameraIdle();
            }
        }
    }

    private void setPosition(CameraPosition next) {
        double zoom = Math.max(minZoom, Math.min(maxZoom, next.zoom));
        cameraPosition = new CameraPosition(next.target, zoom, Math.max(0, next.tilt), Math.max(0, next.bearing), next.padding);
        for (OnCameraMoveListener l : new ArrayList<>(moveListeners)) {
            l.onCameraMove();
        }
    }

    void onDestroy() {
        for (Transition t : pending) {
            handler.removeCallbacks(t);
        }
        pending.clear();
        handler.removeCallbacksAndMessages(null);
    }

    public static double lngToX(double lng, double zoom) {
        return (lng + 180) / 360 * TILE_SIZE * Math.pow(2, zoom);
    }

    public static double latToY(double lat, double zoom) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, lat))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * TILE_SIZE * Math.pow(2, zoom);
    }

    public static double xToLng(double x, double zoom) {
        return x / (TILE_SIZE * Math.pow(2, zoom)) * 360 - 180;
    }

    public static double yToLat(double y, double zoom) {
        double n = Math.PI - 2 * Math.PI * y / (TILE_SIZE * Math.pow(2, zoom));
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    private final class Transition implements Runnable {
        final CameraPosition target;
        final CancelableCallback callback;

        Transition(CameraPosition target, CancelableCallback callback) {
            this.target = target;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (!pending.remove(this)) {
                return;
            }
            setPosition(target);
            if (callback != null) {
                callback.onFinish();
            }
            endTransition();
        }
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_API_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 2;
        int REASON_API_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }
}
