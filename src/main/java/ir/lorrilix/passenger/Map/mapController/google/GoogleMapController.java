/*
 * Hosts a Google MapView inside a controller, passes controller lifecycle events on to that view,
 * and relays map and camera events to the host activity, which is cast to MapCallback.
 * onViewCreated binds the view and requests the map asynchronously. onMapReady then wraps the
 * GoogleMap in a GoogleMapWrapper stored in mapDelegate, and clearMarkers, animateTo, moveTo and
 * getCenter all go through it. mapDelegate is null before the map arrives and again after
 * onDestroyView, so during those periods these calls do nothing or return null.
 */
package ir.lorrilix.passenger.Map.mapController.google;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;

import ir.lorrilix.passenger.activities.PermissionActivity;
import ir.lorrilix.passenger.application.App;
import ir.hi.passenger.R;

import app.map.wrapper.GoogleMapWrapper;

import geo.LatLng2;

import mapcontrol.MapCallback;

import base.BaseMapController;

public class GoogleMapController<A extends PermissionActivity> extends BaseMapController<A>
        implements
        OnMapReadyCallback, GoogleMap.OnMapLoadedCallback,
        GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveListener,
        GoogleMap.OnCameraMoveCanceledListener,
        GoogleMap.OnCameraIdleListener {
    @BindView(R.id.map)
    MapView map_view;
    private GoogleMapWrapper mapDelegate;
    private View rootView;

    @Override
    public boolean isReady() {
        // Stays false until onMapReady has received a non-null map, and becomes false again once
        // onDestroyView clears mapDelegate.
        return mapDelegate != null && mapDelegate.getMap() != null;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated with attachToRoot false; the caller of onCreateView attaches the
        // returned view.
        rootView = inflater.inflate(R.layout.google_map_view, container, false);
        return rootView;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // Any exception during binding or map setup is swallowed, which leaves mapDelegate null
        // and isReady false instead of crashing.
        try {
            injectDependencies(ButterKnife.bind(this, view));
            try {
                map_view.onCreate(null);
            } catch (Exception ex) {
            }
            // Without a host activity, no map is requested and onMapReady is never reached.
            // MapsInitializer runs before getMapAsync so the Maps SDK is set up before the map
            // loads.
            if (getHostActivity() != null) {
                map_view.onCreate(null);
                MapsInitializer.initialize(getHostActivity());
                map_view.getMapAsync(this);
                // The session manager decides whether the view is resumed right away or waits for
                // a later lifecycle call.
                if (App.getInstance().getSessionManager().shouldStartMapOnCreate())
                    map_view.onResume();
            }
        } catch (Exception ex) {
        }
    }

    public void updateController() {
        // Skipping the callback while closing keeps a host that is being torn down from being told
        // that setup has finished.
        if (!isClosing() && getPresenter() != null) {
            getPresenter().onMapSetupFinished();
        }
    }

    /**
     * Returns null when there is no host activity, and throws ClassCastException if the host does
     * not implement MapCallback.
     */
    public MapCallback getPresenter() {
        return (MapCallback) getHostActivity();
    }

    @Override
    protected void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            if (map_view != null) {
                map_view.onPause();

            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onCameraMoveCanceled() {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // A null map creates no wrapper, but updateController below still runs, so the host may
        // get onMapSetupFinished without a usable map.
        if (googleMap != null) {
            // The wrapper gets this controller, plus mapIcon and mapItems inherited from
            // BaseMapController.
            mapDelegate = new GoogleMapWrapper(this, googleMap, getAppContext(), mapIcon, mapItems);
            if (getPresenter() != null) {
                getPresenter().onMapReady();
            }
        }
        updateController();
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
        try {
            if (map_view != null)
                map_view.onStart();
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onStop(Activity activity) {
        super.onStop(activity);
        if (map_view != null) {
            map_view.onStop();
        }
    }

    @Override
    protected void onDestroyView(View view) {
        super.onDestroyView(view);
        if (map_view != null) {
            // Once destroyed, map_view is nulled so that later lifecycle calls skip the view
            // through their null checks.
            map_view.onDestroy();
            map_view = null;
        }
        if (mapDelegate != null)
            mapDelegate.release();
        mapDelegate = null;
    }

    @Override
    public void clearMarkers() {
        if (mapDelegate != null)
            mapDelegate.clearMap();
    }


    @Override
    public void animateTo(LatLng2 l, int zoom) {

        // Converts LatLng2 into the Google LatLng type; calls made before the map is ready are
        // dropped silently.
        if (mapDelegate != null)
            mapDelegate.moveCamera(new LatLng(l.latitude, l.longitude), zoom);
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

    /**
     * The int argument is ignored; the host is only told that movement began.
     */
    @Override
    public void onCameraMoveStarted(int mapZoom) {
        if (getPresenter() != null)
            getPresenter().onCameraMoveStarted();
    }

    @Override
    public void moveTo(LatLng2 l) {
        if (mapDelegate != null)
            mapDelegate.animateToLocation(new LatLng(l.latitude, l.longitude));
    }

    @Override
    public void onMapLoaded() {
        if (getPresenter() != null)
            getPresenter().onMapLoaded();
    }

    @Override
    public void onMapTouched() {
        // A touch on the map asks the host PermissionActivity to request permissions.
        if (getHostActivity() != null)
            getHostActivity().requestPermissions();
    }

    @Override
    public LatLng2 getCenter() {
        // Returns null before the map is ready or after the view is destroyed, so callers must
        // handle null.
        if (mapDelegate != null)
            return mapDelegate.getCenter();
        else
            return null;
    }

}
