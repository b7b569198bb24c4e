/*
 * Hosts a map view inside a controller, loads a map style once the map is ready, and then builds a
 * wrapper around the map and a symbol manager. The marker, camera and center methods pass their
 * work to that wrapper. Camera events go to the host activity, which is cast to MapCallback and
 * told when setup, readiness and loading finish. Until the style loads the wrapper is null, so the
 * methods that use it do nothing or return null. Destroying the view releases the wrapper and
 * drops the map view.
 */
package ir.lorrilix.passenger.Map.mapController.osm;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;

import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;

import ir.lorrilix.passenger.activities.PermissionActivity;
import ir.lorrilix.passenger.application.App;
import ir.hi.passenger.R;

import app.map.wrapper.MapboxMapWrapper;

import geo.LatLng2;

import mapcontrol.MapCallback;

import com.mapbox.android.core.permissions.PermissionsManager;

import base.BaseMapController;

public class OsmMapController<A extends PermissionActivity> extends BaseMapController<A> implements
        MapboxMap.OnCameraMoveStartedListener,
        MapboxMap.OnCameraIdleListener,
        MapboxMap.OnCameraMoveCanceledListener,
        MapboxMap.OnCameraMoveListener,
        OnMapReadyCallback {
    /**
     * Bound by ButterKnife in onViewCreated and set to null in onDestroyView, so the lifecycle
     * hooks check it before each use.
     */
    @BindView(R.id.map)
    MapView map_view;
    /**
     * Created only in the style-loaded callback and cleared in onDestroyView.
     */
    private MapboxMapWrapper mapPresenter;
    LocationComponent locationComponent;
    private SymbolManager symbolManager;
    private View rootView;
    private String styleUrl;

    /**
     * Stores the new manager in the field as well as returning it. Icons and text may overlap, so
     * markers that collide still show.
     */
    private SymbolManager createSymbolManager(MapboxMap mapboxMap, Style style) {
        symbolManager = new SymbolManager(map_view, mapboxMap, style);
        symbolManager.setIconAllowOverlap(true);
        symbolManager.setTextAllowOverlap(true);
        return symbolManager;
    }

    @Override
    public boolean isReady() {
        // Each check guards the next call against null. The map counts as ready only once its
        // style reports fully loaded.
        return mapPresenter != null && mapPresenter.getMap() != null && mapPresenter.getMap().getStyle() != null
                && mapPresenter.getMap().getStyle().isFullyLoaded();
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.map_box_view, container, false);
        return rootView;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // Any exception here is swallowed. If binding fails, getMapAsync is never called,
        // onMapReady never runs and isReady stays false.
        try {
            injectDependencies(ButterKnife.bind(this, view));
            try {
                // map_view.onCreate can run twice: once here, where a failure is ignored, and
                // again below when a host activity exists.
                map_view.onCreate(null);
            } catch (Exception ex) {
            }

            // Without a host activity no map is requested, so no map callback ever arrives.
            if (getHostActivity() != null) {
                map_view.onCreate(null);
                map_view.getMapAsync(this);
            }
        } catch (Exception ex) {
        }
    }

    public void updateController() {
        // Skipped while the controller is closing or has no host activity.
        if (!isClosing() && getPresenter() != null) {
            getPresenter().onMapSetupFinished();
        }

    }

    public void enableLocation(MapboxMap mapboxMap) {
        try {
            // Without location permission the component is left inactive and no error is raised.
            if (PermissionsManager.areLocationPermissionsGranted(App.getInstance())) {
                locationComponent = mapboxMap.getLocationComponent();

                // Activation takes the map's current style, so this must run after the style has
                // loaded.
                locationComponent.activateLocationComponent(
                        LocationComponentActivationOptions.builder(getHostActivity(), mapboxMap.getStyle()).build()
                );

                locationComponent.setLocationComponentEnabled(true);

                locationComponent.setRenderMode(4);
            }
        } catch (Exception ex) {
        }
    }

    public MapCallback getPresenter() {
        // Returns null when there is no host activity. It throws ClassCastException if the host
        // does not implement MapCallback.
        return (MapCallback) getHostActivity();
    }

    @Override
    protected void onAttach(Activity activity) {
        super.onAttach(activity);
        if (map_view != null)
            map_view.onPause();

    }


    @Override
    protected void onStart(Activity activity) {
        super.onStart(activity);
        if (map_view != null)
            map_view.onResume();
    }

    @Override
    protected void onResume(Activity activity) {
        super.onResume(activity);
        if (map_view != null)
            map_view.onStart();
    }

    @Override
    protected void onStop(Activity activity) {
        super.onStop(activity);
        if (map_view != null)
            map_view.onStop();
    }

    @Override
    protected void onActivityCreated(View view) {
        super.onActivityCreated(view);
        if (map_view != null)
            map_view.onResume();
    }

    @Override
    protected void onDestroyView(View view) {
        super.onDestroyView(view);
        if (map_view != null) {
            map_view.onDestroy();
            // With the field set to null, later lifecycle hooks leave the destroyed view alone.
            map_view = null;
        }
        if (mapPresenter != null)
            mapPresenter.release();
        // The wrapper and symbol manager are dropped even when release is skipped, so isReady and
        // getCenter treat the map as not loaded.
        mapPresenter = null;
        symbolManager = null;
    }

    @Override
    protected void onViewRestored(View view) {
        super.onViewRestored(view);
        if (map_view != null) {
            map_view.onPause();
        }

    }


    @Override
    public void clearMarkers() {
        if (mapPresenter != null)
            mapPresenter.clearAnnotations();
    }

    @Override
    public void animateTo(LatLng2 l, int zoom) {
        // Converts the coordinate to the Mapbox type and passes the zoom through unchanged.
        if (mapPresenter != null)
            mapPresenter.moveCamera(new LatLng(l.latitude, l.longitude), zoom);
    }

    @Override
    public void onCameraMove() {
        if (getPresenter() != null) {
            getPresenter().onCameraMoved();
        }
    }

    @Override
    public void onCameraIdle() {
        if (getPresenter() != null) {
            getPresenter().onCameraIdle();
        }
    }

    @Override
    public void onCameraMoveStarted(int mapZoom) {
        if (getPresenter() != null)
            getPresenter().onCameraMoveStarted();
    }

    @Override
    public void moveTo(LatLng2 l) {
        if (mapPresenter != null)
            mapPresenter.animateToLocation(new LatLng(l.latitude, l.longitude));
    }

    @Override
    public void onCameraMoveCanceled() {

    }

    @Override
    public void onMapTouched() {
        // Touching the map makes the host activity request permissions.
        if (getHostActivity() != null)
            getHostActivity().requestPermissions();
    }

    @Override
    public void onMapReady(final MapboxMap mapboxMap) {
        try {
            if (mapboxMap != null) {
                // The style URI is read from the session manager each time a map becomes ready.
                styleUrl = App.getInstance().getSessionManager().getStyleUrl();
                mapboxMap.setStyle(
                        new Style.Builder()
                                .fromUri(styleUrl)
                        ,
                        new Style.OnStyleLoaded() {
                            @Override
                            public void onStyleLoaded(Style style) {
                                // Built only here, because the symbol manager needs a loaded
                                // style.
                                mapPresenter = new MapboxMapWrapper(OsmMapController.this, createSymbolManager(mapboxMap, style), mapboxMap, getAppContext(), mapIcon, mapItems);
                                enableLocation(mapboxMap);
                                // onMapReady is called before onMapLoaded, and both come after the
                                // wrapper and the location component are set up.
                                if (getPresenter() != null) {
                                    getPresenter().onMapReady();
                                }
                                if (getPresenter() != null)
                                    getPresenter().onMapLoaded();
                            }
                        });
            }
            // Runs right after the style load is requested, without waiting for it, and also when
            // mapboxMap is null.
            updateController();
        } catch (Exception ex) {
        }
    }

    @Override
    public LatLng2 getCenter() {
        // Returns null until a style has loaded and again after the view is destroyed.
        if (mapPresenter != null)
            return mapPresenter.getCenter();
        else
            return null;
    }

}
