/*
 * Shows the user's notifications as a paged list with pull-to-refresh, and updates it from the
 * presenter's results. onAttach injects dependencies and onCreateView inflates the frame.
 * onActivityCreated then adds the toolbar and list, sets up the RecyclerView, shows a placeholder
 * row and asks the presenter for page 1. The presenter callbacks (onMessagesReceived,
 * onEmptyResult and the two error handlers) swap placeholder rows, append pages and clear the
 * loading flag. The shared fields currentPage, endOfList and loading decide when scrolling near
 * the bottom adds a footer row and requests the next page.
 */
package ir.lorrilix.passenger.fragments;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import adapters.MessageListAdapter;

import ui.views.TravelListView;
import ui.views.ToolbarView;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.models.NotificationItem;
import ir.lorrilix.passenger.utils.NetworkChecker;
import ir.hi.passenger.R;

import app.di.MessageBoxComponent;

import injection.modules.MessageBoxFragmentModule;

import java.util.ArrayList;

import javax.inject.Inject;

import network.ApiService;

import session.UserSession;

import helpers.AppUtils;
import ir.lorrilix.passenger.utils.LayoutParamsUtils;

import contracts.MessageBoxPresenterContract;
import views.NotificationsView;
import base.BaseFragment;

public class MessageBoxFragment extends BaseFragment<DrawerActivity, MessageBoxPresenterContract> implements NotificationsView {

    /**
     * Kept from onCreateView; onActivityCreated looks up both frames in it, so onCreateView must
     * run first.
     */
    private View rootView;
    FrameLayout actionBarFrame;
    FrameLayout containerFrame;

    TravelListView travelListView;
    MessageListAdapter messageAdapter;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayoutManager layoutManager;
    private NetworkChecker connectionChecker;
    /**
     * Starts true, so no further page is requested until resetList or a page-1 result sets it
     * false.
     */
    private boolean endOfList = true;
    /**
     * Set by the scroll listener before paging and cleared by results and errors; while it is
     * true, scrolling requests nothing.
     */
    private boolean loading;
    /**
     * Next page to request; each result sets it to the received page plus one, so a page-2 result
     * makes it 3.
     */
    private int currentPage = 1;
    private int prefetchThreshold = 3;
    /**
     * Backing list handed to every new MessageListAdapter; refreshMessages clears it before
     * reloading page 1.
     */
    private ArrayList<NotificationItem> messages = new ArrayList<>();

