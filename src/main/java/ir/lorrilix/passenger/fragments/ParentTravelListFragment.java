package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BaseFragment;
import ir.lorrilix.passenger.utils.NonSwipeableViewPager;
import ir.hi.passenger.R;

import adapters.TabPagerAdapter;

import events.EventBus;

import helpers.AppUtils;

import ui.views.SectionHeaderView;

/**
 * Hosts the trip lists in a view pager. With reservations on there are two tabs, history first and
 * scheduled second. Otherwise there is a single history page and the tab strip is hidden.
 */
public class ParentTravelListFragment extends BaseFragment implements EventBus.EventListener {
    private TabLayout tabLayout;
    private NonSwipeableViewPager viewPager;
    private DrawerActivity drawerActivity;
    private TabPagerAdapter pagerAdapter;
    private boolean schedulingEnabled;
    /**
     * Index 0 holds the reserved title and index 1 the history title. Both strings are resolved
     * when the fragment is instantiated, not when the view is built.
     */
    private String[] tabTitles = {AppUtils.getString(R.string.reserved), AppUtils.getString(R.string.reserveHistory)};
    private AppCompatImageView backButton;
    private View rootView;
    private SectionHeaderView scheduledTabView;
    private SectionHeaderView historyTabView;

    /**
     * Page 0 is the history list, so the view on tab 0 gets tabTitles[1] and the view on tab 1
     * gets tabTitles[0]. This needs both custom tab views, which setupViewPager creates only when
     * scheduling is enabled.
     */
    private void selectTab(int position) {
        if (position == 0) {
            // Both tabs stay white in either state; the active look comes only from
            // setTitleAndActive.
            tabLayout.getTabAt(0).view.setBackgroundColor(getResources().getColor(R.color.white));
            tabLayout.getTabAt(1).view.setBackgroundColor(getResources().getColor(R.color.white));
            scheduledTabView.setTitleAndActive(true, tabTitles[1]);
            historyTabView.setTitleAndActive(false, tabTitles[0]);
        } else {
            tabLayout.getTabAt(0).view.setBackgroundColor(getResources().getColor(R.color.white));
            tabLayout.getTabAt(1).view.setBackgroundColor(getResources().getColor(R.color.white));
            scheduledTabView.setTitleAndActive(false, tabTitles[1]);
            historyTabView.setTitleAndActive(true, tabTitles[0]);
        }
    }

    private void onBackClicked(View view) {
        // Goes straight to the drawer activity's superOnBackPressed.
        getDrawerActivity().superOnBackPressed();
    }

    /**
     * Runs from onActivityCreated after the views are looked up and schedulingEnabled is read. It
     * depends on both.
     */
    private void setupViewPager() {

        if (schedulingEnabled) {
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager());

            // The order of addFragment calls fixes the tab indexes: history at 0, scheduled at 1.
            pagerAdapter.addFragment(new TravelListFragment(), AppUtils.getString(R.string.reserveHistory), getFragmentManager());
            pagerAdapter.addFragment(new ScheduledTravelListFragment(), AppUtils.getString(R.string.reserved), getFragmentManager());

            viewPager.setAdapter(pagerAdapter);
            // setupWithViewPager rebuilds the tabs from the adapter, so the custom views must be
            // set after this call or they are lost.
            tabLayout.setupWithViewPager(viewPager);

            scheduledTabView = (SectionHeaderView) new SectionHeaderView(getDrawerActivity()).build();
            historyTabView = (SectionHeaderView) new SectionHeaderView(getDrawerActivity()).build();

            tabLayout.getTabAt(0).setCustomView(scheduledTabView);
            tabLayout.getTabAt(1).setCustomView(historyTabView);
            // Sets the initial titles, because the page listener below only fires on later page
            // changes.
            selectTab(0);

            viewPager.setCurrentItem(0);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        } else {
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
            pagerAdapter.addFragment(new TravelListFragment(), AppUtils.getString(R.string.reserveHistory), getFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            // Tab 0 still needs a view even though the strip is hidden next.
            tabLayout.getTabAt(0).setCustomView(getLayoutInflater().inflate(R.layout.tab_item_selected, null));
            tabLayout.setVisibility(View.GONE);
        }
        // Added in both branches. selectTab relies on the custom tab views, which only the
        // scheduling branch creates.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_parent_travel_list, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener that onActivityCreated registers on the default bus.
        EventBus.getDefault().setListener(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cancels pending requests by tag. Any exception is swallowed so that resume always
        // completes.
        try {
            App.getInstance().cancelRequest("get_Around_taxies");
            App.getInstance().cancelRequest("costreq");
            App.getInstance().cancelRequest("centermarkeraddress");

        } catch (Exception ex) {

        }
    }

    public DrawerActivity getDrawerActivity() {
        // Falls back to getActivity() when onAttach has not stored the activity yet. The cast
        // fails if the host is not a DrawerActivity.
        return drawerActivity == null ? (DrawerActivity) getActivity() : drawerActivity;
    }


    @Override
    public void onClose() {
        super.onClose();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.tabLayout = rootView.findViewById(R.id.parent_fragment_tabLayout);
        this.viewPager = rootView.findViewById(R.id.parent_fragment_viewPager);
        this.backButton = rootView.findViewById(R.id.parent_fragment_back_btn);

        // Read once per view creation, so a change takes effect only when the view is rebuilt.
        schedulingEnabled = App.getTaxiData().isReservation();

        EventBus.getDefault().setListener(this);
        setupViewPager();
        backButton.setOnClickListener(this::onBackClicked);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the fragment is attached to any other activity.
        drawerActivity = (DrawerActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onEvent() {

    }

}
