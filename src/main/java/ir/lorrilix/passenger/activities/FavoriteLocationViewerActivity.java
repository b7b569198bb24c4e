/*
 * Lets the user pick a point on a map whose center sits under a fixed marker, shows an address for
 * that center, and then either saves the point as a named favorite or hands its coordinates back
 * to the calling screen. onCreate reads the launch type, injects dependencies and posts a
 * "show_map" event to a LiveData. The observer of that event attaches the map fragment. Each
 * camera move copies the map center into selectedLat/selectedLng and asks addressService for an
 * address. A search overlay can also set the point, favoriteId and the popup text through
 * onAddressSelected. saveFavorite and onChooseLocationClicked read that shared state when the user
 * confirms.
 */
package ir.lorrilix.passenger.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import com.google.android.gms.location.LocationListener;

import com.google.android.gms.location.LocationServices;

import adapters.FavoriteLocationAdapter;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.models.FavoritePlace;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.CustomAutoCompleteTextView;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.lorrilix.passenger.utils.SearchResultAdapter;
import ir.lorrilix.passenger.utils.AddressItem;
import ir.lorrilix.passenger.utils.DialogHolder;
import ir.hi.passenger.R;

import app.di.FavoriteLocationViewerComponent;

import java.lang.reflect.Type;
import java.util.ArrayList;

import injection.modules.FavoriteLocationViewerActivityModule;

import org.json.JSONObject;

import googlemap.GoogleMapFragment;
import app.map.BaseMapFragment;
import geo.LatLng2;
import map.MapController;
import mapcontrol.MapCallback;
import listeners.EventBus;
import network.ApiService;
import network.ResponseCallback;
import session.UserSession;
import api.FavoriteLocationPresenter;
import helpers.AppUtils;

public class FavoriteLocationViewerActivity extends PermissionActivity implements LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, EventBus.MapEventListener, MapCallback {
    /**
     * Id sent with addFavorite and returned as "_id". It stays empty until setAddress or
     * onAddressSelected assigns it.
     */
    public String favoriteId = "";
    /**
     * The chosen point, shared by camera moves (onCameraMoved) and search picks
     * (onAddressSelected). saveFavorite sends whichever of these wrote last.
     */
    public double selectedLat = 0.0;
    public double selectedLng = 0.0;
    @BindView(R.id.favorite_address_popup_my_location_btn)
    FrameLayout favorite_address_popup_my_location_btn;
    @BindView(R.id.actionbar_back_icon)
    ImageView actionbar_back_icon;
    @BindView(R.id.favorite_search_btn)
    AppCompatImageView favorite_search_btn;
    @BindView(R.id.address_popup_txt)
    BoldTextView address_popup_txt;
    @BindView(R.id.favorite_layout)
    FrameLayout favorite_layout;
    @BindView(R.id.address_popup)
    FrameLayout address_popup;
    @BindView(R.id.map_controller_host)
    FrameLayout map_controller_host;
    @BindView(R.id.source_destination_chooser_marker_img)
    ImageView source_destination_chooser_marker_img;
    @BindView(R.id.actionbar_txt)
    TextView actionbar_txt;
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop; getLastLocation is only
     * called after isConnected() is checked.
     */
    GoogleApiClient apiClient;
    ApiService networkClient;

    FavoriteLocationPresenter addressService;
    UserSession userLocation;
    SearchResultAdapter searchAdapter;
    FrameLayout searchLayout;
    /**
     * The latest fix from onLocationChanged; 0.0 until the first fix arrives.
     */
    private double currentLat = 0.0;
    private double currentLng = 0.0;
    /**
     * Starts at 0 and becomes 1 after the first automatic camera move, so later location updates
     * never re-center the map.
     */
    private int cameraMoved = 0;
    private CustomAutoCompleteTextView searchInput;
    private ListView searchResultList;
    private RadialProgressView loadingView;
    private AppCompatImageView searchIconView;
    private AppCompatImageView searchBackButton;
    private RelativeLayout favoritesLayout;
    private RecyclerView favoriteRecycler;
    private FavoriteLocationAdapter favoriteAdapter;
    /**
     * From the intent extra "type". 0 runs the name-and-save favorite flow. 1 and 2 return the map
     * center with result code 5 or 6.
     */
    int locationType = 0;
    /**
     * Parsed from "fave_list" only when locationType is not 0. It stays null otherwise, which
     * keeps the favorites panel hidden in the search overlay.
     */
    ArrayList<FavoritePlace> favoriteList = null;
    MapController mapController;
    /**
     * Built in onChooseLocationClicked before saveFavorite calls showSafely, so choosing a
     * location must come before saving.
     */
    DialogHolder loadingHelper = new DialogHolder();
    public boolean loading;
    /**
     * Defers map creation: a posted value reaches the observer on the main thread once the
     * activity is at least started.
     */
    private androidx.lifecycle.MutableLiveData<String> actionEvents = new androidx.lifecycle.MutableLiveData<>();

