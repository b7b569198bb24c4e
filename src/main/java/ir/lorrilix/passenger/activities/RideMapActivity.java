/*
 * Map screen base that keeps a fused location client, a map fragment and a ride request built from
 * map taps. onCreate registers with EventBus and builds the Google API client. onStart connects
 * it, onConnected and onResume start location updates, and onPause and onStop remove them and
 * disconnect. checkPlayServicesAndInitMap attaches a Google or other map fragment as
 * mapController; every map call goes through it and is skipped while it is null. Choosing a source
 * or destination fills requestParams with coordinate strings and places markers, and showRoute
 * draws the path between them.
 */
package ir.lorrilix.passenger.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;

import org.greenrobot.eventbus.EventBus;

import dialog.CustomDialog;
import geo.AnimatedPoint;
import geo.LatLng2;
import geo.MapMarker;
import googlemap.GoogleMapFragment;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.models.ServiceType;
import ir.lorrilix.passenger.utils.AppPreferences;
import ir.lorrilix.passenger.utils.AppUtils;
import ir.lorrilix.passenger.utils.RequestItem;
import ir.lorrilix.passenger.utils.TravelInfo;
import ir.hi.passenger.R;
import app.map.MainMapFragment;
import mapcontrol.MapCallback;
import listener.MarkerAnimationListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RideMapActivity extends PermissionActivity implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, MapCallback {

    /**
     * Built in onCreate, connected in onStart and disconnected in onStop. onPause and onResume
     * call isConnected on it directly, so it must exist by then.
     */
    public GoogleApiClient googleApiClient;
    /**
     * Read only by checkMapLoaded in the code here.
     */
    public boolean mapLoaded;
    /**
     * Conductor router holding request controllers by tag; sendRequest expects it to be non-null,
     * while hasRequest and removeRequest check for null.
     */
    public Router requestManager;
    public LocationRequest locationRequest;
    public AppPreferences appPreferences;
    /**
     * Map fragment behind every map call; null until initMap runs, and most wrappers below do
     * nothing while it is null.
     */
    MarkerAnimationListener mapController;
    private CustomDialog permissionDialog2 = null;
    private boolean backPressedOnce = false;
    /**
     * Markers registered through addOverlay; clearOverlays removes their map objects and empties
     * the list.
     */
    private List<MapMarker> overlays = new ArrayList<>();
    private AnimatedPoint originMarker;
    private AnimatedPoint destinationMarker;
    private AnimatedPoint secondDestinationMarker;
    /**
     * Ride request values stored as strings, keyed source_lat/source_lan,
     * destination_lat/destination_lan, customer_lat/customer_lan and
     * second_destination_lat/second_destination_lan.
     */
    public HashMap<String, String> requestParams = new HashMap<>();
    /**
     * Copied into requestParams by setSource each time a source is chosen.
     */
    public double customerLat = 0;
    public double customerLan = 0;
    /**
     * A secondDestinationLat of 0 means no second destination to updateSecondDestinationMarker and
     * showRideRoute.
     */
    public double secondDestinationLat = 0;
    public double secondDestinationLan = 0;
    public String secondDestinationName = "";

    @Override
    public void showPermissionRationale() {
        // Runs the empty base hook, then reuses a single CustomDialog across calls, building it on
        // first use. Its button dismisses the dialog and asks for location permissions again.
        super.showPermissionRationale();

        if (permissionDialog2 != null) {
            permissionDialog2.show();
        } else {
            permissionDialog2 = new CustomDialog.Builder(this, helpers.AppUtils.getString(R.string.permissionRequest), helpers.AppUtils.getString(R.string.permissionRequest3))
                    .setCancelable(false)
                    .setButtonText(helpers.AppUtils.getString(R.string.yes2))
                    .setOnButtonClickListener(this::onPermissionDialogOk)
                    .build();
            permissionDialog2.show();
        }
    }

    /**
     * Dismisses first, then runs PermissionActivity's request flow directly through super.
     */
    private void onPermissionDialogOk(View view) {
        permissionDialog2.dismiss();
        super.requestLocationPermissions();
    }

    /**
     * Needs both the client and the request, so createLocationRequest must have run first or
     * nothing happens. Either location permission is enough to start updates, which go to
     * onLocationChanged on this activity; otherwise the permission flow starts.
     */
    public void requestLocationUpdates() {
        if ((googleApiClient != null) && (locationRequest != null)) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);

            } else {
                requestLocationPermissions();
            }
        }
    }

    public void removeLocationUpdates() {
        if (googleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    /**
     * Pops the controller with this tag; an unknown tag or a missing router is ignored.
     */
    public void removeRequest(String tag) {
        if (requestManager != null && requestManager.getControllerWithTag(tag) != null) {
            requestManager.popController(requestManager.getControllerWithTag(tag));
        }
    }

    /**
     * Removes the marker from the map but does not take it out of overlays.
     */
    public void removeOverlay(MapMarker marker) {
        if (mapController != null) {
            mapController.removeOverlay(marker);
        }
    }

    public void animateCamera(LatLng2 latlng, int zoom) {
        if (mapController != null) {
            mapController.animateCamera(latlng, zoom);
        }
    }

    public void showToast(String title) {
        // Posts a show_toast RequestItem on the default EventBus for a subscriber to display; this
        // method does not show anything itself.
        EventBus.getDefault().post(new RequestItem("show_toast", title));
    }

    public void clearOverlays() {
        try {
            if (mapController != null) {
                // Any exception during removal is swallowed; if one is thrown midway, the list is
                // not cleared.
                for (int i = 0; i < overlays.size(); i++) {
                    mapController.removeMapObject(overlays.get(i).getMapObject());
                }
                overlays.clear();
            }
        } catch (Exception er) {

        }
    }

    public void animateMarker(MapMarker marker, double toPositionLatitude, double toPositionLongitude, float rotation) {
        if (mapController != null) {
            mapController.animateMarker(marker, toPositionLatitude, toPositionLongitude, rotation);
        }
    }

    public void showRoute(int marginWidthDP, int padding, LatLng2... latlngs) {
        if (mapController != null) {
            mapController.showRoute(Arrays.asList(latlngs), marginWidthDP, padding);
        }
    }

    /**
     * Casts the controller's result back to T; returns null when there is no map yet, so fields
     * storing the marker stay null.
     */
    public <T extends AnimatedPoint> T addMarker(T location, int icon) {
        if (mapController != null) {
            return (T) mapController.addMarker(location, icon);
        }
        return null;
    }

    public <T extends AnimatedPoint> T addMarkerWithBitmap(T location, Bitmap icon) {
        if (mapController != null) {
            return (T) mapController.addBitmapMarker(location, icon);
        }
        return null;
    }

    /**
     * Only records the marker for clearOverlays without drawing it, and drops it when no map
     * exists.
     */
    public void addOverlay(MapMarker marker) {
        try {
            if (mapController != null) {
                overlays.add(marker);
            }
        } catch (Exception er) {

        }
    }

    public void setLocationEnabled(boolean enabled) {
        if (mapController != null) {
            mapController.setLocationEnabled(enabled);
        }
    }

    public void setMapPadding(int left, int top, int right, int bottom) {
        if (mapController != null) {
            mapController.setPadding(left, top, right, bottom);
        }
    }

    public void moveCameraTo(LatLng2 newLatLng) {
        if (mapController != null) {
            mapController.moveCamera(newLatLng);
        }
    }

    /**
     * size and multiplier are passed on to the controller's scrollBy.
     */
    public void zoomTo(int size, int multiplier) {
        if (mapController != null) {
            mapController.scrollBy(size, multiplier);
        }
    }

    /**
     * If Play services are unavailable, a dialog request is posted instead; otherwise the map is
     * created only when the session has a map provider.
     */
    public void checkPlayServicesAndInitMap() {
        if (!isPlayServicesAvailable()) {
            EventBus.getDefault().post(new RequestItem("show_google_play_service_dialog"));
        } else {
            if (App.getInstance().getSessionManager().getMapProvider() != null)
                initMap();
        }
    }

    private synchronized void initMap() {
        // A fragment is created only if none is held and none tagged map exists. The provider
        // value google, in any case, picks GoogleMapFragment; anything else picks MainMapFragment.
        // The commit is skipped when the fragment manager is destroyed or has saved its state,
        // leaving mapController set but not attached.
        if (mapController == null && this.getSupportFragmentManager().findFragmentByTag("map") == null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            if (App.getInstance().getSessionManager().getMapProvider().equalsIgnoreCase("google")) {
                mapController = GoogleMapFragment.create();
                transaction.add(R.id.map_controller_host, (GoogleMapFragment) mapController, "map");
            } else {
                mapController = MainMapFragment.create(this);
                transaction.add(R.id.map_controller_host, (MainMapFragment) mapController, "map");
            }
            if (!this.getSupportFragmentManager().isDestroyed() && !this.getSupportFragmentManager().isStateSaved())
                transaction.commit();
        } else {
            // Runs after recreation and also whenever mapController is already set, reassigning it
            // from the fragment tagged map.
            if (App.getInstance().getSessionManager().getMapProvider().equalsIgnoreCase("google"))
                mapController = (GoogleMapFragment) this.getSupportFragmentManager().findFragmentByTag("map");
            else
                mapController = (MainMapFragment) this.getSupportFragmentManager().findFragmentByTag("map");
        }

    }

    /**
     * Clears the origin, destination and second destination markers, along with the second
     * destination's fields and request keys.
     */
    private void clearMarkers() {
        removeOriginMarker();
        removeDestinationMarker();
        clearSecondDestination();
    }

    /**
     * true places the marker only if secondDestinationLat is already non-zero; false clears the
     * marker, its request keys and its fields.
     */
    public void setSecondDestination(boolean show, double lat, double lng) {
        if (show) {
            updateSecondDestinationMarker(lat, lng);
        } else {
            clearSecondDestination();
        }
    }

    public void saveUserState(String key, String value) {
        // Runs only when the stored key differs from the current one
        if (!App.getInstance().getSessionManager().getSavedStateKey().equalsIgnoreCase(App.getInstance().getSessionManager().getStateKeyPrefix() + "_" + App.getInstance().getSessionManager().getStateKeySuffix())) {
            // The saved key then becomes prefix + "_" + suffix, so prefix a and suffix b give a_b,
            // and later calls skip until either part changes.
            appPreferences.put(key, value);
            App.getInstance().getSessionManager().setSavedStateKey(App.getInstance().getSessionManager().getStateKeyPrefix() + "_" + App.getInstance().getSessionManager().getStateKeySuffix());
        }

    }

    private void removeDestinationMarker() {
        if (destinationMarker != null && mapController != null) {
            mapController.removeMapObject(destinationMarker.mapObject);
            destinationMarker = null;
        }
    }

    /**
     * Unlike the other removers, this one relies on mapController being set whenever a second
     * destination marker exists.
     */
    private void clearSecondDestination() {
        if (secondDestinationMarker != null) {
            mapController.removeMapObject(secondDestinationMarker.mapObject);
            secondDestinationMarker = null;
        }

        if (requestParams.containsKey("second_destination_lat"))
            requestParams.remove("second_destination_lat");
        if (requestParams.containsKey("second_destination_lan"))
            requestParams.remove("second_destination_lan");

        // Zeroed coordinates mark the second destination as absent for
        // updateSecondDestinationMarker and showRideRoute.
        secondDestinationLat = 0;
        secondDestinationLan = 0;
        secondDestinationName = "";

    }

    private void removeOriginMarker() {
        if (originMarker != null && mapController != null) {
            mapController.removeMapObject(originMarker.mapObject);
            originMarker = null;
        }
    }

    /**
     * A destination marker already shown is kept, and new coordinates are ignored until
     * removeDestinationMarker clears it.
     */
    private void addDestinationMarker(double lat, double lng) {
        if (destinationMarker == null) {
            AnimatedPoint destinationLocation = new AnimatedPoint("DESTINATION", lat, lng);
            destinationMarker = addMarker(destinationLocation, R.drawable.pin_destination);

        }
    }

    private void updateSecondDestinationMarker(double lat, double lng) {
        // Acts only when secondDestinationLat is already non-zero, so that field must be set
        // before calling. For example, with it at 0, a call with any lat and lng does nothing.
        // Otherwise the arguments replace the request keys and the marker.
        if (secondDestinationLat != 0) {
            if (requestParams.containsKey("second_destination_lat"))
                requestParams.remove("second_destination_lat");
            if (requestParams.containsKey("second_destination_lan"))
                requestParams.remove("second_destination_lan");

            requestParams.put("second_destination_lat", String.valueOf(lat));
            requestParams.put("second_destination_lan", String.valueOf(lng));

            if (secondDestinationMarker != null && mapController != null) {
                mapController.removeMapObject(secondDestinationMarker.mapObject);
                secondDestinationMarker = null;
            }
            secondDestinationMarker = addMarker(new AnimatedPoint("SECOND_DESTINATION", lat, lng), R.drawable.pin_destination_second);
        }
    }

    private void addOriginMarker(double lat, double lng) {
        if (originMarker == null) {
            AnimatedPoint originLocation = new AnimatedPoint("ORIGIN", lat, lng);
            originMarker = addMarker(originLocation, R.drawable.pin_home);
        }
    }

    public void clearOverlaysSafe() {
        clearOverlays();
    }

    /**
     * Sets 160 top and bottom padding before fitting, so markers stay clear of those edges.
     */
    public void fitAllMarkers() {
        if (mapController != null) {
            mapController.setPadding((int) 0,
                    160,
                    (int) 0,
                    160);
            mapController.zoomToFit();
        }
    }

    /**
     * Needs source_lat and source_lan in requestParams, which setSource writes; with either
     * absent, Double.parseDouble receives null and throws.
     */
    private void setDestination(double lat, double lng) {
        requestParams.put("destination_lat", String.valueOf(lat));
        requestParams.put("destination_lan", String.valueOf(lng));
        if (mapController != null) {
            mapController.clearRoute();
        }
        addDestinationMarker(lat, lng);
        // Draws the route from the stored source to the new destination with margin 160 and
        // padding 200; coordinates round-trip through strings.
        showRoute(160, 200, new LatLng2(Double.parseDouble(requestParams.get("source_lat")), Double.parseDouble(requestParams.get("source_lan"))), new LatLng2(Double.parseDouble(requestParams.get("destination_lat")), Double.parseDouble(requestParams.get("destination_lan"))));
        setLocationEnabled(true);
    }

    private void setSource(double lat, double lng) {
        // Choosing a source starts over: every marker and every request key, including any
        // destination, is cleared first.
        clearMarkers();
        requestParams.clear();
        addOriginMarker(lat, lng);
        requestParams.put("source_lat", String.valueOf(lat));
        requestParams.put("source_lan", String.valueOf(lng));
        requestParams.put("customer_lat", String.valueOf(customerLat));
        requestParams.put("customer_lan", String.valueOf(customerLan));
        // Centres on the source at the current zoom only once the map is ready; the scrollBy(-50,
        // -50) through zoomTo runs either way.
        if (isMapReady())
            animateCamera(new LatLng2(lat, lng), (int) mapController.getZoom());
        zoomTo(-50, -50);
    }

    public void sendRequest(Controller request, String tag) {
        // Sets the controller as root only when the router has no root and no controller with this
        // tag, with fades both ways; otherwise the call is dropped.
        if (!requestManager.hasRootController()) {
            if (!hasRequest(tag)) {
                requestManager.setRoot(RouterTransaction.with(request).pushChangeHandler(new FadeChangeHandler()).popChangeHandler(new FadeChangeHandler()).tag(tag));
            }
        }
    }

    public void createLocationRequest() {
        locationRequest = LocationRequest.create();
        // Both the normal interval and the fastest interval are 7 seconds: 7000 ms and 7 * 1000.
        locationRequest.setInterval(7000);
        locationRequest.setFastestInterval(7 * 1000);
        locationRequest.setPriority(102);
    }

    public boolean isMapReady() {
        return mapController != null && mapController.isMapReady();
    }

    public boolean isZoomedOut() {
        // Below zoom level 12 counts as zoomed out; having no map counts as not zoomed out.
        return mapController != null && mapController.getZoom() < 12;
    }

    @Override
    public void onMapCleared() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check prevents a second registration. The client is only built here; onStart
        // connects it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        appPreferences = new AppPreferences(this);

    }

    @Override
    public void onDestroy() {
        // Besides unregistering from EventBus, tells App that the screen is hidden and paused and
        // that notifications are off.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        App.markHidden();
        App.markPaused();
        App.disableNotifications();
    }

    public void resetMap() {
        // Any exception is swallowed, so a failure partway leaves the later steps undone.
        try {
            if (requestParams != null)
                requestParams.clear();
            clearMarkers();
            fitAllMarkers();
            setLocationEnabled(true);
        } catch (Exception er) {

        }
    }

    /**
     * Unlike resetMap, keeps requestParams and the location display as they are, and also clears
     * overlays.
     */
    public void resetRoute() {
        clearMarkers();
        clearOverlays();
        fitAllMarkers();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates are removed only while connected, matching onResume, which restarts them only
        // when connected; after a fresh connect, onConnected starts them.
        if (googleApiClient.isConnected()) {
            removeLocationUpdates();
        }
        App.markHidden();
        App.markPaused();
    }

    public boolean hasRequest(String key) {
        return requestManager != null && requestManager.getControllerWithTag(key) != null;
    }

    public boolean isPlayServicesAvailable() {
        return com.google.android.gms.common.GoogleApiAvailability
                .getInstance()
                .isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    /**
     * Both the network and App.socketConnected must be up; either failure shows the same
     * no-connection toast and returns false.
     */
    public boolean checkInternetConnection() {
        if (!AppUtils.isNetworkConnected(this)) {
            showToast(helpers.AppUtils.getString(R.string.err_internet_no_connection));
            return false;
        } else {
            if (!App.socketConnected) {
                showToast(helpers.AppUtils.getString(R.string.err_internet_no_connection));
                return false;
            } else {
                return true;
            }
        }
    }

    public boolean checkMapLoaded() {
        if (!mapLoaded) {
            AppUtils.showShortToast(helpers.AppUtils.getString(R.string.waitingLoadMap));
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (googleApiClient.isConnected()) {
            requestLocationUpdates();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onMapLoaded() {

    }

    public void changeLanguage(String language) {
        App.getInstance().showMessage(language, this);
    }

    public int getBottomSheetOffset() {
        // One fifth of the screen height; 2000 px tall gives 400.
        return (int) (0.2 * getResources().getDisplayMetrics().heightPixels);
    }


    /**
     * Needs mapController set; returns the map's reported location, which may be null.
     */
    public LatLng2 getCurrentLocation() {
        if (mapController.getCurrentLocation() != null) {
            return mapController.getCurrentLocation();
        } else {
            return null;
        }
    }

    public void handleBackPress() {
        // The first press only shows a hint and sets the flag; the second sends the task to the
        // background and resets it. The flag has no timeout.
        if (backPressedOnce) {
            backPressedOnce = false;
            moveTaskToBack(true);
        } else {
            showToast(helpers.AppUtils.getString(R.string.back_message_txt));
            backPressedOnce = true;
        }
    }


    @Override
    public void onMapReady() {

    }

    @Override
    public void onCameraIdle() {

    }

    @Override
    public void onCameraMoved() {

    }

    // Bearing in degrees from the first point to the second, worked out per quadrant
    public float calculateBearing(double latF, double lngF, double latS, double lngS) {
        // Uses raw degree differences, treating latitude and longitude as a flat grid. Equal
        // latitudes return 0 whatever the longitudes.
        double dy = Math.abs(latF - latS);
        double dx = Math.abs(lngF - lngS);
        if (dy == 0) {
            return 0;
        }
        // From (0,0) to (1,1), dx = dy = 1 gives 45; from (1,0) to (0,1) gives 90 - 45 + 90 = 135.
        // The other quadrants give angle + 180 and 360 - angle. The four conditions cover all
        // ordered inputs, so -1 is returned only when a coordinate is NaN.
        if (latF < latS && lngF < lngS) {
            double extra = (Math.toDegrees(Math.atan(dx / dy)));
            return (float) extra;
        } else if (latF >= latS && lngF < lngS) {
            double extra = (Math.toDegrees(Math.atan(dx / dy)));
            return (float) (90 - extra + 90);
        } else if (latF >= latS && lngF >= lngS) {
            double extra = (Math.toDegrees(Math.atan(dx / dy)));
            return (float) (extra + 180);
        } else if (latF < latS && lngF >= lngS) {
            double extra = (Math.toDegrees(Math.atan(dx / dy)));
            return (float) (90 - extra + 270);
        }
        return -1f;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    public void onMapStateChanged(int newState) {
        // State 2 drops the destination marker and its request keys; the location display is
        // enabled for every state.
        if (newState == 2) {
            setLocationEnabled(true);
            removeDestinationMarker();
            requestParams.remove("destination_lat");
            requestParams.remove("destination_lan");

        }
        setLocationEnabled(true);
    }

    @Override
    public void onConnected(Bundle bundle) {
        requestLocationUpdates();
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onLocationUnavailable() {

    }

    public boolean isLocationEnabled() {
        int locationMode = 0;
        String locationProviders;

        // From API 19 the system location mode is read; if the setting is missing, locationMode
        // stays 0, which is LOCATION_MODE_OFF, and the result is false.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                locationMode = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        } else {
            // Older releases have no location mode, so it is derived from the allowed providers
            locationProviders = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // GPS plus network maps to high accuracy, GPS alone to sensors only, and network alone
            // to battery saving; an empty or unmatched list leaves the mode off.
            if (!TextUtils.isEmpty(locationProviders)) {
                if (locationProviders.contains(LocationManager.GPS_PROVIDER) && locationProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                    locationMode = Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
                } else if (locationProviders.contains(LocationManager.GPS_PROVIDER)) {
                    locationMode = Settings.Secure.LOCATION_MODE_SENSORS_ONLY;
                } else if (locationProviders.contains(LocationManager.NETWORK_PROVIDER)) {
                    locationMode = Settings.Secure.LOCATION_MODE_BATTERY_SAVING;
                }
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        }
    }

    public void onLocationTypeSelected(int position, double latitude, double longitude) {
        // Position 0 starts a new request with this point as source, and 1 sets the destination;
        // other positions are ignored.
        switch (position) {
            case 0: {
                setSource(latitude, longitude);
                break;
            }
            case 1: {
                setDestination(latitude, longitude);
                break;
            }
        }
    }

    public boolean isDeliveryOrder(ServiceType mType) {
        // Exact, case-sensitive match on delivery; mType and its type must not be null.
        return mType.getType().equals("delivery");
    }

    public void showRideRoute(TravelInfo travelInfo) {
        setMapPadding(0,
                160,
                (int) 0,
                160);
        // Origin and destination markers are added only if not already shown. The second
        // destination is redrawn from its own fields, and only when secondDestinationLat is
        // non-zero.
        addOriginMarker(travelInfo.sourceLat, travelInfo.sourceLng);
        addDestinationMarker(travelInfo.destinationLat, travelInfo.destinationLng);
        updateSecondDestinationMarker(secondDestinationLat, secondDestinationLan);
        LatLng2 dest = null;
        if (secondDestinationLat != 0) {
            dest = new LatLng2(secondDestinationLat, secondDestinationLan);


        }
        // dest is always passed as the third route point, and is null when there is no second
        // destination. Margin 110 and padding 160 are tighter than the 160 and 200 used in
        // setDestination.
        showRoute(110,
                160, new LatLng2(travelInfo.sourceLat, travelInfo.sourceLng),
                new LatLng2(travelInfo.destinationLat, travelInfo.destinationLng), dest
        );
        setLocationEnabled(true);
    }

}
