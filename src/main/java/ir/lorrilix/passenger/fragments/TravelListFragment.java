/*
 * Shows a travel list in a ListView inside a pull-to-refresh layout, with a loading animation for
 * the first load, a panel shown when the network is down, and an empty-list message. Dependencies
 * are injected in onAttach. Views are bound and listeners set up in onActivityCreated, and loading
 * starts there or later from setMenuVisibility once the fragment is visible. Each load installs a
 * new TravelListAdapter that receives this fragment. The public finish, error and empty-list
 * methods let code holding that reference end the animation and refresh states. currentPage and
 * firstLoad are state shared between the refresh listeners and those methods.
 */
package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import adapters.TravelListAdapter;

import network.ApiService;

import helpers.AppUtils;

import di.TravelListComponentBuilder;

import events.EventBus;

import com.scwang.smart.refresh.footer.ClassicsFooter;

import com.scwang.smart.refresh.header.ClassicsHeader;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BaseFragment;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.NetworkChecker;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import ir.hi.passenger.R;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import injection.modules.TravelListFragmentModule;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import session.UserSession;

public class TravelListFragment extends BaseFragment implements EventBus.BusListener {
    /**
     * Filled by the component built in onAttach, as are picasso and imageCache. None of the three
     * is set before onAttach runs.
     */
    @Inject
    public ApiService dataManager;
    @BindView(R.id.tl_listView)
    ListView listview;
    @BindView(R.id.relative_network)
    LinearLayout relative_network;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.travels_empty)
    RelativeLayout empty_list_message;
    /**
     * A loading animation view, not a dialog. It is shown when a load starts and hidden by the
     * first finish call after a fresh start or refresh.
     */
    @BindView(R.id.tl_loding)
    AVLoadingIndicatorView progressDialog;
    @BindView(R.id.travels_empty1)
    BoldTextView no_travel_txt;
    @Inject
    public Picasso picasso;
    @Inject
    public UserSession imageCache;
    /**
     * Created in onActivityCreated and null before that, which setMenuVisibility checks.
     */
    private NetworkChecker networkChecker;
    /**
     * Set in onAttach from the host activity. getDrawerActivity falls back to getActivity while
     * this is null.
     */
    private DrawerActivity drawerActivity;
    /**
     * The inflated layout, kept from onCreateView so that binding can happen later in
     * onActivityCreated.
     */
    private View rootView;
    private Unbinder butterKnifeUnbinder;
    /**
     * Page number for the next load-more request. It starts at 1 and is pre-incremented by each
     * load more, so the first load more asks for page 2, then 3. A refresh that finds the network
     * up resets it to 1.
     */
    private int currentPage = 1;
    /**
     * True until the first finishRefresh or finishRefreshNoMore hides the loading animation. Every
     * pull-to-refresh sets it back to true, so the hide runs once per refresh cycle.
     */
    private boolean firstLoad = true;

    private void initNetworkChecker() {
        networkChecker = new NetworkChecker(getDrawerActivity());
    }

    /**
     * Replaces any existing adapter with a new one, so each call starts the list over instead of
     * appending to it.
     */
    private void loadTravelList() {
        listview.setAdapter(new TravelListAdapter(getDrawerActivity(), picasso, this, listview, 1));
    }

    /**
     * Chooses between loading and showing the network panel. If offline, the panel's click
     * listener repeats the same check. The listener is reinstalled on every call, replacing the
     * previous one.
     */
    private void checkNetworkAndLoad() {
        boolean isNet = networkChecker.isNetworkAvailable();
        try {
            if (isNet) {
                relative_network.setVisibility(View.GONE);
                progressDialog.smoothToShow();
                loadTravelList();
            } else {
                relative_network.setVisibility(View.VISIBLE);
                progressDialog.smoothToHide();
            }
        } catch (Exception ignored) {
        }
        relative_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkChecker.isNetworkAvailable()) {
                    relative_network.setVisibility(View.GONE);
                    progressDialog.smoothToShow();
                    loadTravelList();
                }
            }
        });
    }

    /**
     * Builds a header and a footer with the same two colors, then installs the two listeners. Both
     * listeners read networkChecker, which onActivityCreated creates before calling this.
     */
    private void setupRefreshLayout() {
        ClassicsHeader materialRefreshHeader = new ClassicsHeader(getDrawerActivity());
        materialRefreshHeader.setPrimaryColor(getDrawerActivity().getResources().getColor(R.color.secondaryColor));
        materialRefreshHeader.setAccentColor(getDrawerActivity().getResources().getColor(android.R.color.white));
        refresh_layout.setRefreshHeader(materialRefreshHeader);
        ClassicsFooter materialRefreshFooter = new ClassicsFooter(getDrawerActivity());
        materialRefreshFooter.setPrimaryColor(getDrawerActivity().getResources().getColor(R.color.secondaryColor));
        materialRefreshFooter.setAccentColor(getDrawerActivity().getResources().getColor(android.R.color.white));
        refresh_layout.setRefreshFooter(materialRefreshFooter);

        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                try {
                    // Reset before the network check, so the next finish call hides the animation
                    // whichever branch runs.
                    firstLoad = true;
                    setEmptyListVisible(false);
                    if (networkChecker.isNetworkAvailable()) {
                        // Reset together with the new adapter below, so the next load more asks
                        // for page 2 again.
                        currentPage = 1;
                        relative_network.setVisibility(View.GONE);
                        listview.setAdapter(new TravelListAdapter(getDrawerActivity(), picasso, TravelListFragment.this, listview, 1));
                    } else {
                        // Offline: nothing is loaded, so both indicators are stopped directly and
                        // the list keeps its current adapter.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                } catch (Exception e) {
                }
            }
        });

        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                try {
                    if (networkChecker.isNetworkAvailable()) {
                        // The pre-increment sits inside this check, so currentPage advances only
                        // when an adapter exists to receive the page. The cast assumes the adapter
                        // is a TravelListAdapter.
                        if (listview.getAdapter() != null) {
                            ((TravelListAdapter) listview.getAdapter()).loadPage(++currentPage);

                        }
                    } else {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout. Binding waits for onActivityCreated, which reads rootView.
        rootView = inflater.inflate(R.layout.travel_list_layout, container, false);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when the view is destroyed before onActivityCreated has bound it.
        if (butterKnifeUnbinder != null)
            butterKnifeUnbinder.unbind();
        // Clears the bus listener so the bus no longer points at this fragment once its views are
        // unbound.
        EventBus.getInstance().setListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Cancels three requests by tag every time the fragment resumes. Any exception from
            // these calls is swallowed.
            App.getInstance().cancelRequest("get_Around_taxies");
            App.getInstance().cancelRequest("costreq");
            App.getInstance().cancelRequest("centermarkeraddress");
        } catch (Exception e) {
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Used as a visibility signal. A true value reloads only once onActivityCreated has
        // created networkChecker and bound relative_network, since both are null before then.
        if (menuVisible && networkChecker != null && relative_network != null)
            checkNetworkAndLoad();
    }

    /**
     * Hides the animation only on the first finish after a fresh start or refresh. It then ends
     * both the refresh and load-more states and stops disabling the content during loading.
     * Exceptions, such as from views already nulled by unbind, are swallowed.
     */
    public void finishRefresh() {
        try {
            if (firstLoad) {
                progressDialog.smoothToHide();
                firstLoad = false;
            }
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
            refresh_layout.setDisableContentWhenLoading(false);
            refresh_layout.setDisableContentWhenRefresh(false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    /**
     * Exceptions are caught, so a call after the views are unbound does nothing.
     */
    public void setEmptyListVisible(boolean emptyListVisible) {
        try {
            if (emptyListVisible) {
                empty_list_message.setVisibility(View.VISIBLE);
            } else {
                empty_list_message.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    public DrawerActivity getDrawerActivity() {
        // onAttach normally sets drawerActivity. getActivity covers the case where it is still
        // null, and returns null itself when no activity is attached.
        return drawerActivity != null ? drawerActivity : (DrawerActivity) getActivity();
    }

    /**
     * Shows the offline panel and stops the animation, without touching the refresh layout's own
     * state.
     */
    public void showNetworkError() {
        try {
            relative_network.setVisibility(View.VISIBLE);
            progressDialog.smoothToHide();
        } catch (Exception e) {
        }
    }

    public void finishLoadMore() {
        try {
            refresh_layout.finishLoadMore();
        } catch (Exception e) {
        }
    }

    /**
     * Handles the animation and both indicators like finishRefresh. It also calls
     * setNoMoreData(false), and leaves the content-disable flags as they are.
     */
    public void finishRefreshNoMore() {
        try {
            if (firstLoad) {
                progressDialog.smoothToHide();
                firstLoad = false;
            }
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
            refresh_layout.setNoMoreData(false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come first, because the following lines use no_travel_txt and, through the
        // helpers, the other bound views.
        butterKnifeUnbinder = ButterKnife.bind(this, rootView);
        EventBus.getInstance().setListener(this);
        // String.format fills the no_travel_found string with the app name.
        no_travel_txt.setText(String.format(AppUtils.getString(R.string.no_travel_found), AppUtils.getAppName()));
        initNetworkChecker();
        setupRefreshLayout();
        // Loads now only if the fragment is already visible; otherwise setMenuVisibility starts
        // the load later.
        if (getUserVisibleHint())
            checkNetworkAndLoad();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a DrawerActivity.
        this.drawerActivity = (DrawerActivity) activity;
        // Injects dataManager, picasso and imageCache before any view exists, so the adapters
        // created later receive a non-null Picasso.
        TravelListComponentBuilder.builder()
                .travelListFragmentModule(new TravelListFragmentModule(this))
                .appComponent(App.getApp(activity).appComponent)
                .build()
                .inject(this);
    }

    @Override
    public void clearSelection() {
        // Writes -1 to the installed adapter's selectedPosition. With no adapter this does
        // nothing, and the cast fails for any other adapter type.
        if (listview.getAdapter() != null)
            ((TravelListAdapter) listview.getAdapter()).selectedPosition = -1;
    }
}
