/*
 * Shows the user's transaction history as a vertical list that grows by pages as the user swipes
 * up from the bottom. On start it binds views, sets up the recycler and the bottom refresh, then
 * creates a TransactionAdapter for page 1 when connected or shows the network banner when not.
 * Adapters call back into stopLoading, onPageLoaded, onAllPagesLoaded, onRefreshDone and
 * showEmptyState; these move the shared pageIndex forward, update the isLoadingMore flag and turn
 * the spinner and swipe on or off. A bottom swipe then creates an adapter for the current
 * pageIndex.
 */
package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.wang.avi.AVLoadingIndicatorView;

import adapters.TransactionAdapter;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BaseFragment;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.SwipeRefreshLayoutBottom;
import ir.hi.passenger.R;

import injection.modules.TransactionListFragmentModule;

import components.TransactionListFragmentComponentImpl;

import session.UserSession;

import api.TransactionListPresenter;

import helpers.AppUtils;

import network.ApiService;

public class TransactionListFragment extends BaseFragment {

    private View rootView;


    /**
     * Static, so every instance shares one page counter; setupRecycler resets it to 1 each time
     * the view is set up, and onPageLoaded moves it forward.
     */
    private static int pageIndex = 1;

    private Unbinder unbinder;

    DrawerActivity drawerActivity;

    @BindView(R.id.ab_main_back_btn)
    AppCompatImageView transactions_back_btn;
    @BindView(R.id.transactiont_recycler)
    RecyclerView transactiont_recycler;
    @BindView(R.id.relative_network)
    LinearLayout relative_network;
    @BindView(R.id.ab_main_title)
    BoldTextView ab_main_title;
    @BindView(R.id.home_rotateloading)
    AVLoadingIndicatorView circularProgressView;
    @BindView(R.id.ft_swipe_bottom_transaction)
    SwipeRefreshLayoutBottom swipeRefreshLayoutBottom;
    @BindView(R.id.transactions_empty)
    BoldTextView transactions_empty;
    public UserSession transactionModel;

    public ApiService transactionController;

    /**
     * Blocks a second bottom swipe from starting another page load until onPageLoaded or
     * stopLoading clears it.
     */
    private Boolean isLoadingMore = false;

