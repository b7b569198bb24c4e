/*
 * Lets the user search for an origin or destination address. Typing in the autocomplete box sends
 * the text, plus the last known or default coordinates, to the injected SearchPresenter. Its
 * results arrive in onAddressesLoaded and replace the list adapter, while failures arrive in
 * onError; both end the loading state. When the box is empty in mode 0 and favorites exist, the
 * favorites panel is shown instead of the results. A speech result delivered through onUiEvents is
 * written into the box, which runs the same text watcher as typing.
 */
package ir.lorrilix.passenger.Controllers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonArray;
import com.google.gson.JsonParseException;

import adapters.MainFavoritesAdapter;

import app.di.SearchControllerComponentImpl;

import injection.modules.ProfileModule;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.models.FavoritePlace;
import ir.lorrilix.passenger.utils.AddressItem;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.SearchResultAdapter;
import ir.lorrilix.passenger.utils.JsonHelper;
import ir.lorrilix.passenger.utils.RequestItem;
import ir.hi.passenger.R;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;

import java.util.ArrayList;

import javax.inject.Inject;

import contracts.SearchPresenter;
import contracts.SearchView;

public class SearchController extends BaseController implements SearchView {

    @BindView(R.id.fav_address_parent)
    RelativeLayout favAddressParent;
    @BindView(R.id.search_autocomplete_voice_search)
    AppCompatImageView search_autocomplete_voice_search;
    @BindView(R.id.search_autocomplete_back_btn)
    AppCompatImageView search_autocomplete_back_btn;
    @BindView(R.id.search_autocomplete_listview)
    ListView search_autocomplete_listview;
    @BindView(R.id.search_autocomplete_box)
    AutoCompleteTextView search_autocomplete_box;
    @BindView(R.id.search_layout_actionbar_txt)
    BoldTextView search_layout_actionbar_txt;
    @BindView(R.id.favRecyclerView)
    RecyclerView favRecyclerView;
    @BindView(R.id.search_autocomplete_loading)
    RadialProgressView search_autocomplete_loading;
    @BindView(R.id.searchImageView)
    AppCompatImageView searchImageView;


    private int searchMode;
    private double defaultLat, defaultLng;
    /**
     * Favorites are shown only when this list is non-empty and searchMode is 0.
     */
    ArrayList<FavoritePlace> favoriteAddresses = null;
    private MainFavoritesAdapter favoriteAdapter;
    @Inject public SearchPresenter autocompleteRequester;
    private SearchResultAdapter searchAdapter;
    private View view;
    private Unbinder unbinder;

    public SearchController() {
    }

    /**
     * Longitude comes before latitude in the parameters; these defaults are used when the session
     * has no usable last position. Injection runs here so the presenter is ready before any view
     * is created.
     */
    public SearchController(MainActivity mainActivity, int mode, double defaultLng, double defaultLat, ArrayList<FavoritePlace> favoriteAddresses){
        this.mainActivity = mainActivity;
        searchMode = mode;
        this.defaultLat = defaultLat;
        this.defaultLng = defaultLng;
        this.favoriteAddresses = favoriteAddresses;
        SearchControllerComponentImpl.newBuilder()
                .module(new ProfileModule(this))
                .appComponent(App.getApp(getMainActivity()).appComponent)
                .build()
                .inject(this);
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup container) {
        view = layoutInflater.inflate(R.layout.controller_search_address, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        setupAutocomplete();
        setupFavorites();
        setupClickListeners();
    }

    @Override
    public void onAddressesLoaded(JsonArray array) {
        // Each array element is matched by index with the parsed list, so places must hold at
        // least array.size() entries.
        ArrayList<FavoritePlace> places = JsonHelper.parseRatingList(array.toString());
        ArrayList<AddressItem> currentAddresses = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            AddressItem item = null;
            FavoritePlace place = places.get(i);
            try {
               // Location index 1 is passed to AddressItem before index 0. If this throws
               // JsonParseException, a null item is still added, keeping one list entry per array
               // element.
               item = new AddressItem(place.getPlaceName(), place.getLocation().get(1), place.getLocation().get(0), place.getPlaceId(), place.getFavPlaceName());
            } catch (JsonParseException jpe) {
                jpe.printStackTrace();
            }
            currentAddresses.add(item);
        }
        // Each time results arrive, a new adapter replaces the one from setupFavorites or from an
        // earlier search.
        searchAdapter = new SearchResultAdapter(getMainActivity(), R.layout.search_row, currentAddresses);
        search_autocomplete_listview.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
        setLoading(false);
    }

