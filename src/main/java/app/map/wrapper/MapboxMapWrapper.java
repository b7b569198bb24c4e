/*
 * Gives a Mapbox map the same camera, marker and padding operations as the Google wrapper, with
 * markers kept as symbols by a SymbolManager. The constructor stores the map, the symbol manager,
 * resources and MapController, then runs setupMap at once. Marker icons are registered in the map
 * style under each point's iconName and referenced by that name when a symbol is created. Camera
 * listeners are added rather than replaced, so controllersAttached keeps attachListeners from
 * registering the controller twice.
 */
package app.map.wrapper;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.util.TypedValue;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Projection;
import com.mapbox.mapboxsdk.maps.UiSettings;

import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions;

import ir.lorrilix.passenger.Map.mapController.osm.OsmMapController;
import ir.lorrilix.passenger.application.App;

import java.util.ArrayList;
import java.util.List;

import map.MapController;
import geo.AnimatedPoint;
import geo.LatLng2;
import app.map.BaseMapFragment;

import androidx.collection.LongSparseArray;

import com.bluelinelabs.conductor.Controller;

public class MapboxMapWrapper {

    Resources resources;
    SymbolManager annotationManager;
    MapboxMap map;
    MapController controller;
    /**
     * Becomes true after the first registration and is not reset, even by release.
     */
    boolean controllersAttached = false;

    public MapboxMapWrapper(MapController controller, SymbolManager manager, MapboxMap mapboxMap, Resources res, double latitude, double longitude) {
        map = mapboxMap;
        resources = res;
        annotationManager = manager;
        this.controller = controller;
        setupMap(latitude,longitude);

    }

    /**
     * The drawable is added to the style only when no image named point.iconName exists. The first
     * icon stored under a name is therefore reused by later points with that name, even if their
     * icon differs. point.anchor is passed on as the Mapbox anchor name, and the created Symbol is
     * stored on the point.
     */
    public AnimatedPoint addMarker(AnimatedPoint point, int icon) {
        if (getMap() != null && getMap().getStyle() != null && getMap().getStyle().getImage(point.iconName) == null) {
            getMap().getStyle().addImage(point.iconName,
                    BitmapFactory.decodeResource(resources, icon));
        }

        point.setMarker(annotationManager.create(new SymbolOptions()
                .withLatLng(new LatLng( point.latitude, point.longitude))
                .withIconAnchor(point.anchor)
                .withIconSize(1.f)
                .withIconImage(point.iconName)));

       return point;
    }

    /**
     * Bitmap version of addMarker, with the same first-wins rule for each iconName.
     */
    public AnimatedPoint addBitmapMarker(AnimatedPoint point, Bitmap icon) {
        if (getMap() != null && getMap().getStyle() != null && getMap().getStyle().getImage(point.iconName) == null) {
            getMap().getStyle().addImage(point.iconName,
                    icon);
        }

        point.setMarker(annotationManager.create(new SymbolOptions()
                .withLatLng(new LatLng( point.latitude, point.longitude))
                .withIconAnchor(point.anchor)
                .withIconSize(1.f)
                .withIconImage(point.iconName)));

       return point;
    }

    /**
     * Every symbol is copied into a list first and then deleted in one call, so the loop never
     * reads the manager's array while it changes. Images added to the style stay registered.
     */
    public void clearAnnotations() {
        List<Symbol> deleteList = new ArrayList<>();
        LongSparseArray<Symbol> deleteSymbols = annotationManager.getAnnotations();
        for (int i = 0; i < deleteSymbols.size(); i++) {
            deleteList.add( deleteSymbols.valueAt(i));
        }
        annotationManager.delete(deleteList);
    }


    /**
     * Truncating dp-to-pixel conversion; for example 160 dp at density 3.0 is 480 px.
     */
    public int dpToPx(int dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
       return px;
    }


    public MapboxMap getMap() {
        return map;
    }

