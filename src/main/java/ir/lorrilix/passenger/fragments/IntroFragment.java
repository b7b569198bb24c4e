/*
 * Shows the intro slides in a ViewPager2 with one SliderVideoFragment per entry in
 * R.array.slider_video, plus a page indicator and next and login buttons. The pager opens on the
 * last page, and "next" steps toward page 0. On page 0 the button label becomes "start", and
 * pressing it (or login at any time) asks the Intro activity to show WelcomeFragment. The selected
 * page is kept in currentPage and re-applied through the pageData LiveData when the view is
 * rebuilt.
 */
package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ir.lorrilix.passenger.activities.Intro;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BaseFragment;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.IntroIndicator;
import ir.hi.passenger.R;

import java.util.ArrayList;

import adapters.IntroPagerAdapter;

import helpers.AppUtils;

import base.BaseDialogFragment;

public class IntroFragment extends BaseFragment {


    @BindView(R.id.view_pager)
    ViewPager2 view_pager;

    @BindView(R.id.introIndicator)
    IntroIndicator introIndicator;


    @BindView(R.id.intro_next)
    BoldTextView intro_next;

    @BindView(R.id.intro_login)
    BoldTextView intro_login;

    public Intro intro;

    /**
     * -1 means no page has been selected yet; onPageSelected updates it.
     */
    private int currentPage = -1;

    /**
     * Observed with the view lifecycle, so setting it only moves the pager while the view is
     * alive.
     */
    private MutableLiveData<Integer> pageData = new MutableLiveData<>();

    private View rootView;

    private Unbinder unbinder;

    ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // The label and login visibility change on page 0: "start" in black with login hidden; any
        // other page shows "after" in the light text colour with login shown.
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            AppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (position == 0) {
                        intro_next.setText(AppUtils.getString(R.string.start));
                        intro_next.setTextColor(ContextCompat.getColor(getIntro(), R.color.black));
                        intro_login.setVisibility(View.GONE);
                    } else {
                        intro_next.setText(AppUtils.getString(R.string.after));
                        intro_next.setTextColor(ContextCompat.getColor(getIntro(), R.color.textLightColor));
                        intro_login.setVisibility(View.VISIBLE);
                    }
                }
            });


        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    private void setPage(Integer page) {
        view_pager.setCurrentItem(page);
    }

    /**
     * From page 2 a tap selects page 1, and from page 0 it opens WelcomeFragment.
     */
    private void onNextClicked(View view) {
        // Pages are walked from the end down to index 0
        if (currentPage == 0) {
            navigateTo(new WelcomeFragment());
        } else {


            view_pager.setCurrentItem(currentPage - 1);
        }


    }

    private void onLoginClicked(View view) {
        navigateTo(new WelcomeFragment());
    }

    /**
     * The fragment's simple class name is used as its tag.
     */
    private void navigateTo(Fragment fragment) {
        getIntro().showFragment(fragment, fragment.getClass().getSimpleName());
    }

    private void setListeners() {
        intro_next.setOnClickListener(this::onNextClicked);
        intro_login.setOnClickListener(this::onLoginClicked);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_intro, container, false);
        return rootView;
    }

    /**
     * Assumes the binding was made in onActivityCreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewsReady() {

    }

    /**
     * Prefers the activity cached in onAttach.
     */
    public Intro getIntro() {
        return intro == null ? (Intro) getActivity() : intro;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        unbinder = ButterKnife.bind(this, rootView);
        pageData.observe(getViewLifecycleOwner(), this::setPage);
        ArrayList<BaseDialogFragment<Intro>> videoList = new ArrayList<>();

        // One slide per string-array entry; the loop index is passed to each SliderVideoFragment.
        for (int i = 0; i < App.getAppContext().getResources().getStringArray(R.array.slider_video).length; i++) {

            SliderVideoFragment fragment = new SliderVideoFragment(i);

            videoList.add(fragment);
        }

        IntroPagerAdapter adapter = new IntroPagerAdapter(getChildFragmentManager(), getViewLifecycleOwner().getLifecycle(), videoList);
        view_pager.setAdapter(adapter);
        int size = adapter.getItemCount();
        // Unregistering first keeps a single callback attached when the view is rebuilt.
        view_pager.unregisterOnPageChangeCallback(pageChangeListener);
        view_pager.registerOnPageChangeCallback(pageChangeListener);
        // Keeps up to three pages on each side of the current one alive.
        view_pager.setOffscreenPageLimit(3);

        // Below KitKat the indicator is hidden instead of attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            introIndicator.setViewPager(view_pager);
        } else {
            introIndicator.setVisibility(View.GONE);
        }
        // Restore the last selected page, otherwise start from the adapter's end
        pageData.setValue(currentPage != -1 ? currentPage : size);
        setListeners();
    }


    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        intro = (Intro) activity;
    }


}
