/*
 * Wraps a GoogleMap so callers get camera, marker and padding operations in terms of
 * AnimatedPoint, LatLng2 and Android resources. The constructor stores the map, resources and
 * MapController and then runs setupMap at once. setupMap sets up the UI, loads a style and
 * registers the controller for camera events. It also places the first camera position. Each
 * marker is created from an AnimatedPoint and attached back to that same point. After release the
 * fields are null, and only getZoom, setScrollEnabled and moveCamera check for a null map.
 */
package app.map.wrapper;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.bluelinelabs.conductor.Controller;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import googlemap.GoogleMapFragment;
import ir.lorrilix.passenger.Map.mapController.google.GoogleMapController;
import ir.lorrilix.passenger.application.App;
import ir.hi.passenger.R;

import java.util.List;

import map.MapController;
import geo.AnimatedPoint;
import geo.LatLng2;

public class GoogleMapWrapper {

    Resources resources;
    GoogleMap map;
    /**
     * Gets permission requests and camera callbacks; its runtime type decides which cast
     * attachListeners and moveCamera use.
     */
    MapController controller;

    public  GoogleMapWrapper(MapController controller, GoogleMap googleMap, Resources res, double latitude, double longitude) {
        map = googleMap;
        resources = res;
        this.controller = controller;
        setupMap(latitude, longitude);

    }


    /**
     * Adds a marker at the point and stores it on the same point, which is returned. Rotation is
     * set only when nonzero. point.anchor must be non-null: "center" in any case gives a (0.5,
     * 0.5) anchor, and any other value keeps the default anchor.
     */
    public AnimatedPoint addMarker(AnimatedPoint point, int icon) {
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(point.latitude,point.longitude));
        options.icon(BitmapDescriptorFactory.fromResource(icon));
        if (point.rotation != 0)
            options.rotation(point.rotation);
        if (point.anchor.equalsIgnoreCase("center"))
            options.anchor(0.5f, 0.5f);