    /**
     * Both fields are filled by the component injection in onAttach.
     */
    @Inject
    ApiService toolbarView;
    @Inject
    UserSession detailsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.content_actionbar, group, false);
        rootView = view;
        return view;
    }

    @Override
    public void onEmptyResult() {
        // An empty result replaces the whole list with a single status-3 placeholder row.
        resetList(3);
    }

    @Override
    public void onConnectionError(int apiCode) {
        try {
            // With apiCode 1 the list becomes a status-1 placeholder row, as on an offline start.
            // Any other code removes only the last row, which loadNextPage adds as a footer before
            // requesting, and clears loading so a later scroll can try again.
            if (apiCode == 1) {
                resetList(1);
            } else {
                if (messageAdapter != null) {
                    messageAdapter.getItems().remove(messageAdapter.getItemCount() - 1);
                    messageAdapter.notifyItemRemoved(messageAdapter.getItemCount());
                    messageAdapter.notifyDataSetChanged();
                }
                showMessage(AppUtils.getString(R.string.err_internet_no_connection));
                loading = false;
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void R() {
        super.R();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // All four offsets are zero, since dpToPx(0) returns 0.
            outRect.top = dpToPx(0);
            outRect.right = dpToPx(0);
            outRect.bottom = 0;
            outRect.left = dpToPx(0);
        }
    }

    public int dpToPx(int dp) {
        // Scales by screen density and truncates: 8 dp at density 2.0 gives 16 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onBackClicked() {
        super.onBackClicked();
        try {
            getHostActivity().onBackPressed();
        } catch (Exception e) {

        }
    }

    public void loadNextPage() {
        try {
            // Pages only when online, outside a layout pass, and before a short page has marked
            // the end.
            if (connectionChecker.isNetworkAvailable() && !recyclerView.isComputingLayout() && !endOfList) {
                 // The status-5 check keeps repeated calls from stacking a second footer row.
                 if (messageAdapter != null && messageAdapter.getItems().get(messageAdapter.getItemCount() - 1).getStatus() != 5 && messageAdapter.getItemCount() != 0) {
                    // Footer item shown while the next page is loading
                    NotificationItem networkErrorItem = new NotificationItem();
                    networkErrorItem.setStatus(5);
                    messageAdapter.getItems().add(networkErrorItem);
                    messageAdapter.notifyItemInserted(messageAdapter.getItemCount() - 1);
                    // Requests currentPage, which onMessagesReceived has already advanced past the
                    // last page received.
                    requestPage(currentPage);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onRetry() {
        if (connectionChecker.isNetworkAvailable()) {
            // Shows the status-2 loading row, then retries currentPage, which is still 1 when the
            // first load failed.
            resetList(2);
            requestPage(currentPage);
        } else {
            showMessage(AppUtils.getString(R.string.err_internet_no_connection));
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    public void refreshMessages() {
        try {
            if (connectionChecker.isNetworkAvailable()) {
                // Restarts at page 1, so the result rebuilds the adapter from scratch.
                currentPage = 1;
                if (messages != null) {
                    messages.clear();
                }
                if (getPresenter() != null) {
                    getPresenter().loadMessages(currentPage);
                }
            } else {
                showMessage(AppUtils.getString(R.string.err_internet_no_connection));
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Offline refresh falls through to the status-1 placeholder via
                // onConnectionError(1).
                onConnectionError(1);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the list contents with one placeholder row carrying status, installs a new adapter
     * over messages, re-allows paging and stops the spinner. It uses recyclerView, so it works
     * only after onActivityCreated.
     */
    public void resetList(int status) {
        NotificationItem notificationItem = new NotificationItem();
        notificationItem.setStatus(status);
        if (messageAdapter != null)
            messageAdapter.getItems().clear();
        messageAdapter = new MessageListAdapter(MessageBoxFragment.this, true, messages);
        recyclerView.setAdapter(messageAdapter);
        messageAdapter.getItems().add(notificationItem);
        messageAdapter.notifyDataSetChanged();
        endOfList = false;
        hideRefreshing();
    }

    public void requestPage(int pageNumber) {
        if (getPresenter() != null) {
            getPresenter().loadMessages(pageNumber);
        }
    }

    private void initScrollAndRefresh() {
        loading = false;
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when the last visible row is within prefetchThreshold of the end. With 20
                // rows and the last visible at position 17, 20 <= 17 + 3 holds.
                if (!loading && (layoutManager.getItemCount() <= (layoutManager.findLastVisibleItemPosition() + prefetchThreshold))) {
                    loading = true;
                    // Pages only once the list holds at least App.maxRetries rows. loading stays
                    // true until a presenter callback clears it.
                    if(messageAdapter != null && messageAdapter.getItemCount() >= App.maxRetries)
                        loadNextPage();
                }

                // Enable And Disable Swipe Refresh
                if (layoutManager.findFirstVisibleItemPosition() != 0) {
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    View topView = recyclerView.getChildAt(0);
                    if (topView != null) {
                        // At position 0 this reduces to -top <= 0, so a first row scrolled up by
                        // 12 px (top = -12) disables refresh.
                        if (layoutManager.findFirstVisibleItemPosition() * topView.getHeight() - topView.getTop() <= 0) {
                            swipeRefreshLayout.setEnabled(true);
                        } else {
                            swipeRefreshLayout.setEnabled(false);
                        }
                    }
                }
            }
        });
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshMessages();
                }
            });
        }
    }

    @Override
    public void onMessagesReceived(int requestedPageNumber, ArrayList<NotificationItem> nextPageNotification) {
        // Drop the initial loading placeholder before binding the results

        if (messages != null && messages.size() != 0 && messages.get(0).getStatus() == 2) {
            messages.remove(0);
        }

        // Page 1 always gets a fresh adapter and re-allows paging.
        if (requestedPageNumber == 1) {
            messageAdapter = new MessageListAdapter(MessageBoxFragment.this, true, messages);
            recyclerView.setAdapter(messageAdapter);
            endOfList = false;
        }

        // A page shorter than App.maxRetries is treated as the last one.
        if (nextPageNotification.size() < App.maxRetries) {
            endOfList = true;
        }

        // For later pages, the last row is the status-5 footer from loadNextPage and is removed
        // before appending.
        if (requestedPageNumber > 1) {
            if (messageAdapter != null) {
                messageAdapter.getItems().remove(messageAdapter.getItemCount() - 1);
                messageAdapter.notifyItemRemoved(messageAdapter.getItemCount());
            }
        }
        currentPage = requestedPageNumber + 1;
        if(messageAdapter != null) {
            messageAdapter.addItems(nextPageNotification);
            messageAdapter.notifyDataSetChanged();
        }
        swipeRefreshLayout.setRefreshing(false);
        loading = false;

    }

    public void hideRefreshing() {
        try {
            // travelListView is set only in onActivityCreated, alongside swipeRefreshLayout, so
            // this check guards both.
            if (travelListView != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {

        }
    }

    @OnClick
    public void onClick(View v) {
        // @OnClick names no ids here; the binding class attaches this method to ab_back_btn.
        int id = v.getId();
        if (id == R.id.ab_back_btn) {
            onBackClicked();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(false);

        actionBarFrame = (FrameLayout) rootView.findViewById(R.id.am_actionbar_frame);
        containerFrame = (FrameLayout) rootView.findViewById(R.id.am_container_frame);
        actionBarFrame.addView(new ToolbarView(getHostActivity()).buildLayout(AppUtils.getString(R.string.messages), false), LayoutParamsUtils.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.actionBarHeight, Gravity.TOP));
        containerFrame.addView(travelListView = (TravelListView) new TravelListView(getHostActivity()).build(), LayoutParamsUtils.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP));
        // Binding runs after both views are added, so the lookup of ab_back_btn searches them as
        // well.
        setUnbinder(ButterKnife.bind(this, rootView));

        // layout manager
        layoutManager = new LinearLayoutManager(getHostActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView = travelListView.getTravelRecyclerView();
        swipeRefreshLayout = travelListView.getSwipeRefreshLayout();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new SpacingDecoration());

        // The paging, retry and refresh paths all call connectionChecker, so it must exist before
        // initScrollAndRefresh installs the listeners.
        connectionChecker = new NetworkChecker(getHostActivity());
        if (connectionChecker.isNetworkAvailable()) {
            resetList(2);
            if (getPresenter() != null) {
                getPresenter().loadMessages(1);
            }
        } else {
            resetList(1);
        }

        initScrollAndRefresh();
    }

    @Override
    public void onRequestError(int apiCode, String apiMsg, int apiRequest) {
        try {
            // apiCode 1 turns the list into a status-4 placeholder and disables pull-to-refresh.
            // Other codes clear loading, show a generic error and remove the footer row.
            if (apiCode == 1) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(false);
                }
                if (messageAdapter != null) {
                    if (messageAdapter.getItems() != null) {
                        messageAdapter.getItems().clear();
                    }
                }
                resetList(4);
            } else {
                loading = false;
                swipeRefreshLayout.setEnabled(false);
                showMessage(AppUtils.getString(R.string.default_error_message));
                 if (messageAdapter != null) {
                    if(messageAdapter.getItems() != null) {
                        messageAdapter.getItems().remove(messageAdapter.getItemCount() - 1);
                        messageAdapter.notifyItemRemoved(messageAdapter.getItemCount());
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Builds a component from a module holding this fragment plus the application's component,
        // then fills the @Inject fields.
        MessageBoxComponent.builder()
                .messageBoxFragmentModule(new MessageBoxFragmentModule(this))
                .appComponent(App.getApp(getHostActivity()).appComponent)
                .build()
                .inject(this);

    }

}
