// Stand-in for Mapbox's MapFragmentUtils (com.mapbox.mapboxsdk.utils): options to fragment arguments and back; the real SDK renders natively and can't run on the JVM.
package com.mapbox.mapboxsdk.utils;

import android.content.Context;
import android.os.Bundle;

import com.mapbox.mapboxsdk.maps.MapboxMapOptions;

public class MapFragmentUtils {

    private static final String KEY_MAPBOX_OPTIONS = "MapboxMapOptions";

    public static Bundle createFragmentArgs(MapboxMapOptions options) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_MAPBOX_OPTIONS, options);
        return bundle;
    }

    public static MapboxMapOptions resolveArgs(Context context, Bundle args) {
        MapboxMapOptions options;
        if (args != null && args.containsKey(KEY_MAPBOX_OPTIONS)) {
            args.setClassLoader(MapboxMapOptions.class.getClassLoader());
            options = args.getParcelable(KEY_MAPBOX_OPTIONS);
        } else {
            options = MapboxMapOptions.createFromAttributes(context, null);
        }
        return options;
    }
}
