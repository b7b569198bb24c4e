/*
 * Butter Knife binding that assigns the Mapbox MapView with id map to OsmMapController's map_view
 * field and clears that field on unbind.
 */
package ir.lorrilix.passenger.Map.mapController.osm;

import android.view.View;

import butterknife.Unbinder;

import com.mapbox.mapboxsdk.maps.MapView;

import ir.hi.passenger.R;

import butterknife.internal.Utils;

public class OsmMapController_ViewBinding implements Unbinder {
    private OsmMapController target;

    public OsmMapController_ViewBinding(OsmMapController target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or the view is not a Mapbox MapView.
        target.map_view = Utils.findRequiredViewAsType(source, R.id.map, "field 'map_view'", MapView.class);
    }

    @Override
    public void unbind() {
        OsmMapController target = this.target;
        // Because target is nulled below, calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.map_view = null;
    }
}
