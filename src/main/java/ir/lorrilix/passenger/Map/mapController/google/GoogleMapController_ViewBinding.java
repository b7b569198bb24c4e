/*
 * Butter Knife binding that assigns the MapView with id map to GoogleMapController's map_view
 * field and clears that field on unbind.
 */
package ir.lorrilix.passenger.Map.mapController.google;

import android.view.View;

import butterknife.Unbinder;

import com.google.android.gms.maps.MapView;

import ir.hi.passenger.R;

import butterknife.internal.Utils;

public class GoogleMapController_ViewBinding implements Unbinder {
    private GoogleMapController target;

    public GoogleMapController_ViewBinding(GoogleMapController target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or the view is not a MapView.
        target.map_view = Utils.findRequiredViewAsType(source, R.id.map, "field 'map_view'", MapView.class);
    }

    @Override
    public void unbind() {
        GoogleMapController target = this.target;
        // Because target is nulled below, calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.map_view = null;
    }
}
