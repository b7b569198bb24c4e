/*
 * Full-screen dialog for choosing a city from a list that the injected CityPresenter loads.
 * onCreate binds the views, shows the spinner and calls loadCities; the answer comes back through
 * showCities or showError. Typing filters the loaded list by name, the select button passes the
 * adapter's selected city to presenter.selectCity, and onCitySelected hands it to the
 * EditInfoFragment and dismisses. A listener installed through the overridden setOnDismissListener
 * detaches the presenter and sets it to null on dismiss.
 */
package ir.lorrilix.passenger.Controllers;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.SearchAdapter;

import app.di.ControllerComponentImpl;

import injection.modules.SettingsModule;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.EditInfoFragment;
import ir.lorrilix.passenger.models.City;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.hi.passenger.R;

import java.util.ArrayList;

import contracts.CityListView;
import contracts.CityPresenter;

import session.UserSession;

import helpers.AppUtils;

/**
 * Implements CityListView so the presenter can deliver cities, the selection result and errors,
 * and OnRefreshListener so a pull-down reloads the list.
 */
public class SelectCityDialog extends Dialog implements CityListView, SwipeRefreshLayout.OnRefreshListener {
    UserSession settings;
    SwipeRefreshLayout swipeRefresh;
    AppCompatImageView backButton;
    RecyclerView cityList;
    BoldTextView selectButton;
    AutoCompleteTextView searchInput;
    CityPresenter presenter;
    RadialProgressView loadingView;
    AppCompatImageView voiceSearchButton;
    Resources resources;
    private DrawerActivity activity;
    private EditInfoFragment editInfoFragment;
    private SearchAdapter adapter;
    /**
     * cities holds the last list from showCities; filteredCities is cleared and refilled on each
     * keystroke.
     */
    private ArrayList<City> cities = new ArrayList<>();
    private ArrayList<City> filteredCities = new ArrayList<>();

    public SelectCityDialog(Context context, EditInfoFragment editInfoFragment, DrawerActivity activity) {
        super(context);
        this.activity = activity;
        this.editInfoFragment = editInfoFragment;

        // Injection runs in the constructor because onCreate and bindViews already use presenter
        // and settings, which are assigned through SelectCityFields.
        ControllerComponentImpl.
                newBuilder()
                .settingsModule(new SettingsModule(this))
                .appComponent(App.getApp(activity).appComponent)
                .build().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.controller_select_city);
        // Stretches the dialog over the whole screen and removes the window background.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(null);

