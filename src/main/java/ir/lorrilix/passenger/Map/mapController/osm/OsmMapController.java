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

import annotation.SymbolManager;

import ir.lorrilix.passenger.activities.PermissionActivity;
import ir.lorrilix.passenger.application.App;
import ir.hi.passenger.R;

import app.map.wrapper.MapboxMapWrapper;

import geo.LatLng2;

import host.MapCallback;

import permission.PermissionChecker;

import base.BaseMapController;

public class OsmMapController<A extends PermissionActivity> extends BaseMapController<A> implements
        MapboxMap.f_2,
        MapboxMap.c_2,
        MapboxMap.d_2,
        MapboxMap.e_2,
        OnMapReadyCallback {
    @BindView(R.id.map)
    MapView map_view;
    private MapboxMapWrapper mapPresenter;
    LocationComponent locationComponent;
    private SymbolManager symbolManager;
    private View rootView;
    private String styleUrl;

    private SymbolManager createSymbolManager(MapboxMap mapboxMap, Style style) {
        symbolManager = new SymbolManager(map_view, mapboxMap, style);
        symbolManager.v(true);
        symbolManager.w(true);
        return symbolManager;
    }

    @Override
    public boolean isReady() {
        return mapPresenter != null && mapPresenter.getMap() != null && mapPresenter.getMap().C() != null
                && mapPresenter.getMap().C().n();
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.map_box_view, container, false);
        return rootView;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        try {
            injectDependencies(ButterKnife.bind(this, view));
            try {
                map_view.z(null);
            } catch (Exception ex) {
            }

            if (getHostActivity() != null) {
                map_view.z(null);
                map_view.r(this);
            }
        } catch (Exception ex) {
        }
    }

    public void updateController() {
        if (!isClosing() && getPresenter() != null) {
            getPresenter().onMapSetupFinished();
        }

    }

    public void enableLocation(MapboxMap mapboxMap) {
        try {
            if (PermissionChecker.hasLocationPermission(App.getInstance())) {
                locationComponent = mapboxMap.v();

                locationComponent.p(
                        LocationComponentActivationOptions.a(getHostActivity(), mapboxMap.C()).a()
                );

                locationComponent.M(true);

                locationComponent.P(4);
            }
        } catch (Exception ex) {
        }
    }

    public MapCallback getPresenter() {
        return (MapCallback) getHostActivity();
    }

    @Override
    protected void onAttach(Activity activity) {
        super.onAttach(activity);
        if (map_view != null)
            map_view.C();

    }


    @Override
    protected void onStart(Activity activity) {
        super.onStart(activity);
        if (map_view != null)
            map_view.D();
    }

    @Override
    protected void onResume(Activity activity) {
        super.onResume(activity);
        if (map_view != null)
            map_view.F();
    }

    @Override
    protected void onStop(Activity activity) {
        super.onStop(activity);
        if (map_view != null)
            map_view.G();
    }

    @Override
    protected void onActivityCreated(View view) {
        super.onActivityCreated(view);
        if (map_view != null)
            map_view.D();
    }

    @Override
    protected void onDestroyView(View view) {
        super.onDestroyView(view);
        if (map_view != null) {
            map_view.A();
            map_view = null;
        }
        if (mapPresenter != null)
            mapPresenter.destroy();
        mapPresenter = null;
        symbolManager = null;
    }

    @Override
    protected void onViewRestored(View view) {
        super.onViewRestored(view);
        if (map_view != null) {
            map_view.C();
        }

    }


    @Override
    public void clearMarkers() {
        if (mapPresenter != null)
            mapPresenter.clearMarkers();
    }

    @Override
    public void animateTo(LatLng2 l, int zoom) {
        if (mapPresenter != null)
            mapPresenter.animateTo(new LatLng(l.latitude, l.longitude), zoom);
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
        if (mapPresenter != null)
            mapPresenter.moveTo(new LatLng(l.latitude, l.longitude));
    }

    @Override
    public void q() {

    }

    @Override
    public void onMapTouched() {
        if (getHostActivity() != null)
            getHostActivity().requestPermissions();
    }

    @Override
    public void onMapReady(final MapboxMap mapboxMap) {
        try {
            if (mapboxMap != null) {
                mapboxMap.l0(
                        new Style.Builder()
                                .f(styleUrl)
                        ,
                        new Style.OnStyleLoaded() {
                            @Override
                            public void onStyleLoaded(Style style) {
                                mapPresenter = new MapboxMapWrapper(OsmMapController.this, createSymbolManager(mapboxMap, style), mapboxMap, getAppContext(), mapIcon, mapItems);
                                enableLocation(mapboxMap);
                                if (getPresenter() != null) {
                                    getPresenter().onMapReady();
                                }
                                if (getPresenter() != null)
                                    getPresenter().onMapIdle();
                            }
                        });
            }
            updateController();
        } catch (Exception ex) {
        }
    }

    @Override
    public LatLng2 getCenter() {
        if (mapPresenter != null)
            return mapPresenter.getCenter();
        else
            return null;
    }

}
