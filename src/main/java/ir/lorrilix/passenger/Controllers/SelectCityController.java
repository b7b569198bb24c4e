/*
 * Shows a searchable list of cities and lets the user pick one. Once the view is inflated and
 * bound, onViewCreated prepares the search box and click handlers and shows the refresh spinner;
 * when the controller is pushed in, onChangeEnded asks the presenter to load cities, and the
 * presenter answers through showCities, onCitySelected or showError. Typing in the search box
 * narrows the full list held in cities into filteredCities for the adapter. Pressing select hands
 * the adapter's selected city to the presenter, and onCitySelected passes it to MainActivity and
 * leaves the screen.
 */
package ir.lorrilix.passenger.Controllers;

import android.content.res.Resources;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import adapters.SearchAdapter;

import app.di.SelectCityControllerComponentImpl;


import injection.modules.SettingsModule;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.models.City;
import ir.lorrilix.passenger.utils.AppUtils;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.hi.passenger.R;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;

import contracts.CityListView;
import contracts.CityPresenter;

import java.util.ArrayList;

public class SelectCityController extends BaseController implements CityListView, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.csc_swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.csc_back_btn)
    AppCompatImageView cscBackBtn;
    @BindView(R.id.csc_city_list)
    RecyclerView listView;
    @BindView(R.id.csc_select_btn)
    BoldTextView cscSelectBtn;
    /**
     * Filled in by injection in the MainActivity constructor; most calls below check presenter for
     * null first.
     */
    CityPresenter presenter;
    Resources resources;

    private Unbinder unbinder;
    /**
     * Full list from the last showCities call; filtering and clearing the query both read from it.
     */
    private ArrayList<City> cities = new ArrayList<>();
    /**
     * Subset matching the current query, emptied and refilled on each change of the search text.
     */
    private ArrayList<City> filteredCities = new ArrayList<>();
    /**
     * Created on the first showCities call; until then typing and the select button do nothing.
     */
    private SearchAdapter adapter;
    /**
     * Root view from createView; setupSearchBox and onChangeEnded skip their work while it is
     * null.
     */
    private View view;

    @BindView(R.id.search_autocomplete)
    AutoCompleteTextView search_autocomplete_box;
    @BindView(R.id.search_autocomplete_loading)
    RadialProgressView search_autocomplete_loading;
    @BindView(R.id.search_autocomplete_voice_search)
    AppCompatImageView search_autocomplete_voice_search;

    /**
     * Runs no injection and leaves mainActivity unset, so presenter and resources stay null with
     * this form.
     */
    public SelectCityController() {
    }

    public SelectCityController(MainActivity mainActivity) {
        // Assigned first, ahead of the injection chain that calls getMainActivity() to reach the
        // App's appComponent.
        this.mainActivity = mainActivity;
        SelectCityControllerComponentImpl.builder()
                .settingsModule(new SettingsModule(this))
                .appComponent(App.getApp(getMainActivity()).appComponent)
                .build()
                .inject(this);
    }

    /*
     * handles filtering
     * */
    private void filterCities(String query) {
        try {

            if (filteredCities != null) {
                filteredCities.clear();
            }

            // Matching is a case-sensitive substring test on the name: for Tehran and Tabriz,
            // query "Ta" keeps only Tabriz and "ran" keeps only Tehran.
            for (City currentSource : cities) {
                if (currentSource.getName().contains(query)) {
                    filteredCities.add(currentSource);
                }
            }

            // The adapter is handed filteredCities itself, the same list the next call clears and
            // refills.
            adapter.setItems(filteredCities);
        } catch (Exception ignore) {
        }
    }

    /*
     * handles hiding keyboard device
     * */
    private void hideKeyboard() {
        try {
            // With no focused view there is no window token to hide the keyboard from, so nothing
            // is done.
            if (getMainActivity().getCurrentFocus() != null) {
                AppUtils.hideKeyboard(getMainActivity(), getMainActivity().getCurrentFocus().getWindowToken());
            }

        } catch (Exception ignore) {
        }
    }

    /*
     * handles setup of search box
     * */
    private void setupSearchBox() {
        try {
            if (view != null) {
                mSwipeRefreshLayout.setOnRefreshListener(this);
                // TextUtils.isEmpty is true for a null or empty id; with the back button gone,
                // select is this screen's only on-screen way out.
                if (TextUtils.isEmpty(session.getCityId())) {
                    cscBackBtn.setVisibility(View.GONE);
                }

                search_autocomplete_box.setTextColor(ContextCompat.getColor(getMainActivity(), R.color.textNormalColor));
                search_autocomplete_box.setHintTextColor(ContextCompat.getColor(getMainActivity(), R.color.textLightColor));
                // Matches are shown in listView through SearchAdapter, not in this view's own
                // drop-down.
                search_autocomplete_box.setDropDownBackgroundDrawable(null);
                search_autocomplete_box.setThreshold(1); //will start working from first character
                search_autocomplete_box.setClickable(true);
                search_autocomplete_box.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Text typed before the first showCities has nothing to filter yet.
                        if (adapter == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(s.toString())) {
                            filterCities(s.toString());
                        } else {
                            // An empty query restores the full list rather than showing an empty
                            // result.
                            filteredCities.clear();
                            adapter.setItems(cities);
                        }
                    }


                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        } catch (Exception ignore) {
        }
    }


    /*
     * handles setup of city list
     * @param list
     * */
    private void setupList(ArrayList<City> list) {
        try {
            // Reached only while adapter is null; once it is assigned below, later lists go to
            // setItems, so the spacing decoration is not added twice.
            listView.setLayoutManager(new LinearLayoutManager(getMainActivity()));
            listView.setHasFixedSize(true);
            listView.addItemDecoration(new SpacingDecoration());
            adapter = new SearchAdapter(getMainActivity(), R.layout.search_row, list);
            listView.setAdapter(adapter);

        } catch (Exception ignore) {
        }
    }

    /*
     * handles on voice search button click
     * @param v
     * */
    private void onVoiceSearchClick(View v) {
        helpers.AppUtils.startVoiceSearch(getMainActivity(), 100);
    }

    /*
     * handles on back click
     * @param v
     * */
    private void onBackClick(View v) {
        mainActivity.closeController("select_city_controller");
    }

    /*
     * handles on select click
     * @param v
     * */
    private void onSelectClick(View v) {
        // Does nothing until cities have loaded and the adapter exists.
        if (adapter != null) {
            if (adapter.getSelectedItem() != null) {
                presenter.selectCity(adapter.getSelectedItem());
                // The spinner stays until the presenter answers with onCitySelected or showError,
                // both of which hide it.
                showRefreshing();
            } else {
                mainActivity.showMessage(helpers.AppUtils.getString(R.string.selectCity));
            }
        }
    }

    /*
     * binds click listeners
     * */
    private void bindClickListeners() {
        try {
            search_autocomplete_voice_search.setOnClickListener(this::onVoiceSearchClick);
            cscBackBtn.setOnClickListener(this::onBackClick);
            cscSelectBtn.setOnClickListener(this::onSelectClick);
        } catch (Exception ignore) {
        }
    }

    private void setLoadingVisible(boolean visible) {
        try {
            if (visible) {
                if (search_autocomplete_loading != null) {
                    search_autocomplete_loading.setVisibility(View.VISIBLE);
                }
            } else {
                if (search_autocomplete_loading != null) {
                    search_autocomplete_loading.setVisibility(View.GONE);
                }
            }

        } catch (Exception ignore) {
        }
    }

    /*
     * handles show refreshing state
     * */
    private void showRefreshing() {
        try {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(true);
                // Pull-to-refresh is disabled while a load runs, so a swipe cannot start a second
                // request; hideRefreshing turns it back on.
                mSwipeRefreshLayout.setEnabled(false);
            }
        } catch (Exception ignore) {
        }
    }

    /*
     * handles hide refreshing state
     * */
    private void hideRefreshing() {
        try {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
                mSwipeRefreshLayout.setEnabled(true);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // Kept in a field so setupSearchBox and onChangeEnded can tell whether a view exists.
        view = inflater.inflate(R.layout.controller_select_city, container, false);
        // Fills the @BindView fields; the returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        setupSearchBox();
        // The spinner shows from view creation, while the load itself starts in onChangeEnded.
        showRefreshing();
        bindClickListeners();
    }

    public int dpToPx(int dp) {
        // Scales by display density and truncates toward zero: 5 dp at density 1.5 is 7.5, cast to
        // 7 px; at 2.0 it gives 10 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    @Override
    protected void onChangeEnded(ControllerChangeHandler action, ControllerChangeType trigger) {
        super.onChangeEnded(action, trigger);
        /*
         * reload cities only when this controller was pushed in
         * */
        if (trigger == ControllerChangeType.PUSH_ENTER && view != null) {
            try {
                showRefreshing();
                if (presenter != null) {
                    presenter.loadCities();
                }
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {

            // Detached and nulled so late callbacks such as onRefresh skip the presenter; unbind
            // then clears the bound view fields.
            if (presenter != null) {
                presenter.detach();
            }
            presenter = null;
            if (unbinder != null) {
                unbinder.unbind();
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onDestroyView(View view) {
        super.onDestroyView(view);
        try {
            // Hidden as the view goes, so the keyboard does not stay up over the next screen.
            hideKeyboard();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void showCities(ArrayList<City> list) {
        try {
            // Replaces the full list, so later filtering uses the new data; the list shown is
            // unfiltered even if a query is still typed.
            this.cities = list;
            if (adapter == null) {
                setupList(list);
            } else {
                adapter.setItems(list);
            }
            setLoadingVisible(false);
            hideRefreshing();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onCitySelected(City city) {
        try {
            hideRefreshing();

            hideKeyboard();
            // The city goes to MainActivity before this controller is left through onBackPressed.
            mainActivity.applyAddressResult(city, true);
            mainActivity.onBackPressed();
        } catch (Exception ignore) {
        }
    }

    @Override
    public void showError(String message) {
        try {
            // The message is shown and both spinners are cleared, which also re-enables
            // pull-to-refresh for another try.
            AppUtils.showShortToast(message);
            hideRefreshing();
            setLoadingVisible(false);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onRefresh() {
        // SwipeRefreshLayout shows its own spinner for the swipe; showCities or showError ends it.
        try {
            if (presenter != null) {
                presenter.loadCities();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Inner rather than static, so it can call the outer dpToPx and its injected resources.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // 5 dp above and below each row gives 10 dp between neighbouring rows.
            outRect.top = dpToPx(5);
            outRect.bottom = dpToPx(5);
        }
    }
}
