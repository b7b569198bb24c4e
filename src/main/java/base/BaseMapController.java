package base;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bluelinelabs.conductor.Controller;

import butterknife.Unbinder;
import geo.LatLng2;
import map.MapController;

/**
 * Conductor controller base for map screens. It starts centred on the coordinates passed in args.
 */
public abstract class BaseMapController<A extends Activity> extends Controller implements MapController {

    public static final String KEY_LATITUDE = "map_latitude";
    public static final String KEY_LONGITUDE = "map_longitude";

    /**
     * mapIcon holds the KEY_LATITUDE value and mapItems the KEY_LONGITUDE value. Both are 0.0 when
     * the key is absent.
     */
    protected double mapIcon;
    protected double mapItems;
    private Unbinder unbinder;

    protected BaseMapController() {
        this(null);
    }

    /**
     * Conductor's getArgs() is non-null even when null was passed, so the no-arg constructor reads
     * 0.0, 0.0.
     */
    protected BaseMapController(@Nullable Bundle args) {
        super(args);
        mapIcon = getArgs().getDouble(KEY_LATITUDE);
        mapItems = getArgs().getDouble(KEY_LONGITUDE);
    }

    @SuppressWarnings("unchecked")
    public A getHostActivity() {
        return (A) getActivity();
    }

    public Resources getAppContext() {
        return getResources();
    }

    public void injectDependencies(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    /**
     * Becomes true as soon as destruction starts, before isDestroyed() does.
     */
    public boolean isClosing() {
        return isBeingDestroyed() || isDestroyed();
    }

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    /**
     * Calls the two-argument overload, then onViewCreated. savedViewState is not forwarded.
     */
    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedViewState) {
        View view = onCreateView(inflater, container);
        onViewCreated(view);
        return view;
    }

    protected void onViewCreated(View view) {
    }

    protected void onAttach(Activity activity) {
    }

    protected void onStart(Activity activity) {
    }

    protected void onResume(Activity activity) {
    }

    protected void onStop(Activity activity) {
    }

    protected void onActivityCreated(View view) {
    }

    protected void onViewRestored(View view) {
    }

    /**
     * Activity callbacks forward to hooks by this mapping: paused to onAttach(Activity), resumed
     * to onStart, started to onResume, stopped to onStop. Subclasses must override by the mapping,
     * not by the hook name.
     */
    @Override
    protected void onActivityPaused(@NonNull Activity activity) {
        super.onActivityPaused(activity);
        onAttach(activity);
    }

    @Override
    protected void onActivityResumed(@NonNull Activity activity) {
        super.onActivityResumed(activity);
        onStart(activity);
    }

    @Override
    protected void onActivityStarted(@NonNull Activity activity) {
        super.onActivityStarted(activity);
        onResume(activity);
    }

    @Override
    protected void onActivityStopped(@NonNull Activity activity) {
        super.onActivityStopped(activity);
        onStop(activity);
    }

    /**
     * View attach forwards to onActivityCreated after super. View detach forwards to
     * onViewRestored before super.
     */
    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        onActivityCreated(view);
    }

    @Override
    protected void onDetach(@NonNull View view) {
        onViewRestored(view);
        super.onDetach(view);
    }

    /**
     * A repeated unbind throws IllegalStateException, which is ignored. The reference is cleared
     * so the next view starts clean.
     */
    @Override
    protected void onDestroyView(@NonNull View view) {
        super.onDestroyView(view);
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException ignored) {
            }
            unbinder = null;
        }
    }

    public abstract boolean isReady();

    public abstract LatLng2 getCenter();

    public abstract void clearMarkers();

    public abstract void animateTo(LatLng2 l, int zoom);

    public abstract void moveTo(LatLng2 l);

    public abstract void onMapTouched();

    /**
     * These wrappers only delegate to the abstract map methods listed above.
     */
    public void moveCamera(LatLng2 l, int zoom) {
        animateTo(l, zoom);
    }

    public void moveCameraTo(LatLng2 l) {
        moveTo(l);
    }

    public void clearMap() {
        clearMarkers();
    }

    public void requestLocationPermission() {
        onMapTouched();
    }
}