    public LatLng2 getCenter() {
        LatLng target = map.getCameraPosition().target;
        return new LatLng2(target.getLatitude(), target.getLongitude());
    }

    /**
     * The camera zoom is a double and is narrowed to float; 17 is returned once the map is
     * released.
     */
    public float getZoom() {
        if (getMap() != null)
            return (float)getMap().getCameraPosition().zoom;
        return 17;

    }

    public void animateToLocation(LatLng location) {
        getMap().moveCamera(CameraUpdateFactory.newLatLng(location));
        getMap().animateCamera( CameraUpdateFactory.zoomTo(17), 300,null);
    }

    /**
     * CameraOffsetUpdate turns the pixel offset into a new target, and the camera eases there over
     * 300 ms.
     */
    public void scrollBy(int x, int y) {
        getMap().easeCamera(new CameraOffsetUpdate(x, y), 300,null);
    }

    /**
     * controllersAttached stays true, so a later attachListeners call registers nothing.
     */
    public void release() {
        map = null;
        resources = null;
        annotationManager = null;
        controller = null;

    }

    /**
     * Does nothing for a null symbol or after release.
     */
    public void removeAnnotation(Symbol anno) {
        if (anno != null && annotationManager != null) {
            annotationManager.delete(anno);
        }
    }

    /**
     * A Conductor Controller is cast to OsmMapController and anything else to BaseMapFragment.
     * Unlike the Google wrapper, no map-loaded callback is registered.
     */
    public void attachListeners() {
        if (!controllersAttached) {
            if (controller instanceof Controller) {
                getMap().addOnCameraIdleListener((OsmMapController)controller);
                getMap().addOnCameraMoveStartedListener((OsmMapController)controller);
                getMap().addOnCameraMoveListener((OsmMapController)controller);
                getMap().addOnCameraMoveCancelListener((OsmMapController)controller);

            }
            else {
                getMap().addOnCameraIdleListener((BaseMapFragment)controller);
                getMap().addOnCameraMoveStartedListener((BaseMapFragment)controller);
                getMap().addOnCameraMoveListener((BaseMapFragment)controller);
                getMap().addOnCameraMoveCancelListener((BaseMapFragment)controller);
            }
            controllersAttached = true;
        }

    }

    /**
     * No location permission check or style loading happens here. The visible padding is applied
     * through the first camera update instead of on the map.
     */
    public void setupMap(double latitude, double longitude) {
        getMap().getUiSettings().setRotateGesturesEnabled(true);
        getMap().getUiSettings().setTiltGesturesEnabled(false);
        getMap().getUiSettings().setAttributionEnabled(false);
        getMap().getUiSettings().setLogoEnabled(false);

        getMap().setMinZoomPreference(8);
        getMap().setMaxZoomPreference(18);

        attachListeners();

        // Fallback position when no location is stored
        double latit = 26.5427917178801700;
        double longt = 54.0121624447488800;
        if (App.getInstance().sessionManager.getLatitude() != null) {
            latit = Double.parseDouble( App.getInstance().sessionManager.getLatitude());
            longt = Double.parseDouble( App.getInstance().sessionManager.getLongitude());
        }

        // A latitude of exactly 0 means none, as in the Google wrapper.
        if (latitude != 0) {
         latit = latitude;
         longt = longitude ;
        }

        // Sets the target together with 160 dp of top and bottom padding, which is 480 px each at
        // density 3.0.
        getMap().moveCamera(CameraUpdateFactory.newLatLngPadding(new LatLng(latit, longt),0,dpToPx(160),0,dpToPx(160)));
        getMap().animateCamera( CameraUpdateFactory.zoomTo(17), 300,null);

    }


    public void setScrollEnabled(boolean enabled) {
        MapboxMap mapboxMap = map;
        if (mapboxMap != null) {

            mapboxMap.getUiSettings().setAllGesturesEnabled(enabled);
        }
    }