        point.setMarker(getMap().addMarker(options));
        return point;
    }

    /**
     * Same as addMarker, but the icon comes from an in-memory Bitmap rather than a drawable
     * resource id.
     */
    public AnimatedPoint addBitmapMarker(AnimatedPoint point, Bitmap icon) {
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(point.latitude,point.longitude));
        options.icon(BitmapDescriptorFactory.fromBitmap(icon));
        if (point.rotation != 0)
            options.rotation(point.rotation);
        if (point.anchor.equalsIgnoreCase("center"))
            options.anchor(0.5f, 0.5f);

        point.setMarker(getMap().addMarker(options));
        return point;
    }

    public void clearMap() {
        map.clear();
    }


    /**
     * Scales by display density and truncates: 160 dp at density 2.625 is 420 px, and 15 dp gives
     * 39.375, cast to 39.
     */
    public int dpToPx(int dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
        return px;
    }


    public GoogleMap getMap() {
        return map;
    }

    public LatLng2 getCenter() {
        return new LatLng2(map.getCameraPosition().target.latitude, map.getCameraPosition().target.longitude);
    }

    /**
     * 17 matches the zoom used by setupMap and animateToLocation and is returned once the map is
     * released.
     */
    public float getZoom() {
        if (getMap() != null)
            return getMap().getCameraPosition().zoom;
        return 17;

    }

    /**
     * The recenter is instant; only the zoom to 17 is animated, over 300 ms.
     */
    public void animateToLocation(LatLng location) {
        getMap().moveCamera(CameraUpdateFactory.newLatLng(location));
        getMap().animateCamera(CameraUpdateFactory.zoomTo(17.0f),300,null);
    }

    public void scrollBy(int x, int y) {
        map.animateCamera(CameraUpdateFactory.scrollBy(x, y), 350, new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Drops references so the map and controller can be collected.
     */
    public void release() {
        map = null;
        resources = null;
        controller = null;

    }

    public void removeAnnotation(Marker marker) {
        if (marker != null)
            marker.remove();
    }


    /**
     * A Conductor Controller is cast to GoogleMapController and anything else to
     * GoogleMapFragment, so the controller must be one of these. The set methods replace any
     * earlier listener, so calling this again adds no duplicates.
     */
    public void attachListeners() {
        if (controller instanceof Controller) {
            getMap().setOnMapLoadedCallback((GoogleMapController) controller);
            getMap().setOnCameraIdleListener((GoogleMapController) controller);
            getMap().setOnCameraMoveStartedListener((GoogleMapController) controller);
            getMap().setOnCameraMoveListener((GoogleMapController) controller);
            getMap().setOnCameraMoveCanceledListener((GoogleMapController) controller);
        } else {
            getMap().setOnMapLoadedCallback((GoogleMapFragment) controller);
            getMap().setOnCameraIdleListener((GoogleMapFragment) controller);
            getMap().setOnCameraMoveStartedListener((GoogleMapFragment) controller);
            getMap().setOnCameraMoveListener((GoogleMapFragment) controller);
            getMap().setOnCameraMoveCanceledListener((GoogleMapFragment) controller);
        }
    }

    public void setupMap(double latitude, double longitude) {

        // The location layer is turned on only when fine or coarse location is granted. With
        // neither granted, the controller is asked to request permission instead.
        if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            controller.requestLocationPermission();
        } else
            getMap().setMyLocationEnabled(true);

        getMap().getUiSettings().setCompassEnabled(false);

        getMap().getUiSettings().setMyLocationButtonEnabled(true);

        getMap().getUiSettings().setTiltGesturesEnabled(false);

        getMap().setMinZoomPreference(8);
        getMap().setMaxZoomPreference(18);


        // A missing style resource is ignored, and the map keeps its default style.
        try {
            getMap().setMapStyle(MapStyleOptions.loadRawResourceStyle(
                    App.getInstance(), R.raw.style));

        } catch (Resources.NotFoundException e) {
        }

        attachListeners();
        // 160 dp of top and bottom padding is 320 px each at density 2.0.
        getMap().setPadding(0, dpToPx(160), 0, dpToPx(160));

        // Fallback position when no location is stored
        double latit = 26.5427917178801700;
        double longt = 54.0121624447488800;
        // Start position priority: a nonzero latitude argument, then the stored session
        // coordinates parsed from strings, then the fallback.
        if (App.getInstance().sessionManager.getLatitude() != null) {
            latit = Double.parseDouble(App.getInstance().sessionManager.getLatitude());
            longt = Double.parseDouble(App.getInstance().sessionManager.getLongitude());
        }

        // A latitude of exactly 0 counts as none, so setupMap(0, 0) uses the stored or fallback
        // location.
        if (latitude != 0) {
            latit = latitude;
            longt = longitude;
        }

        getMap().moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latit, longt)));
        getMap().animateCamera(CameraUpdateFactory.zoomTo(17), 300, null);

        getMap().setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // Returning false keeps the map's default my-location button behavior.
                return false;
            }
        });


        getMap().setTrafficEnabled(true);

    }


    public void setScrollEnabled(boolean enabled) {
        GoogleMap mapboxMap = map;
        if (mapboxMap != null) {

            mapboxMap.getUiSettings().setAllGesturesEnabled(enabled);
        }
    }

    public void setPadding(int startPadding, int topPadding, int endPadding, int bottomPadding) {
        map.setPadding(dpToPx(startPadding), dpToPx(topPadding), dpToPx(endPadding), dpToPx(bottomPadding));
    }

    public void resumeMap() {
        getMap().stopAnimation();
    }

    /**
     * MapsInitializer runs before CameraUpdateFactory is used. The context is the application
     * context for a GoogleMapController, or the hosting activity for a GoogleMapFragment.
     */
    public void moveCamera(LatLng target, int zoom) {
        if (map != null) {
            if (controller instanceof GoogleMapController)
                MapsInitializer.initialize(((GoogleMapController) controller).getApplicationContext());
            else
                MapsInitializer.initialize(((GoogleMapFragment) controller).requireActivity());

            map.moveCamera(CameraUpdateFactory.newLatLng(target));
            map.animateCamera(CameraUpdateFactory.zoomTo(zoom));
        }
    }

    /**
     * Frames all non-null points. Side padding is 20% of the screen width, for example 216 px on a
     * 1080 px screen. paddingTop and paddingBottom are raw pixels. The padding is set on the map
     * itself, so it stays in effect for later camera moves.
     */
    public void zoomToFit(List<LatLng2> points, int paddingTop, int paddingBottom) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (LatLng2 point : points) {
            if (point != null)
                builder.include(new LatLng(point.latitude,point.longitude));
        }
        // Throws IllegalStateException when the list has no non-null points.
        LatLngBounds bounds = builder.build();
        int width = resources.getDisplayMetrics().widthPixels;
        int height = resources.getDisplayMetrics().heightPixels;
        int padding = (int) (width * 0.2);
        map.setPadding(padding, paddingTop, padding, paddingBottom);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, 0);

        map.animateCamera(cameraUpdate, 700, null);
    }

}
