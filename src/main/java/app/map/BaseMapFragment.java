/*
 * Hosts a Mapbox MapView in a fragment and forwards each fragment lifecycle callback to it. Once
 * the map style has loaded, it builds a MapboxMapWrapper (the presenter) that handles most
 * MapController calls. The view is built in onCreateView from the arguments bundle that
 * newInstance or onInflate prepared. onViewCreated then asks for the map, onMapReady loads the
 * style, and the style callback creates the symbol manager, the presenter and the location
 * component, then notifies the MapCallback. While the presenter is null, delegating methods do
 * nothing or return null or a fallback value.
 */
package app.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.map.wrapper.MapboxMapWrapper;

import geo.AnimatedPoint;
import geo.LatLng2;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.utils.MapFragmentUtils;


import ir.lorrilix.passenger.activities.PermissionActivity;
import ir.lorrilix.passenger.application.App;

import java.util.List;

import mapcontrol.MapCallback;
import map.MapController;

import com.mapbox.android.core.permissions.PermissionsManager;

import base.ActivityFragment;

public class BaseMapFragment<A extends PermissionActivity> extends ActivityFragment<A>
    implements MapboxMap.OnCameraMoveStartedListener, MapboxMap.OnCameraIdleListener, MapboxMap.OnCameraMoveCanceledListener, MapboxMap.OnCameraMoveListener, OnMapReadyCallback, MapController {

  /**
   * Passed to the wrapper when it is built and reused by resetMap; both stay 0 unless a caller
   * sets them before the style loads.
   */
  public double initialLatitude = 0;
  public double initialLongitude = 0;
  /**
   * Set only when location permissions are granted at style load, and otherwise stays null;
   * package-private so MainMapFragment can toggle it.
   */
  LocationComponent locationComponent;
  private MapView mapView;
  /**
   * Null until the style callback runs, and nulled again in onDestroyView and onDestroy, so every
   * delegating method checks it first.
   */
  private MapboxMapWrapper presenter;
  private SymbolManager symbolManager;
  /**
   * Filled in onAttach only when the host context implements MapCallback; every notification
   * checks it for null.
   */
  private MapCallback navigationCallback;

  /**
   * Allowing icon and text overlap keeps symbols from being hidden by collision. The manager is
   * stored in the field as well as returned, so getSymbolManager sees the one bound to the current
   * style.
   */
  private SymbolManager createSymbolManager(MapboxMap map, Style style) {
    symbolManager = new SymbolManager(mapView, map, style);
    symbolManager.setIconAllowOverlap(true);
    symbolManager.setTextAllowOverlap(true);
    return symbolManager;
  }

  /**
   * Builds map options with no XML attributes and a fixed camera target at zoom 15. It packs them
   * into the fragment arguments, which onCreateView turns back into options.
   */
  public static BaseMapFragment newInstance(Context context) {
    BaseMapFragment mapFragment = new BaseMapFragment();
    MapboxMapOptions options = MapboxMapOptions.createFromAttributes(context, null);
    CameraPosition position = new CameraPosition.Builder()
        .target(new LatLng(26.54279171788017, 54.01216244474888))
        .zoom(15)
        .build();
    options.camera(position);
    mapFragment.setArguments(MapFragmentUtils.createFragmentArgs(options));
    return mapFragment;
  }

  @Override public void setMapPadding(int left, int top, int right, int bottom) {
    if (presenter != null) {
      presenter.setPadding(left, top, right, bottom);
    }
  }

  @Override public boolean isMapReady() {
    // True only when the wrapper, its map and its style all exist and the style is fully loaded;
    // false before the style callback and after the view is destroyed.
    return presenter != null && presenter.getMap() != null && presenter.getMap().getStyle() != null && presenter.getMap().getStyle().isFullyLoaded();
  }

  @Override public float getZoom() {
    if (getPresenter() != null) {
      return presenter.getZoom();
    }
    // Falls back to zoom 17 while no presenter exists.
    return 17;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    Context context = inflater.getContext();
    // The MapView is the fragment's whole view; resolveArgs rebuilds the options stored in the
    // arguments.
    mapView = new MapView(context, MapFragmentUtils.resolveArgs(context, getArguments()));
    return mapView;
  }

  @Override public void resumeMap() {
    if (presenter != null) {
      presenter.resumeMap();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    navigationCallback = null;
    presenter = null;
    symbolManager = null;
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Destroys the MapView and releases the presenter, then nulls them so later calls do nothing
    // until a new view creates fresh ones through onViewCreated.
    if (mapView != null) {
      mapView.onDestroy();
      mapView = null;
    }
    if (presenter != null) {
      presenter.release();
    }
    presenter = null;
    symbolManager = null;
  }

  @Override public void onInflate(Context context, AttributeSet attrs, Bundle savedInstanceState) {
    super.onInflate(context, attrs, savedInstanceState);

    // When the fragment is declared in a layout, the XML attributes become the options and replace
    // any earlier arguments.
    MapboxMapOptions options = MapboxMapOptions.createFromAttributes(context, attrs);

    setArguments(MapFragmentUtils.createFragmentArgs(options));
  }

  @Override public void removeAnnotation(Object mapMarker) {
    if (presenter != null) {
      // The marker must be a Symbol, or the cast throws ClassCastException.
      presenter.removeAnnotation((Symbol) mapMarker);
    }
  }

  @Override public void onPause() {
    super.onPause();
    if (mapView != null) {
      mapView.onPause();
    }
  }

  @Override public void onResume() {
    super.onResume();
    if (mapView != null) {
      mapView.onResume();
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (mapView != null) {
      mapView.onSaveInstanceState(outState);
    }
  }

  @Override public void scrollBy(int x, int y) {
    if (presenter != null) {
      presenter.scrollBy(x, y);
    }
  }

  @Override public void onStart() {
    super.onStart();
    if (mapView != null) {
      mapView.onStart();
    }
  }

  @Override public void onStop() {
    super.onStop();
    if (mapView != null) {
      mapView.onStop();
    }
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    try {
      if (mapView != null) {
        // onCreate must reach the MapView before getMapAsync; readiness then arrives in
        // onMapReady. Any exception here is caught and ignored.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
      }
    } catch (Exception ignored) {

    }
  }

  public void requestNavigationUpdate() {
    // Notifies only while the fragment is attached and a callback exists.
    if (!isDetached() && getNavigationCallback() != null) {
      getNavigationCallback().onMapSetupFinished();
    }
  }

  @Override public void setScrollEnabled(boolean allow) {
    if (presenter != null) {
      presenter.setScrollEnabled(allow);
    }
  }

  @Override public void clearAnnotations() {
    if (presenter != null) {
      presenter.clearAnnotations();
    }
  }

  public void enableLocationComponent(MapboxMap mapboxMap) {
    try {
      // Permission is checked against the application context. The component needs the loaded
      // style to activate, so it is enabled from the style callback; when permission is missing,
      // locationComponent stays null.
      if (PermissionsManager.areLocationPermissionsGranted(App.getInstance())) {
        locationComponent = mapboxMap.getLocationComponent();
        locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(requireActivity(), mapboxMap.getStyle()).build());
        locationComponent.setLocationComponentEnabled(true);
        locationComponent.setRenderMode(4);
      }
    } catch (Exception ignored) {
    }
  }

  public MapboxMapWrapper getPresenter() {
    return presenter;
  }

  @Override public void moveCamera(LatLng2 center, int animationDuration) {
    if (presenter != null) {
      // Converts the app's LatLng2 to a Mapbox LatLng before delegating.
      presenter.moveCamera(new LatLng(center.latitude, center.longitude), animationDuration);
    }
  }

  public MapCallback getNavigationCallback() {
    return navigationCallback;
  }

  public SymbolManager getSymbolManager() {
    return symbolManager;
  }

  @Override public void zoomToFit(List<LatLng2> points, int tolerance, int animationDuration) {
    if (presenter != null) {
      presenter.zoomToFit(points, tolerance, animationDuration);
    }
  }

  @Override public void onCameraMove() {
    if (getNavigationCallback() != null) {
      getNavigationCallback().onCameraMoved();
    }
  }

  @Override public void onCameraIdle() {
    if (getNavigationCallback() != null) {
      getNavigationCallback().onCameraIdle();
    }
  }

  @Override public void resetMap() {
    if (presenter != null) {
      // Re-runs wrapper setup at the stored initial coordinates.
      presenter.setupMap(initialLatitude, initialLongitude);
    }
  }

  @Override public void onCameraMoveStarted(int mapMode) {
    if (getNavigationCallback() != null) {
      getNavigationCallback().onCameraMoveStarted();
    }
  }

  @Override public void onCameraMoveCanceled() {
  }

  @Override public void setCenter(LatLng2 center) {
    if (presenter != null) {
      presenter.animateToLocation(new LatLng(center.latitude, center.longitude));
    }
  }

  @Override public AnimatedPoint addMarker(AnimatedPoint point, int drawableRes) {
    if (presenter != null) {
      return presenter.addMarker(point, drawableRes);
    }
    return null;
  }

  @Override public void onLowMemory() {
    super.onLowMemory();
    if (mapView != null) {
      mapView.onLowMemory();
    }
  }

  @Override public void requestPermissions() {
    if (requireActivity() != null) {
      ((PermissionActivity) requireActivity()).requestPermissions();
    }
  }

  @Override public void onMapReady(MapboxMap mapboxMap) {
    try {
      if (mapboxMap != null) {
        // The style URL comes from the session manager. Style loading finishes later in
        // onStyleLoaded, so the presenter does not exist yet when this call returns.
        mapboxMap.setStyle(
            new Style.Builder().fromUri(App.getInstance().getSessionManager().getStyleUrl()),
            new Style.OnStyleLoaded() {
              @Override public void onStyleLoaded(Style style) {
                // Order matters: the symbol manager for this style is built first and handed to
                // the wrapper, location comes next, and then onMapReady and onMapLoaded fire in
                // that order.
                presenter =
                    new MapboxMapWrapper(BaseMapFragment.this, createSymbolManager(mapboxMap, style),
                        mapboxMap, getResources(), initialLatitude, initialLongitude);
                enableLocationComponent(mapboxMap);

                if (getNavigationCallback() != null) {
                  getNavigationCallback().onMapReady();
                }
                if (getNavigationCallback() != null) {
                  getNavigationCallback().onMapLoaded();
                }
              }
            });
      }

      // Runs right after setStyle returns without waiting for the style callback, so
      // onMapSetupFinished can come before the presenter exists.
      requestNavigationUpdate();
    } catch (Exception ignored) {
    }
  }

  @Override public AnimatedPoint addBitmapMarker(AnimatedPoint point, Bitmap bitmap) {
    if (presenter != null) {
      return presenter.addBitmapMarker(point, bitmap);
    }
    return null;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof MapCallback) {
      // Only a host that implements MapCallback receives camera and readiness events.
      navigationCallback = (MapCallback) context;
    }
  }

  @Override public LatLng2 getCenter() {
    if (presenter != null) {
      return presenter.getCenter();
    }
    // Null while no presenter exists.
    return null;
  }

  @Override public boolean isReady() {
    // Each of these controller aliases delegates to the matching method above.
    return isMapReady();
  }

  @Override public void moveCameraTo(LatLng2 center) {
    setCenter(center);
  }

  @Override public void clearMap() {
    clearAnnotations();
  }

  @Override public void requestLocationPermission() {
    requestPermissions();
  }
}