    private TransactionAdapter adapter;
    private LinearLayoutManager layoutManager;
    TransactionListPresenter transactionViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.transaction_list_layout, container, false);


        return rootView;
    }


    /**
     * Resets the page counter before any loading starts, so a fresh view always begins at page 1.
     */
    private void setupRecycler() {
        pageIndex = 1;
        transactiont_recycler.setHasFixedSize(true);
        // Consumes clicks on the container so they don't reach the views below it
        rootView.findViewById(R.id.favorite_layout_container).setOnClickListener(v -> {
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void R() {
        super.R();
    }


    /**
     * Cancels three requests made by name through App each time this screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            App.getInstance().cancelRequest("get_Around_taxies");
            App.getInstance().cancelRequest("costreq");
            App.getInstance().cancelRequest("centermarkeraddress");

        } catch (Exception ignored) {
        }
    }

    /**
     * Converts density-independent pixels to pixels for this display; at density 2.0, 10dp gives
     * 20.0, cast to 20.
     */
    public int dpToPx(int dp) {
        Resources r = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Pops the top back-stack entry only when the stack holds at least one entry.
     */
    @Override
    public void onClose() {
        super.onClose();

        try {
            if (getDrawer().getSupportFragmentManager().getBackStackEntryCount() != 0)
                getDrawer().getSupportFragmentManager().popBackStack();
        } catch (Exception ignored) {

        }


    }

    private void onBackClicked(View view) {
        getDrawer().onBackPressed();

    }

    public DrawerActivity getDrawer() {
        if (drawerActivity == null)
            return (DrawerActivity) getActivity();
        else
            return drawerActivity;
    }


    /**
     * Called when a load ends without a page: the busy flag clears, and on page 1 the network
     * banner is shown so the user can retry; the isAdded check skips view work once the fragment
     * is gone.
     */
    public void stopLoading() {
        isLoadingMore = false;
        try {
            if (getDrawer() == null || !isAdded()) return;
            if (pageIndex == 1)
                relative_network.setVisibility(View.VISIBLE);

            circularProgressView.smoothToHide();
            swipeRefreshLayoutBottom.setRefreshing(false);
            swipeRefreshLayoutBottom.setEnabled(true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Called after a page arrives; the spacing decoration is added only with the first page so it
     * is not stacked again on later pages.
     */
    public void onPageLoaded() {
        try {
            if (getDrawer() == null || !isAdded()) return;
            if (pageIndex == 1) {
                final int padding_circlepagerindicator = getResources().getDimensionPixelSize(R.dimen.padding_circlepagerindicator);
                transactiont_recycler.addItemDecoration(new SpacingDecoration(padding_circlepagerindicator));
            }
            // After page 1 loads, pageIndex becomes 2, and the next bottom swipe constructs an
            // adapter for page 2.
            pageIndex += 1;
            isLoadingMore = false;
        } catch (Exception ignored) {
        }
    }

    /**
     * Once there are no more pages, the bottom swipe is disabled so no further load can start.
     */
    public void onAllPagesLoaded() {
        try {
            if (getDrawer() == null || !isAdded()) return;
            circularProgressView.smoothToHide();

            swipeRefreshLayoutBottom.setEnabled(false);
            swipeRefreshLayoutBottom.setRefreshing(false);
        } catch (Exception ignored) {

        }
    }

    /**
     * Null-checked because this can be called after the views are unbound.
     */
    public void showEmptyState() {
        if (transactions_empty != null)
            transactions_empty.setVisibility(View.VISIBLE);
    }

    /**
     * Ends a refresh and re-enables the bottom swipe so the next page can be requested.
     */
    public void onRefreshDone() {

        try {
            if (getDrawer() == null || !isAdded()) return;
            circularProgressView.smoothToHide();

            swipeRefreshLayoutBottom.setEnabled(true);
            swipeRefreshLayoutBottom.setRefreshing(false);
        } catch (Exception ignored) {

        }
    }

    /**
     * Builds the vertical layout and the adapter for page 1; a retry from the banner runs this
     * again and replaces both.
     */
    private void setupList() {
        layoutManager = new LinearLayoutManager(getDrawer());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        transactiont_recycler.setLayoutManager(layoutManager);
        adapter = new TransactionAdapter(this, 1);
        transactiont_recycler.setAdapter(adapter);

    }

    private void bindBackButton() {
        transactions_back_btn.setOnClickListener(view -> TransactionListFragment.this.onBackClicked(view));
    }

    /**
     * When connected, hides the banner, shows the spinner and starts page 1; otherwise it shows
     * the banner and hides the spinner.
     */
    private void checkNetworkAndLoad() {
        boolean connected = App.getInstance().getNetworkHelper().isConnected();
        try {
            if (connected) {
                relative_network.setVisibility(View.GONE);
                circularProgressView.smoothToShow();
                setupList();
            } else {
                relative_network.setVisibility(View.VISIBLE);
                circularProgressView.smoothToHide();
            }
        } catch (Exception ignored) {
        }

        // Tapping the banner reloads page 1 only when a connection is now present; otherwise the
        // banner stays.
        relative_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.getInstance().getNetworkHelper().isConnected()) {
                    relative_network.setVisibility(View.GONE);
                    circularProgressView.smoothToShow();
                    setupList();
                }
            }
        });

    }

    /**
     * The bottom swipe starts disabled; page callbacks enable it, and onAllPagesLoaded turns it
     * off again.
     */
    private void setupRefresh() {
        swipeRefreshLayoutBottom.setEnabled(false);
        swipeRefreshLayoutBottom.setColorSchemeResources(android.R.color.holo_red_dark, android.R.color.holo_blue_dark, R.color.colorAccent, R.color.green);
        swipeRefreshLayoutBottom.setOnRefreshListener(new SwipeRefreshLayoutBottom.BottomRefreshListener() {
            @Override
            public void onRefresh() {
                if (App.getInstance().getNetworkHelper().isConnected()) {
                    // A swipe while a page is still loading does nothing, so one page request is
                    // pending at a time.
                    if (!isLoadingMore) {
                        // Starts loading the next page
                        new TransactionAdapter(TransactionListFragment.this, pageIndex);
                        isLoadingMore = true;


                    }
                } else {
                    // Without a connection the refresh indicator is stopped at once so it does not
                    // spin forever.
                    swipeRefreshLayoutBottom.setRefreshing(false);

                }
            }
        });
    }

    /**
     * Gives each list item a fixed 10dp gap on its top, left and right and none at the bottom; at
     * density 3.0 that is 30px per side.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        public SpacingDecoration(int pixels) {

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = dpToPx(10);
            outRect.right = dpToPx(10);
            outRect.left = dpToPx(10);
        }

    }

    /**
     * Views are bound first because each setup step uses them, and the refresh listener exists
     * before the first load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        setupRecycler();
        bindBackButton();
        setupRefresh();
        checkNetworkAndLoad();
        ab_main_title.setText(AppUtils.getString(R.string.turnover));
    }

    /**
     * Caches the activity for getDrawer, then builds and injects the fragment's component from its
     * own module and the app-wide component.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        drawerActivity = (DrawerActivity) activity;
        TransactionListFragmentComponentImpl.builder()
                .transactionListFragmentModule(new TransactionListFragmentModule(this))
                .appComponent(App.getApp(activity).appComponent).build()
                .inject(this);
    }


}
