/*
 * Drives a marker's Symbol frame by frame during a move animation. It applies the target rotation
 * once, interpolates position, writes the result to both the Symbol and the marker, and redraws
 * through the fragment's symbol manager. Errors inside a frame are caught and ignored.
 */
package app.map;

import android.animation.ValueAnimator;

import geo.LatLng2;

import com.mapbox.mapboxsdk.geometry.LatLng;

import com.mapbox.mapboxsdk.plugins.annotation.Symbol;

class MoveUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final MoveRunnable runnable;

    MoveUpdateListener(MoveRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        try {
            float v = animation.getAnimatedFraction();
            if (!runnable.marker.rotationSet) {
                if (runnable.marker != null && runnable.marker.getSymbol() != null) {
                    ((Symbol) runnable.marker.getSymbol()).setIconRotation(runnable.rotation);
                }
                runnable.marker.rotationSet = true;
            }
            // The start arguments are the marker's current coordinates, overwritten below on every
            // frame, so each frame interpolates from the previous frame's position with the eased
            // fraction v.
            LatLng2 newPosition = runnable.marker.interpolate(v, runnable.marker.latitude, runnable.marker.longitude, runnable.lat, runnable.lng);
            LatLng latlng = new LatLng(newPosition.latitude, newPosition.longitude);
            if (runnable.marker != null && runnable.marker.getSymbol() != null) {

                ((Symbol) runnable.marker.getSymbol()).setLatLng(latlng);
            }
            // Storing the new position on the marker lets a later animateMarker start from
            // wherever this move stopped.
            runnable.marker.latitude = latlng.getLatitude();
            runnable.marker.longitude = latlng.getLongitude();

            if (runnable.marker != null && runnable.marker.getSymbol() != null) {
                ((Symbol) runnable.marker.getSymbol()).setIconAnchor("center");
                runnable.fragment.getSymbolManager().update((Symbol) runnable.marker.getSymbol());
            }
            // On the last frame the listener detaches itself and clears the handler and task, so
            // the next move starts fresh.
            if (v >= 1) {
                animation.removeUpdateListener(this);
                if (runnable.marker.handler != null && runnable.marker.moveTask != null) {
                    runnable.marker.handler.removeCallbacks(runnable.marker.moveTask);
                }
                if (runnable.marker.handler != null) {
                    runnable.marker.handler = null;
                }
                if (runnable.marker.moveTask != null) {
                    runnable.marker.moveTask = null;
                }
            }
        } catch (Exception ignored) {
        }
    }
}
