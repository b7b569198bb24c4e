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

import gmaps.MapInitializer;
import gmaps.MapReadyCallback;

import ir.lorrilix.passenger.activities.PermissionActivity;
import ir.lorrilix.passenger.application.App;
import ir.hi.passenger.R;

import app.map.wrapper.GoogleMapWrapper;

import geo.LatLng2;

import host.MapCallback;

import base.BaseMapController;

public class GoogleMapController<A extends PermissionActivity> extends BaseMapController<A>
        implements
        MapReadyCallback, GoogleMap.f_2,
        GoogleMap.e_2,
        GoogleMap.d_2,
        GoogleMap.c_2,
        GoogleMap.b_2 {
    @BindView(R.id.map)
    MapView map_view;
    private GoogleMapWrapper mapDelegate;
    private View rootView;

    @Override
    public boolean isReady() {
        return mapDelegate != null && mapDelegate.getMap() != null;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.google_map_view, container, false);
        return rootView;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        try {
            injectDependencies(ButterKnife.bind(this, view));
            try {
                map_view.b(null);
            } catch (Exception ex) {
            }
            if (getHostActivity() != null) {
                map_view.b(null);
                MapInitializer.initialize(getHostActivity());
                map_view.a(this);
                if (App.getInstance().getSessionManager().shouldStartMapOnCreate())
                    map_view.f();
            }
        } catch (Exception ex) {
        }
    }

    public void updateController() {
        if (!isClosing() && getPresenter() != null) {
            getPresenter().onMapSetupFinished();
        }
    }

    public MapCallback getPresenter() {
        return (MapCallback) getHostActivity();
    }

    @Override
    protected void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            if (map_view != null) {
                map_view.e();

            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void q() {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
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
            map_view.f();
    }

    @Override
    protected void onResume(Activity activity) {
        super.onResume(activity);
        try {
            if (map_view != null)
                map_view.h();
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onStop(Activity activity) {
        super.onStop(activity);
        if (map_view != null) {
            map_view.i();
        }
    }

    @Override
    protected void onDestroyView(View view) {
        super.onDestroyView(view);
        if (map_view != null) {
            map_view.c();
            map_view = null;
        }
        if (mapDelegate != null)
            mapDelegate.destroy();
        mapDelegate = null;
    }

    @Override
    public void clearMarkers() {
        if (mapDelegate != null)
            mapDelegate.clearMarkers();
    }


    @Override
    public void animateTo(LatLng2 l, int zoom) {

        if (mapDelegate != null)
            mapDelegate.animateTo(new LatLng(l.latitude, l.longitude), zoom);
    }

    @Override
    public void j() {
        if (getPresenter() != null) {
            getPresenter().onCameraStarted();
        }
    }

    @Override
    public void k() {
        if (getPresenter() != null) {
            getPresenter().onCameraStopped();
        }
    }

    @Override
    public void m(int mapZoom) {
        if (getPresenter() != null)
            getPresenter().onZoomChanged();
    }

    @Override
    public void moveTo(LatLng2 l) {
        if (mapDelegate != null)
            mapDelegate.moveTo(new LatLng(l.latitude, l.longitude));
    }

    @Override
    public void r() {
        if (getPresenter() != null)
            getPresenter().onMapIdle();
    }

    @Override
    public void onMapTouched() {
        if (getHostActivity() != null)
            getHostActivity().requestPermissions();
    }

    @Override
    public LatLng2 getCenter() {
        if (mapDelegate != null)
            return mapDelegate.getCenter();
        else
            return null;
    }

}
