package app.map.wrapper;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;

import h4.d_2;

import googlemap.GoogleMapFragment;
import ir.lorrilix.passenger.Map.mapController.google.GoogleMapController;
import ir.lorrilix.passenger.application.App;
import ir.hi.passenger.R;

import java.util.List;

import mapping.MapController;
import model.AnimatedPoint;
import model.LatLng2;

public class GoogleMapWrapper {

    Resources resources;
    GoogleMap map;
    MapController controller;

    public  GoogleMapWrapper(MapController controller, GoogleMap googleMap, Resources res, double latitude, double longitude) {
        map = googleMap;
        resources = res;
        this.controller = controller;
        setupMap(latitude, longitude);

    }


    public AnimatedPoint addMarker(AnimatedPoint point, int icon) {
        d_2 options = new d_2();
        options.C(new LatLng(point.latitude,point.longitude));
        options.x(h4.b_2.b(icon));
        if (point.rotation != 0)
            options.D(point.rotation);
        if (point.anchor.equalsIgnoreCase("center"))
            options.f(0.5f, 0.5f);

        point.setMarker(getMap().a(options));
        return point;
    }

    public AnimatedPoint addBitmapMarker(AnimatedPoint point, Bitmap icon) {
        d_2 options = new d_2();
        options.C(new LatLng(point.latitude,point.longitude));
        options.x(h4.b_2.a(icon));
        if (point.rotation != 0)
            options.D(point.rotation);
        if (point.anchor.equalsIgnoreCase("center"))
            options.f(0.5f, 0.5f);

        point.setMarker(getMap().a(options));
        return point;
    }

    public void clearMap() {
        map.d();
    }


    public int dpToPx(int dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
        return px;
    }


    public GoogleMap getMap() {
        return map;
    }

    public LatLng2 getCenter() {
        return new LatLng2(map.e().b.b, map.e().b.c);
    }

    public float getZoom() {
        if (getMap() != null)
            return getMap().e().c;
        return 17;

    }

    public void animateToLocation(LatLng location) {
        getMap().g(f4.b_2.a(location));
        getMap().c(f4.b_2.d(17.0f),300,null);
    }

    public void scrollBy(int x, int y) {
        map.c(f4.b_2.c(x, y), 350, new GoogleMap.CancelableCallback() {
            @Override
            public void l() {

            }

            @Override
            public void g() {

            }
        });
    }

    public void release() {
        map = null;
        resources = null;
        controller = null;

    }

    public void invokeCallback(h4.c_2 aVoid) {
        if (aVoid != null)
            aVoid.a();
    }


    public void attachListeners() {
        if (controller instanceof j2.d_2) {
            getMap().p((GoogleMapController) controller);
            getMap().l((GoogleMapController) controller);
            getMap().o((GoogleMapController) controller);
            getMap().n((GoogleMapController) controller);
            getMap().m((GoogleMapController) controller);
        } else {
            getMap().p((GoogleMapFragment) controller);
            getMap().l((GoogleMapFragment) controller);
            getMap().o((GoogleMapFragment) controller);
            getMap().n((GoogleMapFragment) controller);
            getMap().m((GoogleMapFragment) controller);
        }
    }

    public void setupMap(double latitude, double longitude) {

        if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            controller.requestLocationPermission();
        } else
            getMap().k(true);

        getMap().f().b(false);

        getMap().f().c(true);

        getMap().f().d(false);

        getMap().j(8);
        getMap().i(18);


        try {
            getMap().h(MapStyleOptions.f(
                    App.getInstance(), R.raw.style));

        } catch (Resources.NotFoundException e) {
        }

        attachListeners();
        getMap().r(0, dpToPx(160), 0, dpToPx(160));

        // Fallback position when no location is stored
        double latit = 26.5427917178801700;
        double longt = 54.0121624447488800;
        if (App.getInstance().sessionManager.getLatitude() != null) {
            latit = Double.parseDouble(App.getInstance().sessionManager.getLatitude());
            longt = Double.parseDouble(App.getInstance().sessionManager.getLongitude());
        }

        if (latitude != 0) {
            latit = latitude;
            longt = longitude;
        }

        getMap().g(f4.b_2.a(new LatLng(latit, longt)));
        getMap().c(f4.b_2.d(17), 300, null);

        getMap().q(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean y() {
                return true;
            }
        });


        getMap().s(true);

    }


    public void setScrollEnabled(boolean enabled) {
        GoogleMap mapboxMap = map;
        if (mapboxMap != null) {

            mapboxMap.f().a(enabled);
        }
    }

    public void setPadding(int startPadding, int topPadding, int endPadding, int bottomPadding) {
        map.r(dpToPx(startPadding), dpToPx(topPadding), dpToPx(endPadding), dpToPx(bottomPadding));
    }

    public void resumeMap() {
        getMap().t();
    }

    public void moveCamera(LatLng target, int zoom) {
        if (map != null) {
            if (controller instanceof GoogleMapController)
                f4.c_2.a(((GoogleMapController) controller).B1());
            else
                f4.c_2.a(((GoogleMapFragment) controller).V2());

            map.g(f4.b_2.a(target));
            map.b(f4.b_2.d(zoom));
        }
    }

    public void zoomToFit(List<LatLng2> points, int paddingTop, int paddingBottom) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (LatLng2 point : points) {
            if (point != null)
                builder.b(new LatLng(point.latitude,point.longitude));
        }
        LatLngBounds bounds = builder.a();
        int width = resources.getDisplayMetrics().widthPixels;
        int height = resources.getDisplayMetrics().heightPixels;
        int padding = (int) (width * 0.2);
        map.r(padding, paddingTop, padding, paddingBottom);
        f4.a_2 cameraUpdate = f4.b_2.b(bounds, width, height, 0);

        map.c(cameraUpdate, 700, null);
    }

}