    @Override
    protected void onChangeStarted(ControllerChangeHandler state, ControllerChangeType trigger) {
        super.onChangeStarted(state, trigger);
        ControllerChangeType pushEnter = ControllerChangeType.PUSH_ENTER;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching and then nulling the presenter ends its link to this view; unbind then sets
        // the bound views to null, which is why setLoading checks for null.
        if(autocompleteRequester != null)
            autocompleteRequester.detach();
        autocompleteRequester = null;
        unbinder.unbind();
    }

    @Override
    protected void onDestroyView(View view) {
        super.onDestroyView(view);
        // Closes the keyboard as the view is torn down.
        hideKeyboard();
    }

    private void setupAutocomplete() {
        if(view != null) {
            // Mode 0 titles the screen as an origin search; any other mode titles it as a
            // destination search.
            search_layout_actionbar_txt.setText((searchMode == 0) ? helpers.AppUtils.getString(R.string.serchOrigin) : helpers.AppUtils.getString(R.string.serchDestination));
            search_autocomplete_box.setTextColor(androidx.core.content.ContextCompat.getColor(getMainActivity(), R.color.textNormalColor));
            search_autocomplete_box.setHintTextColor(androidx.core.content.ContextCompat.getColor(getMainActivity(), R.color.textLightColor));
            search_autocomplete_box.setDropDownBackgroundDrawable(null);
            // A threshold of 1 lets the box react from the first typed character.
            search_autocomplete_box.setThreshold(1);
            search_autocomplete_box.setClickable(true);
            search_autocomplete_box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Loading starts on every change. Non-blank text triggers a search, with
                    // longitude before latitude. Blank text cancels the pending search, clears the
                    // list and stops loading, since no results will arrive.
                    setLoading(true);
                    if (!s.toString().trim().equals(""))
                        autocompleteRequester.search(s.toString(), getLongitudeOrDefault(),getLatitudeOrDefault());
                    else {
                        autocompleteRequester.cancelSearch();
                        search_autocomplete_listview.setAdapter(null);
                        setLoading(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after each change. An empty box in mode 0 with favorites shows the
                    // favorites panel and returns early; every other case hides the panel and
                    // shows the results list.
                    if(search_autocomplete_box.getText().toString().equals("")) {
                        if (favoriteAddresses!=null && favoriteAddresses.size() > 0 && searchMode == 0) {
                            favAddressParent.setVisibility(View.VISIBLE);
                            search_autocomplete_listview.setVisibility(View.GONE);
                            return;
                        }
                    }
                    favAddressParent.setVisibility(View.GONE);
                    search_autocomplete_listview.setVisibility(View.VISIBLE);
                }
            });
            search_autocomplete_box.setOnEditorActionListener(this::onEditorAction);
        }
    }

    private double getLatitudeOrDefault(){
        // Uses the session's last latitude when it is present and non-zero, parsing the string
        // each time. A null value, or one equal to zero such as "0", falls back to defaultLat. A
        // non-numeric string makes Double.valueOf throw NumberFormatException.
        return (getSession().getLastLatitude() != null && Double.valueOf(getSession().getLastLatitude()) != 0D ? Double.valueOf(getSession().getLastLatitude()) : defaultLat);
    }

    private double getLongitudeOrDefault(){
        // Same rule for longitude, falling back to defaultLng.
        return (getSession().getLastLongitude() != null && Double.valueOf(getSession().getLastLongitude()) != 0D ? Double.valueOf(getSession().getLastLongitude()) : defaultLng);
    }

    private void setupFavorites(){
        // An empty adapter is installed first, so the list has one before any results arrive.
        searchAdapter = new SearchResultAdapter(getMainActivity(), R.layout.search_row, new ArrayList<>());
        search_autocomplete_listview.setAdapter(searchAdapter);
        // The favorites panel is filled only in mode 0 with a non-empty list; otherwise its
        // visibility stays as laid out until the text watcher changes it.
        if (favoriteAddresses!=null && favoriteAddresses.size() > 0 && searchMode == 0 && favAddressParent != null && favRecyclerView != null) {
            favAddressParent.setVisibility(View.VISIBLE);
            final LinearLayoutManager llm = new LinearLayoutManager(getMainActivity(), LinearLayoutManager.VERTICAL, false);
            favRecyclerView.setLayoutManager(llm);
            favoriteAdapter = new MainFavoritesAdapter(getMainActivity(), favoriteAddresses);
            favRecyclerView.setAdapter(favoriteAdapter);
            favoriteAdapter.notifyDataSetChanged();
        }
    }


    // Listeners

    private void onVoiceSearchClick(View view){
        // Starts speech input with request code 100.
        helpers.AppUtils.startSpeechInput(getMainActivity(), 100);
    }

    private void onBackClick(View view){
        hideKeyboard();
        mainActivity.onBackPressed();
    }

    private void setupClickListeners(){
        search_autocomplete_voice_search.setOnClickListener(this::onVoiceSearchClick);
        search_autocomplete_back_btn.setOnClickListener(this::onBackClick);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event){
        // Only the search action key is handled; returning false for other actions leaves them to
        // the default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH)
            return false;
        setLoading(true);
        // Cancels any request tagged auto_complete_search before searching again with the full
        // text of the box.
        App.getInstance().cancelRequest("auto_complete_search");
        autocompleteRequester.search(search_autocomplete_box.getText().toString(), getLongitudeOrDefault(),getLatitudeOrDefault());
        return true;
    }

    private void hideKeyboard(){
        // The keyboard is hidden only when some view has focus, since that view's window token is
        // needed.
        if(getMainActivity().getCurrentFocus() != null)
            ir.lorrilix.passenger.utils.AppUtils.hideKeyboard(getMainActivity(), getMainActivity().getCurrentFocus().getWindowToken());
    }

    private void setLoading(boolean on) {
        // Null checks and the swallowed exceptions mean a call made after unbind has cleared the
        // fields does nothing instead of throwing.
        try{
            if (on) {
                if (search_autocomplete_loading != null) {
                    search_autocomplete_loading.setVisibility(View.VISIBLE);
                }
                if (searchImageView != null) {
                    searchImageView.setVisibility(View.GONE);
                }
            } else {
                if (search_autocomplete_loading != null) {
                    try {
                        search_autocomplete_loading.setVisibility(View.GONE);
                    } catch (Exception error) {
                    }
                }
                if (search_autocomplete_box != null) {
                    if (!search_autocomplete_box.getText().toString().equalsIgnoreCase("")) {
                        searchImageView.setVisibility(View.VISIBLE);
                    } else {
                        searchImageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception error){

        }
    }

    /*======== Callbacks ===========*/

    @Override
    public void onError(String message) {
        // Shows the message and ends the loading state.
        ir.lorrilix.passenger.utils.AppUtils.showShortToast(message);
        setLoading(false);
    }

    @Override
    public void onUiEvents(RequestItem event) {
        super.onUiEvents(event);
        switch (event.key){
            case "google_speech_result":
                // setText fires the text watcher, so a speech result starts a search just as typed
                // text does.
                search_autocomplete_box.setText(event.stringValue);
                break;
        }
    }

}
