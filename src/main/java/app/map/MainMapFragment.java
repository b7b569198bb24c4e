/*
 * Extends the base map fragment for the main activity with marker handling for MapMarker objects
 * backed by Mapbox Symbols. It also keeps a route list used to frame the camera. Marker moves are
 * animated by posting a MoveRunnable to a Handler stored on the marker. Any change to a Symbol is
 * pushed back through getSymbolManager().update so the map redraws. zoomToFit() combines the
 * stored route with the position of every symbol.
 */
package app.map;

import android.content.Context;
import android.os.Handler;

import geo.LatLng2;
import geo.MapMarker;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMapOptions;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.utils.MapFragmentUtils;

import ir.lorrilix.passenger.activities.MainActivity;

import listener.MarkerAnimationListener;

import java.util.ArrayList;
import java.util.List;

public class MainMapFragment extends BaseMapFragment<MainActivity> implements MarkerAnimationListener {

    /**
     * Holds only the non-null points from the last showRoute call; clearRoute empties it.
     */
    private final List<LatLng2> route = new ArrayList<>();

    /**
     * Same options as the base newInstance, but returns this subclass.
     */
    public static MainMapFragment create(Context context) {
        MainMapFragment mapFragment = new MainMapFragment();
        MapboxMapOptions options = MapboxMapOptions.createFromAttributes(context, null);
        CameraPosition position = new CameraPosition.Builder()
                .target(new LatLng(26.54279171788017, 54.01216244474888))
                .zoom(15)
                .build();
        options.camera(position);
        mapFragment.setArguments(MapFragmentUtils.createFragmentArgs(options));
        return mapFragment;
    }

    @Override
    public void removeMarker(MapMarker marker) {
        try {
            if (getPresenter() != null) {
                // The marker is reset even when no presenter exists, and errors are ignored.
                getPresenter().removeAnnotation((Symbol) marker.getSymbol());
            }
            marker.reset();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void setMarkerPosition(MapMarker marker, double lat, double lng) {
        try {
            // The marker's own coordinates are updated before its Symbol. This needs a symbol
            // manager from a loaded style; otherwise the exception is caught.
            marker.setPosition(lat, lng);
            ((Symbol) marker.getSymbol()).setLatLng(new LatLng(lat, lng));
            getSymbolManager().update((Symbol) marker.getSymbol());
        } catch (Exception ignored) {
        }
    }

    @Override
    public void animateMarker(MapMarker marker, final double lat, final double lng, final float rotation) {
        try {
            // Stops any pending move, drops the old handler and task, and detaches listeners from
            // the previous animator, so an earlier animation no longer moves the symbol.
            if (marker.moveTask != null && marker.handler != null) {
                marker.handler.removeCallbacks(marker.moveTask);
            }
            if (marker.handler != null) {
                marker.handler = null;
            }
            if (marker.moveTask != null) {
                marker.moveTask = null;
            }
            if (marker.animator != null) {
                marker.animator.removeAllUpdateListeners();
            }

            marker.moveTask = new MoveRunnable(this, marker, rotation, lat, lng);
            Handler handler;
            if (marker.handler != null) {
                handler = marker.handler;
            } else {
                // A no-argument Handler binds to the calling thread's Looper, so the task runs on
                // that thread's next loop pass.
                handler = new Handler();
                marker.handler = handler;
            }
            handler.post(marker.moveTask);
        } catch (Exception ignored) {

        }
    }

    @Override
    public void setMarkerRotation(MapMarker marker, float rotation) {
        try {
            ((Symbol) marker.getSymbol()).setIconRotation(rotation);
            getSymbolManager().update((Symbol) marker.getSymbol());
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showRoute(List<LatLng2> points, int paddingTop, int paddingBottom) {
        // Replaces the previous route and skips null points before framing it with the
        // three-argument zoomToFit.
        route.clear();
        for (LatLng2 point : points) {
            if (point != null) {
                route.add(point);
            }
        }
        zoomToFit(route, paddingTop, paddingBottom);
    }

    @Override
    public void clearRoute() {
        route.clear();
    }

    @Override
    public void zoomToFit() {
        // Copies the route so it is left unchanged. Two or more points are fitted, one point is
        // centred and none does nothing; for example, an empty route with one symbol centres on
        // that symbol.
        List<LatLng2> points = new ArrayList<>(route);
        if (getSymbolManager() != null) {
            for (int i = 0; i < getSymbolManager().getAnnotations().size(); i++) {
                LatLng position = getSymbolManager().getAnnotations().valueAt(i).getLatLng();
                points.add(new LatLng2(position.getLatitude(), position.getLongitude()));
            }
        }
        if (points.size() > 1) {
            zoomToFit(points, 0, 0);
        } else if (points.size() == 1) {
            setCenter(points.get(0));
        }
    }

    @Override
    public void setLocationEnabled(boolean enabled) {
        try {
            // Has an effect only if the component was activated when the style loaded.
            if (locationComponent != null) {
                locationComponent.setLocationComponentEnabled(enabled);
            }
        } catch (Exception ignored) {
        }
    }
}
