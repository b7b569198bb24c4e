/*
 * Shows the user's favorite places in a vertical RecyclerView hosted by DrawerActivity. The screen
 * also has a loading indicator, a no-network panel, an empty-state panel and pull-to-refresh.
 * onAttach keeps the host activity and runs injection. onActivityCreated then wires the screen in
 * a fixed order, because setupSwipeRefresh needs the RecyclerView and setupNetworkView needs the
 * loading indicator that initViews finds. A FavoritesAdapter, given this fragment, is built only
 * while the network helper reports a connection: at start, on a tap on the network panel, or on
 * refresh. The add button opens FavoriteLocationViewerActivity with request code 1, and a
 * successful result is added to the adapter.
 */
package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import adapters.FavoritesAdapter;
import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BaseFragment;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.hi.passenger.R;
import app.di.FavoriteListComponent;
import injection.modules.FragmentModule;

import network.ApiService;
import session.UserSession;
import api.FavoritePlacePresenter;
import helpers.AppUtils;

public class FavoriteListFragment extends BaseFragment {
    /**
     * Static, so one value is shared by every instance of this fragment; initViews resets it to 1,
     * and onDataLoaded shows the network panel again while it is 1.
     */
    private static int loadState = 1;
    private View rootView;
    private FloatingActionButton addButton;
    private FavoritesAdapter adapter;
    private RecyclerView recyclerView;
    private AVLoadingIndicatorView loadingIndicator;
    private LinearLayout emptyLayout;
    private LinearLayout networkLayout;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;
    BoldTextView titleText;

    private AppCompatImageView backButton;
    public boolean fromSearch = false;
    public DrawerActivity drawerActivity;

