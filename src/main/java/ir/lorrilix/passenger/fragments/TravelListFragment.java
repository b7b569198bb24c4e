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

import api.ApiService;

import common.AppUtils;

import di.TravelListComponentBuilder;

import events.EventBus;

import footer.MaterialRefreshFooter;

import header.MaterialRefreshHeader;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BaseFragment;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.NetworkChecker;
import ir.lorrilix.passenger.utils.RefreshLayoutCustom.SmartRefreshLayout;
import ir.hi.passenger.R;

import listeners.OnLoadMoreListener;
import listeners.OnRefreshListener;

import injection.modules.TravelListFragmentModule;

import refresh.RefreshLayout;

import session.UserSession;

public class TravelListFragment extends BaseFragment implements EventBus.BusListener {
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
    @BindView(R.id.tl_loding)
    AVLoadingIndicatorView progressDialog;
    @BindView(R.id.travels_empty1)
    BoldTextView no_travel_txt;
    @Inject
    public Picasso picasso;
    @Inject
    public UserSession imageCache;
    private NetworkChecker networkChecker;
    private DrawerActivity drawerActivity;
    private View rootView;
    private Unbinder butterKnifeUnbinder;
    private int currentPage = 1;
    private boolean firstLoad = true;

    private void initNetworkChecker() {
        networkChecker = new NetworkChecker(getDrawerActivity());
    }

    private void loadTravelList() {
        listview.setAdapter(new TravelListAdapter(getDrawerActivity(), picasso, this, listview, 1));
    }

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

    private void setupRefreshLayout() {
        MaterialRefreshHeader materialRefreshHeader = new MaterialRefreshHeader(getDrawerActivity());
        materialRefreshHeader.setPrimaryColor(getDrawerActivity().getResources().getColor(R.color.secondaryColor));
        materialRefreshHeader.setAccentColor(getDrawerActivity().getResources().getColor(android.R.color.white));
        refresh_layout.J(materialRefreshHeader);
        MaterialRefreshFooter materialRefreshFooter = new MaterialRefreshFooter(getDrawerActivity());
        materialRefreshFooter.setPrimaryColor(getDrawerActivity().getResources().getColor(R.color.secondaryColor));
        materialRefreshFooter.setAccentColor(getDrawerActivity().getResources().getColor(android.R.color.white));
        refresh_layout.H(materialRefreshFooter);

        refresh_layout.G(new OnRefreshListener() {
            @Override
            public void b(RefreshLayout refreshLayout) {
                try {
                    firstLoad = true;
                    setEmptyListVisible(false);
                    if (networkChecker.isNetworkAvailable()) {
                        currentPage = 1;
                        relative_network.setVisibility(View.GONE);
                        listview.setAdapter(new TravelListAdapter(getDrawerActivity(), picasso, TravelListFragment.this, listview, 1));
                    } else {
                        refreshLayout.a();
                        refreshLayout.b();
                    }
                } catch (Exception e) {
                }
            }
        });

        refresh_layout.F(new OnLoadMoreListener() {
            @Override
            public void e(RefreshLayout refreshLayout) {
                try {
                    if (networkChecker.isNetworkAvailable()) {
                        if (listview.getAdapter() != null) {
                            ((TravelListAdapter) listview.getAdapter()).loadPage(++currentPage);

                        }
                    } else {
                        refreshLayout.a();
                        refreshLayout.b();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public View D1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.travel_list_layout, container, false);

        return rootView;
    }

    @Override
    public void G1() {
        super.G1();
        if (butterKnifeUnbinder != null)
            butterKnifeUnbinder.unbind();
        EventBus.getInstance().setListener(null);
    }

    @Override
    public void U1() {
        super.U1();
        try {
            App.getInstance().setPushToken("get_Around_taxies");
            App.getInstance().setPushToken("costreq");
            App.getInstance().setPushToken("centermarkeraddress");
        } catch (Exception e) {
        }
    }

    @Override
    public void V2(boolean menuVisible) {
        if (menuVisible)
            checkNetworkAndLoad();
    }

    public void finishRefresh() {
        try {
            if (firstLoad) {
                progressDialog.smoothToHide();
                firstLoad = false;
            }
            refresh_layout.a();
            refresh_layout.b();
            refresh_layout.C(false);
            refresh_layout.D(false);
        } catch (Exception e) {
        }
    }

    @Override
    public void d0() {
        super.d0();
    }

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
        return drawerActivity != null ? drawerActivity : (DrawerActivity) A0();
    }

    public void showNetworkError() {
        try {
            relative_network.setVisibility(View.VISIBLE);
            progressDialog.smoothToHide();
        } catch (Exception e) {
        }
    }

    public void finishLoadMore() {
        try {
            refresh_layout.m();
        } catch (Exception e) {
        }
    }

    public void finishRefreshNoMore() {
        try {
            if (firstLoad) {
                progressDialog.smoothToHide();
                firstLoad = false;
            }
            refresh_layout.a();
            refresh_layout.b();
            refresh_layout.E(false);
        } catch (Exception e) {
        }
    }

    @Override
    public void t1(Bundle savedInstanceState) {
        super.t1(savedInstanceState);
        butterKnifeUnbinder = ButterKnife.bind(this, rootView);
        EventBus.getInstance().setListener(this);
        no_travel_txt.setText(String.format(AppUtils.getString(R.string.no_travel_found), AppUtils.getAppName()));
        initNetworkChecker();
        setupRefreshLayout();
    }

    @Override
    public void v1(Activity activity) {
        super.v1(activity);
        this.drawerActivity = (DrawerActivity) activity;
        TravelListComponentBuilder.builder()
                .travelListFragmentModule(new TravelListFragmentModule(this))
                .appComponent(App.getApp(activity).appComponent)
                .build()
                .inject(this);
    }

    @Override
    public void clearSelection() {
        if (listview.getAdapter() != null)
            ((TravelListAdapter) listview.getAdapter()).selectedPosition = -1;
    }
}