    /**
     * Padding is a camera update here, with each side converted from dp.
     */
    public void setPadding(int startPadding, int topPadding, int endPadding, int bottomPadding) {
        getMap().moveCamera(CameraUpdateFactory.paddingTo(dpToPx(startPadding), dpToPx(topPadding), dpToPx(endPadding), dpToPx(bottomPadding)));
    }

    /**
     * Stops any running camera transition.
     */
    public void resumeMap() {
            getMap().cancelTransitions();
    }

    /**
     * No initializer step is needed before CameraUpdateFactory; a null map makes this a no-op.
     */
    public void moveCamera(LatLng target, int zoom) {
        if (map != null) {

            map.moveCamera(CameraUpdateFactory.newLatLng(target));
            map.animateCamera(CameraUpdateFactory.zoomTo(zoom));
        }
    }

    /**
     * Padding goes into the bounds update itself, not onto the map. Each side gets 20% of the
     * screen width, for example 288 px on a 1440 px screen. paddingTop and paddingBottom are raw
     * pixels.
     */
    public void zoomToFit(List<LatLng2> points, int paddingTop, int paddingBottom) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (LatLng2 point : points) {
            if (point != null)
                builder.include(new LatLng(point.latitude,point.longitude));
        }
        LatLngBounds bounds = builder.build();
        int padding = (int) (resources.getDisplayMetrics().widthPixels * 0.2);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding, paddingTop, padding, paddingBottom);

        map.animateCamera(cameraUpdate, 700,null);
    }



    // Moves the camera target by a screen offset, keeping zoom, tilt and bearing
    static final class CameraOffsetUpdate implements CameraUpdate {

        /**
         * Offsets are in screen pixels; scrollBy widens its int arguments to float.
         */
        private float offsetX;
        private float offsetY;

        CameraOffsetUpdate(float offsetX, float offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        @Override
        public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
            UiSettings uiSettings = mapboxMap.getUiSettings();
            Projection projection = mapboxMap.getProjection();

            // These hold the map view's width and height, despite their names.
            float left = uiSettings.getWidth();
            float top = uiSettings.getHeight();

            CameraPosition cameraPosition = mapboxMap.getCameraPosition();

            double[] padding = cameraPosition.padding;

            // Padding is ordered left, top, right, bottom. With width 1080 and no side padding, x
            // is 540. With height 1920, top 480 and bottom 0, y is (1920 + 480) / 2 = 1200, midway
            // between 480 and 1920.
            float visibleCenterX = (left + (float) padding[0] - (float) padding[2]) / 2;
            float visibleCenterY = (top + (float) padding[1] - (float) padding[3]) / 2;

            // The screen point offset from that center is turned back into a coordinate and
            // becomes the target. A positive offsetY moves the view toward what lies below the
            // center.
            LatLng target = projection.fromScreenLocation(new PointF(visibleCenterX + offsetX, visibleCenterY + offsetY));

            return new CameraPosition.Builder()
                    .target(target)
                    .zoom(cameraPosition.zoom)
                    .tilt(cameraPosition.tilt)
                    .bearing(cameraPosition.bearing)
                    .build();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CameraOffsetUpdate that = (CameraOffsetUpdate) o;

            // Float.compare treats 0.0 and -0.0 as different and NaN as equal to itself.
            return Float.compare(that.offsetX, offsetX) == 0 && Float.compare(that.offsetY, offsetY) == 0;
        }

        @Override
        public int hashCode() {
            // A zero offset of either sign adds 0, and other values add their raw float bits,
            // combined with factor 31.
            int result = (offsetX != +0.0f ? Float.floatToIntBits(offsetX) : 0);
            result = 31 * result + (offsetY != +0.0f ? Float.floatToIntBits(offsetY) : 0);
            return result;
        }

        @Override
        public String toString() {
            return "CameraMoveUpdate{"
                    + "x=" + offsetX
                    + ", y=" + offsetY
                    + '}';
        }
    }

}
