package base;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import java.util.List;

import geo.AnimatedPoint;
import geo.LatLng2;

/**
 * Base for fragments that host a map. Subclasses implement every map operation against the map
 * they wrap.
 */
public abstract class ActivityFragment<A extends Activity> extends Fragment {

    /**
     * Unchecked cast that returns null before attach. A host that is not an A only fails where the
     * caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public A getHostActivity() {
        return (A) getActivity();
    }

    public abstract void setMapPadding(int left, int top, int right, int bottom);

    public abstract boolean isMapReady();

    public abstract float getZoom();

    public abstract void resumeMap();

    public abstract void removeAnnotation(Object mapMarker);

    public abstract void scrollBy(int x, int y);

    public abstract void setScrollEnabled(boolean allow);

    public abstract void clearAnnotations();

    public abstract void moveCamera(LatLng2 center, int animationDuration);

    public abstract void zoomToFit(List<LatLng2> points, int tolerance, int animationDuration);

    public abstract void resetMap();

    public abstract void setCenter(LatLng2 center);

    public abstract AnimatedPoint addMarker(AnimatedPoint point, int drawableRes);

    public abstract AnimatedPoint addBitmapMarker(AnimatedPoint point, Bitmap bitmap);

    public abstract void requestPermissions();

    public abstract LatLng2 getCenter();
}
