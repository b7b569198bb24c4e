package app.map;

import android.content.Context;
import android.os.Handler;

import marker.MapMarker;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.o_2;

import symbol.MapSymbol;

import ir.lorrilix.passenger.activities.MainActivity;

import listener.MarkerAnimationListener;

public class MainMapFragment extends BaseMapFragment<MainActivity> implements MarkerAnimationListener {

    public static MainMapFragment create(Context context) {
        MainMapFragment mapFragment = new MainMapFragment();
        o_2 options = o_2.n(context, null);
        CameraPosition position = new CameraPosition.b_2()
                .d(new LatLng(26.54279171788017, 54.01216244474888))
                .f(15)
                .b();
        options.g(position);
        mapFragment.G2(com.mapbox.mapboxsdk.utils.e_2.a(options));
        return mapFragment;
    }

    @Override
    public void removeMarker(MapMarker marker) {
        try {
            if (getPresenter() != null) {
                getPresenter().selectAnnotation((MapSymbol) marker.getSymbol());
            }
            marker.reset();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void setMarkerPosition(MapMarker marker, double lat, double lng) {
        try {
            marker.setPosition(lat, lng);
            ((MapSymbol) marker.getSymbol()).setLatLng(new LatLng(lat, lng));
            getSymbolManager().update((MapSymbol) marker.getSymbol());
        } catch (Exception ignored) {
        }
    }

    @Override
    public void animateMarker(MapMarker marker, final double lat, final double lng, final float rotation) {
        try {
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
            ((MapSymbol) marker.getSymbol()).setRotation(rotation);
            getSymbolManager().update((MapSymbol) marker.getSymbol());
        } catch (Exception ignored) {
        }
    }
}
