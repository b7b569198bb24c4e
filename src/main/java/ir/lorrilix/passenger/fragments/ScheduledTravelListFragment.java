package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.squareup.picasso.Picasso;

import adapters.ScheduledTravelAdapter;
import app.di.ScheduledTravelListComponentImpl;
import injection.modules.ScheduledTravelListFragmentModule;
import ir.hi.passenger.R;
import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BaseFragment;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.SwipeRefreshLayoutBottom;
import network.ApiService;
import session.UserSession;

public class ScheduledTravelListFragment extends BaseFragment {

    public Picasso picasso;
    public ApiService presenter;
    public UserSession dataSource;

    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayoutBottom bottomRefreshLayout;
    private RecyclerView recyclerView;
    private BoldTextView emptyMessage;
    private ProgressBar progressBar;
    private ScheduledTravelAdapter adapter;
    private int currentPage = 1;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        ScheduledTravelListComponentImpl.newBuilder()
                .module(new ScheduledTravelListFragmentModule(this))
                .appComponent(App.getApp(activity).appComponent)
                .build()
                .injectScheduledTravelListFragment(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());

        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        bottomRefreshLayout = new SwipeRefreshLayoutBottom(inflater.getContext());
        bottomRefreshLayout.addView(recyclerView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bottomRefreshLayout.setOnRefreshListener(this::loadNextPage);

        refreshLayout = new SwipeRefreshLayout(inflater.getContext());
        refreshLayout.addView(bottomRefreshLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(this::refresh);
        root.addView(refreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        emptyMessage = new BoldTextView(inflater.getContext(), false, false);
        emptyMessage.setGravity(Gravity.CENTER);
        emptyMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        emptyMessage.setText(R.string.no_travel_found);
        emptyMessage.setVisibility(View.GONE);
        root.addView(emptyMessage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        progressBar = new ProgressBar(inflater.getContext());
        progressBar.setIndeterminate(true);
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refresh();
    }

    public DrawerActivity getDrawerActivity() {
        return (DrawerActivity) getActivity();
    }

    @Override
    public void refresh() {
        if (recyclerView == null) {
            return;
        }
        currentPage = 1;
        setEmptyMessageVisible(false);
        adapter = new ScheduledTravelAdapter(getDrawerActivity(), this, recyclerView, String.valueOf(currentPage));
        recyclerView.setAdapter(adapter);
    }

    private void loadNextPage() {
        if (adapter == null) {
            hideBottomRefresh();
            return;
        }
        currentPage++;
        adapter = new ScheduledTravelAdapter(getDrawerActivity(), this, recyclerView, String.valueOf(currentPage));
        recyclerView.setAdapter(adapter);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void hideRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void setEmptyMessageVisible(boolean visible) {
        if (emptyMessage != null) {
            if (visible) {
                emptyMessage.setText(R.string.no_travel_found);
            }
            emptyMessage.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        hideRefreshing();
    }

    public void hideBottomRefresh() {
        if (bottomRefreshLayout != null) {
            bottomRefreshLayout.setRefreshing(false);
        }
    }

    public void showNetworkError() {
        if (emptyMessage != null) {
            emptyMessage.setText(R.string.err_internet_no_connection);
            emptyMessage.setVisibility(View.VISIBLE);
        }
    }
}
