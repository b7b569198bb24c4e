// Stand-in for Mapbox's MapboxMapOptions (com.mapbox.mapboxsdk.maps): the initial camera; the real SDK renders natively and can't run on the JVM.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class MapboxMapOptions implements Parcelable {

    private CameraPosition cameraPosition;

    public MapboxMapOptions() {
    }

    public static MapboxMapOptions createFromAttributes(Context context, AttributeSet attrs) {
        // Ignores attrs. The SDK reads the camera and other map settings from them.
        return new MapboxMapOptions();
    }

    public MapboxMapOptions camera(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
        return this;
    }

    public CameraPosition getCamera() {
        return cameraPosition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cameraPosition != null && cameraPosition.target != null ? 1 : 0);
        if (cameraPosition != null && cameraPosition.target != null) {
            dest.writeDouble(cameraPosition.target.getLatitude());
            dest.writeDouble(cameraPosition.target.getLongitude());
            dest.writeDouble(cameraPosition.zoom);
            dest.writeDouble(cameraPosition.tilt);
            dest.writeDouble(cameraPosition.bearing);
        }
    }

    public static final Creator<MapboxMapOptions> CREATOR = new Creator<MapboxMapOptions>() {
        @Override
        public MapboxMapOptions createFromParcel(Parcel in) {
            MapboxMapOptions options = new MapboxMapOptions();
            if (in.readInt() == 1) {
                LatLng target = new LatLng(in.readDouble(), in.readDouble());
                options.camera(new CameraPosition(target, in.readDouble(), in.readDouble(), in.readDouble(), null));
            }
            return options;
        }

        @Override
        public MapboxMapOptions[] newArray(int size) {
            return new MapboxMapOptions[size];
        }
    };
}