    public FavoritePlacePresenter dataSource;
    public UserSession dataStore;
    public ApiService settings;
    public com.squareup.picasso.Picasso imageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.favorite_list_layout, container,
                false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cancels any pending requests under these three tags each time the list comes to the
        // front.
        App.getInstance().cancelRequest("get_Around_taxies");
        App.getInstance().cancelRequest("costreq");
        App.getInstance().cancelRequest("centermarkeraddress");
    }

    @Override
    public void onClose() {
        super.onClose();
        // After the base close handling, removes the top back-stack entry of the host activity.
        getDrawerActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Finds the list views and sets up the layout manager. Must run before setupSwipeRefresh and
     * setupNetworkView, which use recyclerView, layoutManager and loadingIndicator.
     */
    private void initViews() {
        loadState = 1;
        loadingIndicator = rootView.findViewById(R.id.favorite_list_rotateloading);
        recyclerView = rootView.findViewById(R.id.favorite_list_recycler);
        emptyLayout = rootView.findViewById(R.id.favorite_list_empty_lay);
        layoutManager = new LinearLayoutManager(getDrawerActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Adds the spacing only when no decoration exists yet, so running initViews again does not
        // stack a second set of 5dp gaps.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new SpacingItemDecoration());
        // An empty listener still makes the container clickable, so taps on its blank area are
        // consumed here rather than reaching views beneath the fragment.
        rootView.findViewById(R.id.favorite_layout_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        addButton = rootView.findViewById(R.id.favorite_list_add_btn);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent favoriteIntent = new Intent();
                // SINGLE_TOP with REORDER_TO_FRONT reuses an existing viewer activity instead of
                // stacking a new copy.
                favoriteIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                favoriteIntent.setClass(getContext(),
                        FavoriteLocationViewerActivity.class);
                // Started from the activity with request code 1, the same code onActivityResult
                // checks.
                drawerActivity.startActivityForResult(favoriteIntent, 1);
            }
        });
    }

    private void onBackClicked(View view) {
        getDrawerActivity().onBackPressed();
    }

    /**
     * Each call builds a new FavoritesAdapter bound to this fragment and replaces any previous
     * one.
     */
    private void setupAdapter() {
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FavoritesAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void setupNetworkView() {
        networkLayout = (LinearLayout) rootView
                .findViewById(R.id.relative_network);
        // Online: hide the panel, show the spinner and build the adapter. Offline: show the panel;
        // no adapter exists until a later tap or refresh finds a connection.
        if (App.getInstance().getNetworkHelper().isConnected()) {
            networkLayout.setVisibility(View.GONE);
            loadingIndicator.smoothToShow();
            setupAdapter();
        } else {
            networkLayout.setVisibility(View.VISIBLE);
            loadingIndicator.smoothToHide();
        }
        networkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the network panel retries the setup; while still offline the tap does
                // nothing.
                if (App.getInstance().getNetworkHelper()
                        .isConnected()) {
                    networkLayout.setVisibility(View.GONE);
                    loadingIndicator.smoothToShow();
                    setupAdapter();
                }
            }
        });
    }

    private void setupToolbar() {
        titleText = rootView.findViewById(R.id.ab_main_title);
        titleText.setText(AppUtils.getString(R.string.favoriteAddress));
        backButton = rootView.findViewById(R.id.ab_main_back_btn);
        backButton.setOnClickListener(this::onBackClicked);
    }

    private void setupSwipeRefresh() {
        swipeRefresh = rootView.findViewById(R.id.tl_swipe_top);
        // Starts disabled; the scroll listener below turns the gesture on only when the list is at
        // its very top.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setColorSchemeResources(
                android.R.color.holo_red_dark,
                android.R.color.holo_blue_dark,
                R.color.colorAccent,
                R.color.green);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                // Refresh is allowed only when item 0 is the first visible item and its top edge
                // is not above the list. With position 0, i1 = 0 * height - top = -top. A top of 0
                // gives 0 and enables refresh; a top of -12 (scrolled 12px) gives 12 and disables
                // it. With no child view the state is left unchanged.
                if (layoutManager.findFirstVisibleItemPosition() != 0) {
                    swipeRefresh.setEnabled(false);
                } else {
                    View firstChild = FavoriteListFragment.this.recyclerView.getChildAt(0);
                    if (firstChild != null) {
                        int i1 = (layoutManager.findFirstVisibleItemPosition() * firstChild.getHeight()) - firstChild.getTop();
                        if (i1 <= 0) {
                            swipeRefresh.setEnabled(true);
                        } else {
                            swipeRefresh.setEnabled(false);
                        }
                    }

                }
            }
        });

        swipeRefresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Online, the panel is hidden and a fresh adapter replaces the old one;
                        // the refresh spinner keeps turning until onDataLoaded or onRefreshDone
                        // stops it. Offline, the spinner is stopped at once.
                        if (App.getInstance().getNetworkHelper()
                                .isConnected()) {
                            networkLayout.setVisibility(View.GONE);
                            adapter = new FavoritesAdapter(FavoriteListFragment.this);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setLayoutManager(layoutManager);

                        } else {
                            swipeRefresh.setRefreshing(false);

                        }
                    }
                }
        );
    }

    /**
     * Prefers the activity kept by onAttach and falls back to getActivity(). Returns null only if
     * both are null; the cast fails if the host is not a DrawerActivity.
     */
    public DrawerActivity getDrawerActivity() {
        FragmentActivity a = drawerActivity;
        if (a == null)
            a = getActivity();
        return (DrawerActivity) a;
    }

    /**
     * Converts dp to pixels using the display density and truncates the result: 5dp at density
     * 2.75 is 13.75, returned as 13.
     */
    public int dpToPx(int Dp) {
        Resources r = getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                Dp, r.getDisplayMetrics());
        return (int) px;
    }

    /**
     * Returns early when there is no host or the fragment is not added. Otherwise it shows the
     * network panel while loadState is 1, then stops both the loading indicator and the refresh
     * spinner.
     */
    public void onDataLoaded() {
        if (getDrawerActivity() == null || !isAdded()) {
            return;
        }
        if (loadState == 1) {
            networkLayout.setVisibility(View.VISIBLE);
        }
        loadingIndicator.smoothToHide();
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Passing true hides the empty panel; passing false shows it.
     */
    public void setEmptyVisible(boolean isContentVisible) {
        emptyLayout.setVisibility(isContentVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides the empty panel and the loading indicator, leaving the list in view.
     */
    public void showContent() {
        setEmptyVisible(true);
        loadingIndicator.smoothToHide();
    }

    /**
     * Same guard and spinner handling as onDataLoaded, but never touches the network panel.
     */
    public void onRefreshDone() {
        if (getDrawerActivity() == null || !isAdded()) {
            return;
        }

        loadingIndicator.smoothToHide();
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Gives each item 5dp on top, left and right and nothing at the bottom, so neighbouring items
     * are separated by a single 5dp gap.
     */
    public class SpacingItemDecoration extends
            RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view,
                              RecyclerView parent, RecyclerView.State state) {
            outRect.top = dpToPx(5);
            outRect.right = dpToPx(5);
            outRect.bottom = 0;
            outRect.left = dpToPx(5);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // from_search stays false when the key is absent or there are no arguments.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromSearch = bundle.getBoolean("from_search");
        }
        initViews();
        setupToolbar();
        setupSwipeRefresh();
        setupNetworkView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // A null data intent, or an adapter never built because the screen started
                    // offline, throws inside this block. The exception is swallowed and nothing is
                    // added. Missing coordinates default to 0, and the longitude is read from the
                    // "location_lan" key.
                    String obj_id = data.getStringExtra("_id");
                    double loc_lat = data.getDoubleExtra("location_lat", 0);
                    double loc_lon = data.getDoubleExtra("location_lan", 0);
                    String prev_place_name = data.getStringExtra("place_name");
                    String new_place_name = data.getStringExtra("fav_place_name");
                    adapter.addFavorite(obj_id, loc_lat, loc_lon, prev_place_name, new_place_name);
                } catch (Exception ignore) {
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the host for getDrawerActivity and the add button; the cast throws if the host is
        // another activity type.
        drawerActivity = (DrawerActivity) activity;
        //noinspection ConstantConditions
        FavoriteListComponent
                .builder()
                .fragmentModule(new FragmentModule(this))
                .appComponent(App.getApp(activity).appComponent)
                .build()
                .inject(this);
    }
}