    /**
     * Shows the loading dialog and sends the id, the selected coordinates and the typed name. On
     * success it returns RESULT_OK with those values and finishes. On error it stays open with a
     * generic message, so the user can try again.
     */
    private void saveFavorite(String placeName) {
        loadingHelper.showSafely();
        addressService.addFavorite(favoriteId, selectedLat, selectedLng, placeName, new ResponseCallback() {
            @Override
            public void onSuccess(Object... args) {
                loadingHelper.dismissSafely();
                Intent intent = new Intent();
                intent.putExtra("_id", favoriteId);
                intent.putExtra("location_lat", selectedLat);
                intent.putExtra("location_lan", selectedLng);
                // Read when the request succeeds, so it carries the popup text as shown, including
                // the label prefix that onAddressSelected adds.
                intent.putExtra("place_name", address_popup_txt.getText().toString());
                intent.putExtra("fav_place_name", placeName);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(String message) {
                loadingHelper.dismissSafely();
                App.getInstance().showMessage(AppUtils.getString(R.string.default_error_message), FavoriteLocationViewerActivity.this);
            }
        });
    }

    /**
     * Inflates a new search overlay on each call, wires its listeners and adds it full-size on top
     * of favorite_layout. onSearchClicked disables the search button first, so a second tap cannot
     * stack another overlay. removeSearchView detaches the overlay again.
     */
    private void setupSearchView() {
        searchLayout = (FrameLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.controller_search_address, null);
        loadingView = searchLayout.findViewById(R.id.search_autocomplete_loading);
        searchIconView = searchLayout.findViewById(R.id.searchImageView);
        BoldTextView searchTitle = searchLayout.findViewById(R.id.search_layout_actionbar_txt);
        searchInput = searchLayout.findViewById(R.id.search_autocomplete);
        searchBackButton = searchLayout.findViewById(R.id.search_autocomplete_back_btn);
        searchResultList = searchLayout.findViewById(R.id.search_autocomplete_listview);
        favoritesLayout = searchLayout.findViewById(R.id.favAddressParent);
        favoriteRecycler = searchLayout.findViewById(R.id.favRecyclerView);

        // The favorites panel appears only when the list has entries and the inflated layout
        // contains both the panel and its recycler.
        if (favoriteList != null && favoriteList.size() > 0) {
            if (favoritesLayout != null && favoriteRecycler != null) {
                favoritesLayout.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager
                        = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                favoriteRecycler.setLayoutManager(layoutManager);
                favoriteAdapter = new FavoriteLocationAdapter(this, favoriteList);
                favoriteRecycler.setAdapter(favoriteAdapter);
                favoriteAdapter.notifyDataSetChanged();
            }
        }

        searchBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchInput.setClickable(true);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's search key re-runs the query at once. It cancels any request
                // under the "auto_complete_search" tag before issuing a new one. Other actions
                // return false, so the default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadingView.setVisibility(View.VISIBLE);
                    searchIconView.setVisibility(View.GONE);
                    App.getInstance().cancelRequest("auto_complete_search");
                    if (addressService != null)
                        addressService.autoCompleteSearch(searchInput.getText().toString(), userLocation.getLatitude(), userLocation.getLongitude());
                    handled = true;
                }
                return handled;
            }
        });
        searchInput.setTextColor(ContextCompat.getColor(this, R.color.textNormalColor));
        searchInput.setHintTextColor(ContextCompat.getColor(this, R.color.textLightColor));
        searchInput.setDropDownBackgroundDrawable(null);
        // Threshold 1 lets a single typed character count, but results are shown in
        // searchResultList, not in the view's own dropdown, whose background is removed.
        searchInput.setThreshold(1);
        // Starts empty; showSearchResults later replaces this adapter with one holding the parsed
        // results.
        searchAdapter = new SearchResultAdapter(this, R.layout.search_row, new ArrayList<AddressItem>());
        searchResultList.setAdapter(searchAdapter);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit cancels the previous tagged request. Text that is blank after
                // trimming sends nothing and clears the list instead. For example, "  " trims to
                // "", so the spinner is hidden again and no search runs.
                loadingView.setVisibility(View.VISIBLE);
                searchIconView.setVisibility(View.GONE);
                App.getInstance().cancelRequest("auto_complete_search");
                if (!s.toString().trim().equals(""))
                    addressService.autoCompleteSearch(s.toString(), userLocation.getLatitude(), userLocation.getLongitude());
                else {
                    searchResultList.setAdapter(null);
                    loadingView.setVisibility(View.GONE);
                    searchIconView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Chooses which list is visible. The favorites panel shows only when the raw text
                // is exactly empty and favorites exist; any other text, even a single space, shows
                // the result list.
                if (searchInput.
                        getText().toString().equals("")
                        && favoriteList != null && favoriteList.size() > 0) {

                    favoritesLayout.setVisibility(View.VISIBLE);
                    searchResultList.
                            setVisibility(View.GONE);

                } else {

                    favoritesLayout.setVisibility(View.GONE);
                    searchResultList.setVisibility(View.VISIBLE);

                }
            }
        });
        // Puts focus on the input so the user can type into the overlay without tapping it first.
        searchInput.requestFocus();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        searchLayout.setLayoutParams(params);
        favorite_layout.addView(searchLayout);
    }


    /**
     * Returns true only for SUCCESS; every other status from GoogleApiAvailability counts as
     * unavailable.
     */
    private boolean isPlayServicesAvailable() {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

    /**
     * Uses contains, so any popup text that includes the out-of-area or searching-address string
     * counts as unusable. A missing popup view gives false.
     */
    private boolean isAddressUnavailable() {

        return address_popup_txt != null
                && (address_popup_txt.getText().toString().contains(AppUtils.getString(R.string.outOfArea))
                || address_popup_txt.getText().toString().contains(AppUtils.getString(R.string.searchingAddress)));
    }

    /**
     * Only "show_map" is acted on; any other posted string is ignored.
     */
    private void onAction(Bundle savedInstanceState, String action) {
        switch (action) {
            case "show_map":
                showMapFragment(savedInstanceState);
                break;
        }
    }

    /**
     * If location is off, only the GPS dialog appears. Otherwise the method needs a ready map and
     * a connected client. If both fine and coarse permission are denied, it requests them.
     * Otherwise it centers on the last known fix at zoom 14. A null fix leaves the camera where it
     * is.
     */
    private void onMyLocationClicked(View v) {


        if (!isLocationEnabled()) {
            showGpsDialog();
        } else {
            if (isMapReady() && apiClient != null) {
                if (apiClient != null) {
                    if (apiClient.isConnected()) {
                        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED &&
                            ContextCompat.checkSelfPermission(FavoriteLocationViewerActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                            requestPermissions();
                        } else {
                            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                            if (lastLocation != null) {
                                double lat = lastLocation.getLatitude();
                                double lan = lastLocation.getLongitude();
                                if (isMapReady())
                                    mapController.moveCamera(new LatLng2(lat, lan), 14);
                            }
                        }
                    }
                }
            }
        }
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * Disabling the button here is undone in onBackPressed and onAddressSelected, when the overlay
     * closes.
     */
    private void onSearchClicked(View v) {
        favorite_search_btn.setEnabled(false);
        setupSearchView();

    }

    /**
     * Runs its checks in order. Popup text equal to the searching-address string or to "..." shows
     * a wait message. Text that merely contains the out-of-area or searching string is rejected as
     * out of area. Only after both checks does locationType pick the save flow or the return flow.
     */
    private void onChooseLocationClicked(View v) {

        // The loading dialog is built before the checks, so saveFavorite can show it later from
        // the name dialog.
        loadingHelper.build(this, true);
        if (address_popup_txt.getText().toString().equalsIgnoreCase(AppUtils.getString(R.string.searchingAddress)) || address_popup_txt.getText().toString().equalsIgnoreCase("...")) {
            App.getInstance().showMessage(AppUtils.getString(R.string.waitingForAddress), this);
        } else if (isAddressUnavailable()) {
            App.getInstance().showMessage(AppUtils.getString(R.string.notSelectOutOfArea), this);
        } else {
            if (locationType == 0) {
                showFavoriteNameDialog();
            } else {
                loadingHelper.dismissSafely();
                Intent intent = new Intent();
                // The return flow sends the live map center at the moment of the tap, not
                // selectedLat/selectedLng. getMapCenter falls back to 0.0, 0.0 when there is no
                // map controller.
                intent.putExtra("second_destination_lat", getMapCenter().latitude);
                intent.putExtra("second_destination_lan", getMapCenter().longitude);
                intent.putExtra("second_destination_place_name", address_popup_txt.getText().toString());
                // Type 1 maps to result code 5 and type 2 to 6. Any other nonzero type finishes
                // without calling setResult.
                if (locationType == 1)
                    setResult(5, intent);
                else if (locationType == 2)
                    setResult(6, intent);
                finish();

            }
        }

    }

    /**
     * Cancel handler for the name dialog; closes it without saving anything.
     */
    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * The emptiness check uses the trimmed text, but the untrimmed text is saved. For example, "
     * Home " passes and is sent as "  Home ". Blank input keeps the dialog open and shows a
     * prompt.
     */
    private void onSaveFavoriteClicked(CustomeEditText customeEditText, Dialog dialog, View v) {
        if (!TextUtils.isEmpty(customeEditText.getText().toString().trim())) {
            dialog.dismiss();
            saveFavorite(customeEditText.getText().toString());
        } else {
            App.getInstance().showMessage(AppUtils.getString(R.string.enterAddressName), this);
        }
    }

    /**
     * Wires the four ButterKnife-bound views to their handlers; it must run after
     * ButterKnife.bind, which onCreate does first.
     */
    private void bindClickListeners() {
        favorite_address_popup_my_location_btn.setOnClickListener(this::onMyLocationClicked);
        actionbar_back_icon.setOnClickListener(this::onBackClicked);
        favorite_search_btn.setOnClickListener(this::onSearchClicked);
        source_destination_chooser_marker_img.setOnClickListener(this::onChooseLocationClicked);

    }

    /**
     * On a fresh start it creates the map fragment for the stored provider: "google" in any letter
     * case, otherwise the base map. The commit is skipped when the manager is destroyed or its
     * state is already saved, because committing then would throw. On recreation it reattaches
     * mapController to the fragment kept under the "map" tag, so no second map is added.
     */
    private synchronized void showMapFragment(Bundle savedInstanceState) {

        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // mapController is assigned inside the add call, so it is set even when the commit
            // below is skipped.
            if (userLocation.getMapProvider().equalsIgnoreCase("google"))
                transaction.add(R.id.map_controller_host, (GoogleMapFragment) (mapController = GoogleMapFragment.newInstance()), "map");
            else
                transaction.add(R.id.map_controller_host, (BaseMapFragment) (mapController = BaseMapFragment.newInstance(this)), "map");


            if (!fragmentManager.isDestroyed() && !fragmentManager.isStateSaved()) {
                transaction.commit();
            }
        } else {
            // The cast assumes the restored fragment came from the same provider choice as before
            // recreation.
            if (userLocation.getMapProvider().equalsIgnoreCase("google"))
                mapController = (GoogleMapFragment) getSupportFragmentManager().findFragmentByTag("map");
            else
                mapController = (BaseMapFragment) getSupportFragmentManager().findFragmentByTag("map");

        }
    }


    /**
     * Any exception while setting the placeholder text is swallowed, so a late call cannot crash
     * the activity.
     */
    @Override
    public void showSearchingAddress() {
        try {
            if (address_popup_txt != null)
                address_popup_txt.setText(AppUtils.getString(R.string.searchingAddress));
        } catch (Exception ignored) {

        }
    }

    /**
     * Shown only while location is off. The dialog cannot be dismissed by back or outside taps, so
     * the user must answer it. Yes opens the system location settings; no just closes it.
     */
    @Override
    public void showGpsDialog() {
        if (!isLocationEnabled()) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            //noinspection ConstantConditions
            dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
            dialog.setContentView(R.layout.question_travel_dialog);
            dialog.setCancelable(false);
            TextView txtMsg = dialog.findViewById(R.id.qtd_message_txt);
            TextView title = dialog.findViewById(R.id.qtd_title);
            title.setText(AppUtils.getDefaultTitle());
            FrameLayout okBtn = dialog.findViewById(R.id.qtd_ok);
            FrameLayout cancelBtn = dialog.findViewById(R.id.qtd_cancel);
            TextView okBtnTxt = dialog.findViewById(R.id.qtd_ok_txt);
            TextView cancelBtnTxt = dialog.findViewById(R.id.qtd_cancel_txt);
            txtMsg.setText(AppUtils.getString(R.string.gps_dialog_description));
            title.setText(AppUtils.getString(R.string.gps_dialog_title));
            okBtnTxt.setText(AppUtils.getString(R.string.yes2));

            cancelBtnTxt.setText(AppUtils.getString(R.string.noNow));
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    /**
     * From KitKat on it reads LOCATION_MODE; if that setting is missing, the mode stays 0. On
     * older systems it parses the allowed-providers string: "gps" plus "network" gives 3, "gps"
     * alone 1, "network" alone 2. Only zero versus nonzero matters. For example, "gps,network"
     * gives 3 and true, while an empty string gives 0 and false.
     */
    public boolean isLocationEnabled() {
        int locationMode = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(App.getInstance().getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            String mode = Settings.Secure.getString(App.getInstance().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            if (!TextUtils.isEmpty(mode)) {
                if (mode.contains("gps") && mode.contains("network")) {
                    locationMode = 3;
                } else if (mode.contains("gps")) {
                    locationMode = 1;

                } else if (mode.contains("network")) {
                    locationMode = 2;

                }


            }

        }

        return locationMode != 0;
    }


    /**
     * Safe to call before the map exists: it returns 0.0, 0.0 instead of failing.
     */
    public LatLng2 getMapCenter() {
        if (mapController != null)
            return mapController.getCenter();
        else
            return new LatLng2(0.0, 0.0);
    }

    /**
     * Closes the search: it hides the keyboard, clears the input and results, and removes the
     * overlay. It then moves the map to the pick at zoom 15 and stores the id and coordinates as
     * the selection. The popup shows the address after a colored label.
     */
    public void onAddressSelected(String address, double lat, double lng, String id) {


        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        searchInput.setText("");
        searchResultList.setAdapter(null);
        loadingView.setVisibility(View.GONE);
        searchIconView.setVisibility(View.VISIBLE);
        removeSearchView();
        if (isMapReady())
            mapController.moveCamera(new LatLng2(lat, lng), 15);
        favoriteId = id;
        selectedLat = lat;
        selectedLng = lng;
        // The span runs from 0 to the label's length. For a label of n characters, characters 0
        // through n-1 are colored and the address after them keeps the normal color.
        SpannableString addressString = new SpannableString(AppUtils.getString(R.string.address) + address);
        addressString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.secondaryColor)),
                0, String.valueOf(AppUtils.getString(R.string.address)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        favorite_search_btn.setEnabled(true);
        address_popup_txt.setText(addressString);

    }

    /**
     * False when no controller exists yet. Nearly every camera call in this class is guarded by
     * this check.
     */
    public boolean isMapReady() {
        if (mapController != null)
            return mapController.isReady();
        else
            return false;

    }

    /**
     * Copies the new center into the selection and asks for its address using string coordinates.
     * Any exception is ignored so a camera event cannot crash the screen.
     */
    @Override
    public void onCameraMoved() {
        try {
            selectedLat = getMapCenter().latitude;
            selectedLng = getMapCenter().longitude;
            if (addressService != null)
                addressService.loadCenterAddress(String.valueOf(selectedLat), String.valueOf(selectedLng));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRequestComplete(String apiName, JSONObject jsonObject, JSONObject jsonError, boolean actionResult) {

    }

    /**
     * Request code 100 with non-null data takes the first recognition result. Setting the text
     * fires the TextWatcher, which starts a search.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && data != null) {
            //Voice search text
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            searchInput.setText(result.get(0));
        }
    }


    /**
     * While the search overlay is showing, back only closes the overlay and resets its state.
     * Otherwise back leaves the screen normally. searchLayout is null after removeSearchView,
     * which is what sends later presses to the default handling.
     */
    @Override
    public void onBackPressed() {

        if (searchLayout != null && searchLayout.getVisibility() == View.VISIBLE) {
            favorite_search_btn.setEnabled(true);
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            }
            searchInput.setText("");
            searchResultList.setAdapter(null);
            loadingView.setVisibility(View.GONE);
            searchIconView.setVisibility(View.VISIBLE);
            removeSearchView();
            address_popup.setEnabled(true);
        } else
            super.onBackPressed();


    }

    /**
     * setContentView must precede ButterKnife.bind so the views exist. Injection precedes the
     * posted "show_map" event, whose handler reads userLocation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isPlayServicesAvailable()) {
            finish();
        }
        searchAdapter = new SearchResultAdapter(this, R.layout.search_row, new ArrayList<AddressItem>());
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        setContentView(R.layout.favorite_locationviewer_layout);
        ButterKnife.bind(this);
        // The lambda captures savedInstanceState, so showMapFragment can tell a fresh start from a
        // restore when the event arrives.
        actionEvents.observe(this, (String action) -> onAction(savedInstanceState, action));
        locationType = getIntent().getIntExtra("type", 0);
        getIntent().getDoubleExtra("destination_lat", 0.0);
        getIntent().getDoubleExtra("destination_lan", 0.0);

        if (locationType != 0) {
            actionbar_txt.setText(R.string.second_destination_actionbar_title);
            // TypeToken keeps the generic element type that Gson needs to build FavoritePlace
            // items. A missing "fave_list" extra is a null string, for which Gson returns null.
            Type listType = new TypeToken<ArrayList<FavoritePlace>>() {
            }.getType();
            favoriteList = new Gson().fromJson(getIntent().getStringExtra("fave_list"), listType);
            source_destination_chooser_marker_img.setImageResource(R.drawable.pin_destination_second);
        } else {
            actionbar_txt.setText(R.string.favorite_actionbar_title);
            source_destination_chooser_marker_img.setImageResource(R.drawable.pin_favorite);

        }
        FavoriteLocationViewerComponent.builder()
                .favoriteLocationViewerActivityModule(new FavoriteLocationViewerActivityModule(this))
                .appComponent(App.getApp(this).appComponent)
                .build().inject(this);


        // The map event is posted only when Play services are available.
        if (isPlayServicesAvailable()) {
            actionEvents.postValue("show_map");
        }
        bindClickListeners();
    }


    /**
     * Updates the stored fix on every call. The camera is moved automatically at most once, and
     * only if the map is ready at that time.
     */
    @Override
    public void onLocationChanged(Location location) {
        LatLng2 oldPosition = new LatLng2(currentLat, currentLng);
        currentLat = location.getLatitude();
        currentLng = location.getLongitude();
        if (cameraMoved == 0 && isMapReady()) {
            mapController.moveCamera(oldPosition, 14);
            cameraMoved = 1;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {


    }


    /**
     * Connects here and disconnects in onStop, so the client is connected only while the activity
     * is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        apiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        apiClient.disconnect();

    }


    /**
     * Does nothing until the map is ready.
     */
    public void moveMapTo(LatLng2 location) {
        if (isMapReady())
            mapController.moveCameraTo(location);
    }

    /**
     * Clears the map, then picks the start view. If location is off, it uses the stored user
     * coordinates when the stored latitude is non-empty; it parses both strings and checks only
     * the latitude. Without a stored latitude it uses fixed fallback coordinates. If location is
     * on, it needs a connected client and either permission, then centers on the last fix at zoom
     * 15.
     */
    @Override
    public void onMapReady() {

        if (isMapReady())
            mapController.clearMap();

        if (isMapReady() && !isLocationEnabled()) {
            if (!TextUtils.isEmpty(userLocation.getLatitude())) {
                moveMapTo(new LatLng2(Double.parseDouble(userLocation.getLatitude()), Double.parseDouble(userLocation.getLongitude())));
            } else {
                moveMapTo(new LatLng2(26.54279171788017, 54.012162444748880));
            }

        } else {
            if (isMapReady() && apiClient != null && apiClient.isConnected()) {
                if (ContextCompat.checkSelfPermission(FavoriteLocationViewerActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED &&
                        ContextCompat.checkSelfPermission(FavoriteLocationViewerActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                    requestPermissions();
                } else {
                    Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
                    if (lastLocation != null) {
                        double lat = lastLocation.getLatitude();
                        double lan = lastLocation.getLongitude();
                        if (isMapReady())
                            mapController.moveCamera(new LatLng2(lat, lan), 15);
                    }
                }
            }
        }
    }

    /**
     * Replaces only the id and the popup text. The coordinates still come from the camera move
     * that preceded this call.
     */
    public void setAddress(String address, String pId) {
        favoriteId = pId;
        address_popup_txt.setText(address);
    }

    /**
     * Hides the spinner and restores the search icon before showing the message, so the overlay
     * does not look busy after a failure.
     */
    public void showError(String message) {
        loadingView.setVisibility(View.GONE);
        searchIconView.setVisibility(View.VISIBLE);
        App.getInstance().showMessage(message, this);
    }

    /**
     * Nulling the field is what onBackPressed checks to decide whether an overlay is open.
     */
    public void removeSearchView() {
        favorite_layout.removeView(searchLayout);
        searchLayout = null;
    }

    @Override
    public void onLocationUnavailable() {

    }

    /**
     * Unlike the GPS dialog, this one can be cancelled. Add saves only after the name check in
     * onSaveFavoriteClicked passes.
     */
    public void showFavoriteNameDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //noinspection ConstantConditions
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_fav_place_name);
        dialog.setCancelable(true);
        CustomeEditText favoriteNameInput = dialog.findViewById(R.id.fav_dialog_input);
        TextView cancelBtn = dialog.findViewById(R.id.fav_dialog_cancel_btn);
        TextView addBtn = dialog.findViewById(R.id.fav_dialog_add_btn);
        cancelBtn.setOnClickListener((View v) -> dismissDialog(dialog, v));
        addBtn.setOnClickListener((View v) -> onSaveFavoriteClicked(favoriteNameInput, dialog, v));
        dialog.show();

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onMapCleared() {

    }

    @Override
    public void onConnected(Bundle connectionHint) {

    }

    /**
     * Each element needs "place_name", "_id" and a two-value "loc" array. Element 1 of "loc" is
     * passed before element 0: for "loc" [a, b], the item is built with b then a. A
     * JsonParseException on one element is logged and does not stop the loop.
     */
    public void showSearchResults(JsonArray arraySearchArr) {

        ArrayList<AddressItem> arrayList = new ArrayList<>();


        for (int i = 0; i < arraySearchArr.size(); i++) {

            AddressItem airport = null;
            try {
                airport = new AddressItem(((JsonObject) arraySearchArr.get(i)).get("place_name").getAsString(),
                        ((JsonObject) arraySearchArr.get(i)).getAsJsonArray("loc").get(1).getAsDouble(),
                        ((JsonObject) arraySearchArr.get(i)).getAsJsonArray("loc").get(0).getAsDouble(),
                        ((JsonObject) arraySearchArr.get(i)).get("_id").getAsString(), "");
            } catch (JsonParseException e) {

                e.printStackTrace();
            }
            arrayList.add(airport);
        }

        // A new adapter is built for every result set instead of updating the old one; the spinner
        // is then hidden and the search icon restored.
        searchAdapter = new SearchResultAdapter(this, R.layout.search_row, arrayList);
        searchResultList.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
        loadingView.setVisibility(View.GONE);
        searchIconView.setVisibility(View.VISIBLE);
    }
}
