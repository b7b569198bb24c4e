package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import geo.AnimatedPoint;
import geo.LatLng2;
import ir.hi.passenger.R;
import mapcontrol.MapCallback;

@RunWith(RobolectricTestRunner.class)
public class MapboxMapFragmentTest {

    /**
     * Host activity for the map callbacks; it records readiness and the camera center at idle.
     */
    public static class HostActivity extends FragmentActivity implements MapCallback {
        BaseMapFragment<?> map;
        boolean mapReady;
        LatLng2 idleCenter;

        @Override public void onMapReady() {
            mapReady = true;
        }

        @Override public void onCameraIdle() {
            // Read at idle, so the test sees where the camera came to rest.
            idleCenter = map.getCenter();
        }

        @Override public void onMapCleared() {
        }

        @Override public void onCameraMoved() {
        }

        @Override public void onLocationUnavailable() {
        }
    }

    /**
     * Runs the main-looper tasks due within two simulated seconds, so map loading and camera moves
     * finish.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void mapboxFragmentReportsReadyCameraIdleAndMarkerPosition() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        host.map = BaseMapFragment.newInstance(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host.map, "map").commitNow();
        settle();

        assertTrue(host.mapReady);
        assertTrue(host.map.isMapReady());

        // Cleared so the check below proves that a new idle event followed moveCamera.
        host.idleCenter = null;
        host.map.moveCamera(new LatLng2(35.6997, 51.3380), 15);
        settle();
        assertNotNull(host.idleCenter);
        assertEquals(35.6997, host.idleCenter.latitude, 1e-9);
        assertEquals(51.3380, host.idleCenter.longitude, 1e-9);
        assertEquals(15f, host.map.getZoom(), 1e-6);

        AnimatedPoint origin = host.map.addMarker(new AnimatedPoint("ORIGIN", 35.7010, 51.3400), R.drawable.pin_home);
        // With the Mapbox fragment, the marker's mapObject is a Symbol from the annotation plugin.
        LatLng position = ((Symbol) origin.mapObject).getLatLng();
        assertEquals(35.7010, position.getLatitude(), 1e-9);
        assertEquals(51.3400, position.getLongitude(), 1e-9);
    }
}