        bindViews();
        // The spinner stays until showCities or showError answers the loadCities call below.
        showRefreshing();
        setClickListeners();
        presenter.loadCities();
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Wraps the caller's listener: on dismiss the presenter is detached and dropped and the
        // keyboard hidden before the caller is told. This cleanup runs only if a listener is
        // installed through this method; passing null still installs the wrapper.
        super.setOnDismissListener(dialog -> {
            if (presenter != null) {
                presenter.detach();
            }

            hideKeyboard();

            presenter = null;

            if (listener != null) {
                listener.onDismiss(dialog);
            }
        });
    }

    private void hideKeyboard() {
        // Uses the activity's focused view, not the dialog's; if nothing has focus the keyboard is
        // left alone.
        if (activity.getCurrentFocus() != null)
            ir.lorrilix.passenger.utils.AppUtils.hideKeyboard(activity, activity.getCurrentFocus().getWindowToken());
    }

    private void bindViews() {
        swipeRefresh = findViewById(R.id.csc_swipe_refresh);
        backButton = findViewById(R.id.csc_back_btn);
        cityList = findViewById(R.id.csc_city_list);
        selectButton = findViewById(R.id.csc_select_btn);
        searchInput = findViewById(R.id.search_autocomplete);
        loadingView = findViewById(R.id.search_autocomplete_loading);
        voiceSearchButton = findViewById(R.id.search_autocomplete_voice_search);

        swipeRefresh.setOnRefreshListener(this);

        // With no stored city id, whether null or empty, the back button is hidden.
        if (TextUtils.isEmpty(settings.getCityId()))
            backButton.setVisibility(View.GONE);

        searchInput.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.textNormalColor));
        searchInput.setHintTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.textLightColor));
        searchInput.setDropDownBackgroundDrawable(null);
        // Threshold 1 lets the autocomplete react from the first typed character.
        searchInput.setThreshold(1);

        searchInput.setClickable(true);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before the first list arrives is ignored; clearing the text restores the
                // full list.
                if (adapter != null) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        filterCities(s.toString());
                    } else {
                        filteredCities.clear();
                        adapter.setItems(cities);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Case-sensitive substring match on city names, e.g. filter "ab" keeps "Xab" but not "AB"; the
     * result replaces the adapter items on every keystroke.
     */
    private void filterCities(String filter) {
        if (filteredCities != null)
            filteredCities.clear();

        for (City city : cities)
            if (city.getName().contains(filter))
                filteredCities.add(city);

        adapter.setItems(filteredCities);
    }

    /**
     * Called only while adapter is null, so the spacing decoration is added only once.
     */
    private void setupRecycler(ArrayList<City> cities) {
        cityList.setLayoutManager(new LinearLayoutManager(activity));
        cityList.setHasFixedSize(true);
        cityList.addItemDecoration(new SpacingDecoration());
        adapter = new SearchAdapter(activity, R.layout.search_row, cities);
        cityList.setAdapter(adapter);
    }

    /**
     * Converts using the injected resources' density and truncates: 5 dp at density 1.5 is 7.5,
     * giving 7 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }

    private void onVoiceSearchClick(View view) {
        AppUtils.startVoiceSearch(activity, 100);
    }

    private void onBackClick(View view) {
        dismiss();
    }

    /**
     * Does nothing before the adapter exists; with no selected item only a toast is shown,
     * otherwise the spinner runs until onCitySelected or showError.
     */
    private void onSelectClick(View view) {
        if (adapter != null)
            if (adapter.getSelectedItem() != null) {
                presenter.selectCity(adapter.getSelectedItem());
                showRefreshing();
            } else
                ir.lorrilix.passenger.utils.AppUtils.showShortToast(AppUtils.getString(R.string.selectCity));
    }

    private void setClickListeners() {
        voiceSearchButton.setOnClickListener((View view) -> onVoiceSearchClick(view));
        backButton.setOnClickListener((View view) -> onBackClick(view));
        selectButton.setOnClickListener((View view) -> onSelectClick(view));
    }

    private void setLoadingVisible(boolean visible) {
        try {
            if (visible) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            } else {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Disables pull-to-refresh while a request runs so a swipe cannot start a second load;
     * hideRefreshing turns it back on.
     */
    private void showRefreshing() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
            swipeRefresh.setEnabled(false);
        }
    }

    private void hideRefreshing() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.setEnabled(true);
        }
    }

    @Override
    public void onRefresh() {
        if (presenter != null) {
            presenter.loadCities();
        }
    }

    @Override
    public void showCities(ArrayList<City> cities) {
        this.cities = cities;

        if (adapter == null)
            setupRecycler(cities);
        else adapter.setItems(cities);

        setLoadingVisible(false);
        hideRefreshing();
    }

    @Override
    public void onCitySelected(City city) {
        hideRefreshing();
        hideKeyboard();
        editInfoFragment.onCitySelected(city);
        dismiss();
    }

    @Override
    public void showError(String message) {
        ir.lorrilix.passenger.utils.AppUtils.showLongToast(message);
        hideRefreshing();
        setLoadingVisible(false);
    }

    /**
     * Non-static so it can call dpToPx; it puts 5 dp above and below each row, giving 10 dp
     * between neighbouring rows.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = dpToPx(5);
            outRect.bottom = dpToPx(5);
        }
    }
}
