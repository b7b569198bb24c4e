package app.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.map.wrapper.MapboxMapWrapper;

import marker.AnimatedPoint;
import marker.LatLng2;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.k_2;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.a0_2;
import com.mapbox.mapboxsdk.maps.n_2;
import com.mapbox.mapboxsdk.maps.o_2;
import com.mapbox.mapboxsdk.maps.s_2;

import symbol.MapSymbol;
import symbol.SymbolController;

import ir.lorrilix.passenger.activities.PermissionActivity;
import ir.lorrilix.passenger.application.App;

import java.util.List;

import callback.MapCallback;

import permission.PermissionHelper;

import base.ActivityFragment;

public class BaseMapFragment<A extends PermissionActivity> extends ActivityFragment<A>
    implements n_2.f_2, n_2.c_2, n_2.d_2, n_2.e_2, s_2 {

  public double initialLatitude = 0;
  public double initialLongitude = 0;
  k_2 locationComponent;
  private MapView mapView;
  private MapboxMapWrapper presenter;
  private SymbolController symbolManager;
  private MapCallback navigationCallback;

  private SymbolController createSymbolManager(n_2 map, a0_2 style) {
    symbolManager = new SymbolController(mapView, map, style);
    symbolManager.setIconAllowOverlap(true);
    symbolManager.setTextAllowOverlap(true);
    return symbolManager;
  }

  public static BaseMapFragment newInstance(Context context) {
    BaseMapFragment mapFragment = new BaseMapFragment();
    o_2 options = o_2.n(context, null);
    CameraPosition position = new CameraPosition.b_2()
        .d(new LatLng(26.54279171788017, 54.01216244474888))
        .f(15)
        .b();
    options.g(position);
    mapFragment.G2(com.mapbox.mapboxsdk.utils.e_2.a(options));
    return mapFragment;
  }

  @Override public void setMapPadding(int left, int top, int right, int bottom) {
    if (presenter != null) {
      presenter.setPadding(left, top, right, bottom);
    }
  }

  @Override public boolean isMapReady() {
    return presenter != null && presenter.getMap() != null && presenter.getMap().C() != null && presenter.getMap().C().n();
  }

  @Override public float getZoom() {
    if (getPresenter() != null) {
      return presenter.getZoom();
    }
    return 17;
  }

  @Override
  public View D1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.D1(inflater, container, savedInstanceState);

    Context context = inflater.getContext();
    mapView = new MapView(context, com.mapbox.mapboxsdk.utils.e_2.b(context, F0()));
    return mapView;
  }

  @Override public void resumeMap() {
    if (presenter != null) {
      presenter.resumeMap();
    }
  }

  @Override public void E1() {
    super.E1();
    navigationCallback = null;
    presenter = null;
    symbolManager = null;
  }

  @Override public void G1() {
    super.G1();
    if (mapView != null) {
      mapView.A();
      mapView = null;
    }
    if (presenter != null) {
      presenter.release();
    }
    presenter = null;
    symbolManager = null;
  }

  @Override public void L1(Context context, AttributeSet attrs, Bundle savedInstanceState) {
    super.L1(context, attrs, savedInstanceState);

    o_2 options = o_2.n(context, attrs);

    G2(com.mapbox.mapboxsdk.utils.e_2.a(options));
  }

  @Override public void selectAnnotation(Object mapMarker) {
    if (presenter != null) {
      presenter.selectAnnotation((MapSymbol) mapMarker);
    }
  }

  @Override public void P1() {
    super.P1();
    if (mapView != null) {
      mapView.C();
    }
  }

  @Override public void U1() {
    super.U1();
    if (mapView != null) {
      mapView.D();
    }
  }

  @Override public void V1(Bundle outState) {
    super.V1(outState);
    if (mapView != null) {
      mapView.E(outState);
    }
  }

  @Override public void scrollBy(int x, int y) {
    if (presenter != null) {
      presenter.scrollBy(x, y);
    }
  }

  @Override public void W1() {
    super.W1();
    if (mapView != null) {
      mapView.F();
    }
  }

  @Override public void X1() {
    super.X1();
    if (mapView != null) {
      mapView.G();
    }
  }

  @Override public void Y1(View view, Bundle savedInstanceState) {
    super.Y1(view, savedInstanceState);

    try {
      if (mapView != null) {
        mapView.z(savedInstanceState);
        mapView.r(this);
      }
    } catch (Exception ignored) {

    }
  }

  public void requestNavigationUpdate() {
    if (!Y2() && getNavigationCallback() != null) {
      getNavigationCallback().onNavigationUpdate();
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

  public void enableLocationComponent(n_2 mapboxMap) {
    try {
      if (PermissionHelper.hasPermissions(App.getInstance())) {
        locationComponent = mapboxMap.v();
        locationComponent.p(com.mapbox.mapboxsdk.location.l_2.a(V2(), mapboxMap.C()).a());
        locationComponent.M(true);
        locationComponent.P(4);
      }
    } catch (Exception ignored) {
    }
  }

  public MapboxMapWrapper getPresenter() {
    return presenter;
  }

  @Override public void moveCamera(LatLng2 center, int animationDuration) {
    if (presenter != null) {
      presenter.moveCamera(new LatLng(center.latitude, center.longitude), animationDuration);
    }
  }

  public MapCallback getNavigationCallback() {
    return navigationCallback;
  }

  public SymbolController getSymbolManager() {
    return symbolManager;
  }

  @Override public void zoomToFit(List<LatLng2> points, int tolerance, int animationDuration) {
    if (presenter != null) {
      presenter.zoomToFit(points, tolerance, animationDuration);
    }
  }

  @Override public void j() {
    if (getNavigationCallback() != null) {
      getNavigationCallback().onMapCameraMove();
    }
  }

  @Override public void k() {
    if (getNavigationCallback() != null) {
      getNavigationCallback().onMapCameraIdle();
    }
  }

  @Override public void resetMap() {
    if (presenter != null) {
      presenter.resetMap();
    }
  }

  @Override public void m(int mapMode) {
    if (getNavigationCallback() != null) {
      getNavigationCallback().onMapMoveStarted();
    }
  }

  @Override public void q() {
  }

  @Override public void setCenter(LatLng2 center) {
    if (presenter != null) {
      presenter.setCenter(new LatLng(center.latitude, center.longitude));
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
      mapView.B();
    }
  }

  @Override public void requestPermissions() {
    if (V2() != null) {
      ((PermissionActivity) V2()).requestPermissions();
    }
  }

  @Override public void u(n_2 mapboxMap) {
    try {
      if (mapboxMap != null) {
        mapboxMap.l0(
            new a0_2.b_2().f(App.getInstance().getSessionManager().getStyleUrl()),
            new a0_2.c_2() {
              @Override public void a(a0_2 style) {
                presenter =
                    new MapboxMapWrapper(BaseMapFragment.this, createSymbolManager(mapboxMap, style),
                        mapboxMap, W0(), initialLatitude, initialLongitude);
                enableLocationComponent(mapboxMap);

                if (getNavigationCallback() != null) {
                  getNavigationCallback().onStyleLoaded();
                }
                if (getNavigationCallback() != null) {
                  getNavigationCallback().onMapPrepared();
                }
              }
            });
      }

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

  @Override public void w1(Context context) {
    super.w1(context);
    if (context instanceof MapCallback) {
      navigationCallback = (MapCallback) context;
    }
  }

  @Override public LatLng2 getCenter() {
    if (presenter != null) {
      return presenter.getCenter();
    }
    return null;
  }
}
