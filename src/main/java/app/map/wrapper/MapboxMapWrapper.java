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

import e7.j_2;
import e7.l_2;
import e7.m_2;

import ir.lorrilix.passenger.Map.mapController.osm.OsmMapController;
import ir.lorrilix.passenger.application.App;

import java.util.ArrayList;
import java.util.List;

import mapping.MapController;
import model.AnimatedPoint;
import model.LatLng2;
import app.map.BaseMapFragment;

import q.d_2;

public class MapboxMapWrapper {

    Resources resources;
    l_2 annotationManager;
    MapboxMap map;
    MapController controller;
    boolean controllersAttached = false;

    public MapboxMapWrapper(MapController controller, l_2 manager, MapboxMap mapboxMap, Resources res, double latitude, double longitude) {
        map = mapboxMap;
        resources = res;
        annotationManager = manager;
        this.controller = controller;
        setupMap(latitude,longitude);

    }

    public AnimatedPoint addMarker(AnimatedPoint point, int icon) {
        if (getMap() != null && getMap().C() != null && getMap().C().i(point.iconName) == null) {
            getMap().C().a(point.iconName,
                    BitmapFactory.decodeResource(resources, icon));
        }

        point.setMarker(annotationManager.f(new m_2()
                .f(new LatLng( point.latitude, point.longitude))
                .c(point.anchor)
                .e(1.f)
                .d(point.iconName)));

       return point;
    }

    public AnimatedPoint addBitmapMarker(AnimatedPoint point, Bitmap icon) {
        if (getMap() != null && getMap().C() != null && getMap().C().i(point.iconName) == null) {
            getMap().C().a(point.iconName,
                    icon);
        }

        point.setMarker(annotationManager.f(new m_2()
                .f(new LatLng( point.latitude, point.longitude))
                .c(point.anchor)
                .e(1.f)
                .d(point.iconName)));

       return point;
    }

    public void clearAnnotations() {
        List<j_2> deleteList = new ArrayList<>();
        d_2<j_2> deleteSymbols = annotationManager.k();
        for (int i = 0; i < deleteSymbols.v(); i++) {
            deleteList.add( deleteSymbols.w(i));
        }
        annotationManager.h(deleteList);
    }


    public int dpToPx(int dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
       return px;
    }


    public MapboxMap getMap() {
        return map;
    }

    public LatLng2 getCenter() {
        LatLng target = map.r().target;
        return new LatLng2(target.b(), target.c());
    }

    public float getZoom() {
        if (getMap() != null)
            return (float)getMap().r().zoom;
        return 17;

    }

    public void animateToLocation(LatLng location) {
        getMap().K(CameraUpdateFactory.c(location));
        getMap().k( CameraUpdateFactory.i(17), 300,null);
    }

    public void scrollBy(int x, int y) {
        getMap().n(new CameraOffsetUpdate(x, y), 300,null);
    }

    public void release() {
        map = null;
        resources = null;
        annotationManager = null;
        controller = null;

    }

    public void invokeCallback(j_2 anno) {
        if (anno != null && annotationManager != null) {
            annotationManager.g(anno);
        }
    }

    public void attachListeners() {
        if (!controllersAttached) {
            if (controller instanceof j2.d_2) {
                getMap().a((OsmMapController)controller);
                getMap().d((OsmMapController)controller);
                getMap().c((OsmMapController)controller);
                getMap().b((OsmMapController)controller);

            }
            else {
                getMap().a((BaseMapFragment)controller);
                getMap().d((BaseMapFragment)controller);
                getMap().c((BaseMapFragment)controller);
                getMap().b((BaseMapFragment)controller);
            }
            controllersAttached = true;
        }

    }

    public void setupMap(double latitude, double longitude) {
        getMap().E().G0(true);
        getMap().E().K0(false);
        getMap().E().j0(false);
        getMap().E().B0(false);

        getMap().h0(8);
        getMap().g0(18);

        // Fallback position when no location is stored
        double latit = 26.5427917178801700;
        double longt = 54.0121624447488800;
        if (App.getInstance().sessionManager.getLatitude() != null) {
            latit = Double.parseDouble( App.getInstance().sessionManager.getLatitude());
            longt = Double.parseDouble( App.getInstance().sessionManager.getLongitude());
        }

        if (latitude != 0) {
         latit = latitude;
         longt = longitude ;
        }

        getMap().K(CameraUpdateFactory.e(new LatLng(latit, longt),0,dpToPx(160),0,dpToPx(160)));
        getMap().k( CameraUpdateFactory.i(17), 300,null);

    }


    public void setScrollEnabled(boolean enabled) {
        MapboxMap mapboxMap = map;
        if (mapboxMap != null) {

            mapboxMap.E().i0(enabled);
        }
    }

    public void setPadding(int startPadding, int topPadding, int endPadding, int bottomPadding) {
        getMap().K(CameraUpdateFactory.f(dpToPx(startPadding), dpToPx(topPadding), dpToPx(endPadding), dpToPx(bottomPadding)));
    }

    public void resumeMap() {
            getMap().l();
    }

    public void moveCamera(LatLng target, int zoom) {
        if (map != null) {

            map.K(CameraUpdateFactory.c(target));
            map.j(CameraUpdateFactory.i(zoom));
        }
    }

    public void zoomToFit(List<LatLng2> points, int paddingTop, int paddingBottom) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (LatLng2 point : points) {
            if (point != null)
                builder.b(new LatLng(point.latitude,point.longitude));
        }
        LatLngBounds bounds = builder.a();
        int padding = (int) (resources.getDisplayMetrics().widthPixels * 0.2);
        CameraUpdate cameraUpdate = CameraUpdateFactory.d(bounds, padding, paddingTop, padding, paddingBottom);

        map.k(cameraUpdate, 700,null);
    }



    // Moves the camera target by a screen offset, keeping zoom, tilt and bearing
    static final class CameraOffsetUpdate implements CameraUpdate {

        private float offsetX;
        private float offsetY;

        CameraOffsetUpdate(float offsetX, float offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        @Override
        public CameraPosition a(MapboxMap mapboxMap) {
            UiSettings uiSettings = mapboxMap.E();
            Projection projection = mapboxMap.B();

            float left = uiSettings.u();
            float top = uiSettings.n();

            CameraPosition cameraPosition = mapboxMap.r();

            double[] padding = cameraPosition.padding;

            float visibleCenterX = (left - (float) padding[0] + (float) padding[1]) / 2;
            float visibleCenterY = (top + (float) padding[1] - (float) padding[3]) / 2;

            LatLng target = projection.a(new PointF(visibleCenterX + offsetX, visibleCenterY + offsetY));

            return new CameraPosition.Builder()
                    .d(target)
                    .f(cameraPosition.zoom)
                    .e(cameraPosition.tilt)
                    .a(cameraPosition.bearing)
                    .b();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CameraOffsetUpdate that = (CameraOffsetUpdate) o;

            return Float.compare(that.offsetX, offsetX) == 0 && Float.compare(that.offsetY, offsetY) == 0;
        }

        @Override
        public int hashCode() {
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
