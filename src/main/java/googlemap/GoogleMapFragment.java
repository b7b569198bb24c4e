package googlemap;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import app.map.wrapper.GoogleMapWrapper;
import geo.AnimatedPoint;
import geo.LatLng2;
import geo.MapMarker;
import ir.lorrilix.passenger.activities.PermissionActivity;
import listener.MarkerAnimationListener;
import map.MapController;
import mapcontrol.MapCallback;

/**
 * Hosts a MapView and forwards map and camera events to the host's MapCallback. Every map
 * operation goes through the wrapper and does nothing until the map is ready.
 */
public class GoogleMapFragment extends Fragment implements MapController, MarkerAnimationListener,
        OnMapReadyCallback, GoogleMap.OnMapLoadedCallback, GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraMoveCanceledListener, GoogleMap.OnCameraIdleListener {

    /**
     * Starting camera position passed to the wrapper in onMapReady. Set it before then; resetMap
     * returns to it. Defaults to 0,0.
     */
    public double initialLatitude = 0;
    public double initialLongitude = 0;
    private MapView mapView;
    private GoogleMapWrapper presenter;
    private MapCallback navigationCallback;
    /**
     * Non-null points from the last showRoute call, reused by the no-arg zoomToFit.
     */
    private final List<LatLng2> route = new ArrayList<>();

    public static GoogleMapFragment newInstance() {
        return new GoogleMapFragment();
    }

    public static GoogleMapFragment create() {
        return new GoogleMapFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback comes only from the host context. If the host is not a MapCallback, events
        // are dropped.
        if (context instanceof MapCallback) {
            navigationCallback = (MapCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The MapView is built in code, so each lifecycle callback below must forward to it by
        // hand.
        mapView = new MapView(inflater.getContext());
        return mapView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any setup failure is swallowed. presenter then stays null and all map calls do nothing.
        try {
            mapView.onCreate(savedInstanceState);
            MapsInitializer.initialize(requireActivity());
            mapView.getMapAsync(this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // mapView is null after onDestroyView, hence the null checks in every forwarder.
        if (mapView != null) mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) mapView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) mapView.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) mapView.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mapView != null) {
            // The MapView is destroyed together with the fragment's view, not the fragment.
            mapView.onDestroy();
            mapView = null;
        }
        // The wrapper is tied to the destroyed map. The next onMapReady builds a new one.
        if (presenter != null) presenter.release();
        presenter = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Kept across view re-creation and dropped only when the fragment itself is destroyed.
        navigationCallback = null;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The host gets onMapReady only when a map was delivered, but it always gets
        // onMapSetupFinished.
        if (googleMap != null) {
            presenter = new GoogleMapWrapper(this, googleMap, getResources(), initialLatitude, initialLongitude);
            if (navigationCallback != null) navigationCallback.onMapReady();
        }
        if (navigationCallback != null) navigationCallback.onMapSetupFinished();
    }

    @Override
    public void onMapLoaded() {
        if (navigationCallback != null) navigationCallback.onMapLoaded();
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        if (navigationCallback != null) navigationCallback.onCameraMoveStarted();
    }

    @Override
    public void onCameraMove() {
        if (navigationCallback != null) navigationCallback.onCameraMoved();
    }

    @Override
    public void onCameraMoveCanceled() {
    }

    @Override
    public void onCameraIdle() {
        if (navigationCallback != null) navigationCallback.onCameraIdle();
    }

    @Override
    public boolean isReady() {
        return isMapReady();
    }

    @Override
    public boolean isMapReady() {
        // Ready means the wrapper exists and holds a map.
        return presenter != null && presenter.getMap() != null;
    }

    @Override
    public LatLng2 getCenter() {
        return presenter != null ? presenter.getCenter() : null;
    }

    @Override
    public float getZoom() {
        // 17 is the zoom reported before any map exists.
        return presenter != null ? presenter.getZoom() : 17;
    }

    @Override
    public void moveCamera(LatLng2 center, int zoom) {
        // center must be non-null whenever the map is ready.
        if (presenter != null) presenter.moveCamera(new LatLng(center.latitude, center.longitude), zoom);
    }

    @Override
    public void moveCameraTo(LatLng2 center) {
        setCenter(center);
    }

    @Override
    public void setCenter(LatLng2 center) {
        // Animates rather than jumps. moveCameraTo makes this same call.
        if (presenter != null) presenter.animateToLocation(new LatLng(center.latitude, center.longitude));
    }

    @Override
    public void resetMap() {
        // Uses whatever initialLatitude and initialLongitude hold at the time of the call.
        if (presenter != null) presenter.setupMap(initialLatitude, initialLongitude);
    }

    @Override
    public void clearMap() {
        if (presenter != null) presenter.clearMap();
    }

    @Override
    public void requestLocationPermission() {
        if (getActivity() instanceof PermissionActivity) {
            ((PermissionActivity) getActivity()).requestPermissions();
        }
    }

    @Override
    public void setMapPadding(int left, int top, int right, int bottom) {
        if (presenter != null) presenter.setPadding(left, top, right, bottom);
    }

    @Override
    public void scrollBy(int x, int y) {
        if (presenter != null) presenter.scrollBy(x, y);
    }

    @Override
    public void removeAnnotation(Object mapObject) {
        // Only Google Maps Marker objects are removed; anything else is ignored.
        if (presenter != null && mapObject instanceof Marker) presenter.removeAnnotation((Marker) mapObject);
    }

    @Override
    public void zoomToFit(List<LatLng2> points, int paddingTop, int paddingBottom) {
        if (presenter != null) presenter.zoomToFit(points, paddingTop, paddingBottom);
    }

    @Override
    public void showRoute(List<LatLng2> points, int paddingTop, int paddingBottom) {
        // Replaces the route rather than appending, and skips null points. The points list itself
        // must be non-null.
        route.clear();
        for (LatLng2 point : points) {
            if (point != null) route.add(point);
        }
        zoomToFit(route, paddingTop, paddingBottom);
    }

    @Override
    public void clearRoute() {
        route.clear();
    }

    @Override
    public void zoomToFit() {
        // Two or more points are fitted with no padding, one point is centred, and an empty route
        // does nothing.
        if (route.size() > 1) {
            zoomToFit(route, 0, 0);
        } else if (route.size() == 1) {
            setCenter(route.get(0));
        }
    }

    @Override
    public AnimatedPoint addMarker(AnimatedPoint point, int drawableRes) {
        return presenter != null ? presenter.addMarker(point, drawableRes) : null;
    }

    @Override
    public AnimatedPoint addBitmapMarker(AnimatedPoint point, Bitmap bitmap) {
        return presenter != null ? presenter.addBitmapMarker(point, bitmap) : null;
    }

    @Override
    public void setLocationEnabled(boolean enabled) {
        if (presenter == null || getContext() == null) return;
        // Either location permission is enough. Without one the call is skipped, because
        // setMyLocationEnabled throws SecurityException without location permission.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            presenter.getMap().setMyLocationEnabled(enabled);
        }
    }

    @Override
    public void removeMarker(MapMarker marker) {
        // Removal is best effort. If removeAnnotation throws, marker.reset() is skipped too.
        try {
            removeAnnotation(marker.getSymbol());
            marker.reset();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void setMarkerPosition(MapMarker marker, double lat, double lng) {
        // The model position changes even when no native marker is attached.
        marker.setPosition(lat, lng);
        if (marker.getSymbol() instanceof Marker) ((Marker) marker.getSymbol()).setPosition(new LatLng(lat, lng));
    }

    @Override
    public void setMarkerRotation(MapMarker marker, float rotation) {
        marker.rotation = rotation;
        if (marker.getSymbol() instanceof Marker) ((Marker) marker.getSymbol()).setRotation(rotation);
    }

    @Override
    public void animateMarker(final MapMarker marker, final double lat, final double lng, final float rotation) {
        // Stops the previous pending move and detaches the old animator's listeners, so only the
        // newest move drives the position.
        if (marker.moveTask != null && marker.handler != null) marker.handler.removeCallbacks(marker.moveTask);
        if (marker.animator != null) marker.animator.removeAllUpdateListeners();
        // new Handler() binds to the calling thread's looper, so the first call must come from a
        // looper thread.
        if (marker.handler == null) marker.handler = new Handler();
        marker.moveTask = new Runnable() {
            @Override
            public void run() {
                // The start point is read when the task runs, so it picks up where a previous
                // animation left the marker.
                final double fromLat = marker.latitude;
                final double fromLng = marker.longitude;
                // Rotation is applied at once, not animated.
                setMarkerRotation(marker, rotation);
                marker.animator = ValueAnimator.ofFloat(0, 1);
                // Each move takes 8 seconds and eases in and out.
                marker.animator.setDuration(8000L);
                marker.animator.setInterpolator(new AccelerateDecelerateInterpolator());
                marker.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Uses the eased fraction from 0 to 1 along the short longitude path.
                        LatLng2 position = marker.interpolate(animation.getAnimatedFraction(), fromLat, fromLng, lat, lng);
                        setMarkerPosition(marker, position.latitude, position.longitude);
                    }
                });
                marker.animator.start();
            }
        };
        // Posted rather than run inline, so it runs after the work currently on that thread.
        marker.handler.post(marker.moveTask);
    }
}
