/*
 * Starts one marker move. It gives the marker a new 8-second animator from 0 to 1 with
 * accelerate-decelerate easing and resets rotationSet. A MoveUpdateListener reads the target
 * coordinates and rotation held here.
 */
package app.map;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import geo.MapMarker;

class MoveRunnable implements Runnable {
    final MainMapFragment fragment;
    final MapMarker marker;
    final float rotation;
    final double lat;
    final double lng;

    MoveRunnable(MainMapFragment fragment, MapMarker marker, float rotation, double lat, double lng) {
        this.fragment = fragment;
        this.marker = marker;
        this.rotation = rotation;
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public void run() {
        marker.animator = ValueAnimator.ofFloat(0, 1);
        marker.animator.setDuration(8000L);

        // Cleared so the listener applies this move's rotation once, on its first frame.
        marker.rotationSet = false;
        marker.animator.setInterpolator(new AccelerateDecelerateInterpolator());
        marker.animator.addUpdateListener(new MoveUpdateListener(this));
        marker.animator.start();
    }
}
