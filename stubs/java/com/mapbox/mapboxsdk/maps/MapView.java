// Stand-in for Mapbox's MapView (com.mapbox.mapboxsdk.maps): an empty view that owns the in-memory MapboxMap and posts getMapAsync callbacks on the main Looper; the real SDK renders natively and can't run on the JVM.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.camera.CameraPosition;

public class MapView extends FrameLayout {

    private final MapboxMap mapboxMap;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean created;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mapboxMap = new MapboxMap(this, MapboxMapOptions.createFromAttributes(context, attrs).getCamera());
    }

    public MapView(Context context, MapboxMapOptions options) {
        super(context);
        mapboxMap = new MapboxMap(this, options != null ? options.getCamera() : null);
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        outState.putDouble("mapbox_cameraTargetLat", camera.target.getLatitude());
        outState.putDouble("mapbox_cameraTargetLng", camera.target.getLongitude());
        outState.putDouble("mapbox_cameraZoom", camera.zoom);
    }

    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        mapboxMap.onDestroy();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && created) {
                    callback.onMapReady(mapboxMap);
                } else if (!destroyed) {
                    handler.post(this);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            return mapboxMap.onTap(event.getX(), event.getY()) || super.onTouchEvent(event);
        }
        // Every touch is consumed, but only ACTION_UP does anything, and it acts as a tap. The
        // SDK's MapView also pans, zooms and rotates on gestures.
        return true;
    }
}
