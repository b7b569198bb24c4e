/*
 * Shows an about screen inside a drawer host. The views are bound, and then a support presenter is
 * asked for the about info when the network is up; otherwise a tappable retry panel is shown.
 * setLoading, showNoConnection and showAboutInfo switch the screen between the loading indicator,
 * the no-connection panel and the content layout. Social-media links are taken from app-wide taxi
 * data into a horizontal list, and the two URL labels open a viewer through the host activity.
 * Dependencies are injected in onAttach, which runs before onActivityCreated starts loading.
 */
package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import adapters.LinkAdapter;

import api.SupportPresenter;

import app.di.AboutUsFragmentComponent;

import injection.modules.AboutUsFragmentModule;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.models.InfoBanner;
import ir.lorrilix.passenger.utils.BaseFragment;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.hi.passenger.R;

import java.util.ArrayList;

import network.ApiService;

import session.UserSession;

import helpers.AppUtils;

public class AboutUsFragment extends BaseFragment {
    private Unbinder unbinder;
    @BindView(R.id.ab_main_title)
    BoldTextView ab_main_title;
    @BindView(R.id.appNameTextView)
    BoldTextView appNameTextView;
    @BindView(R.id.ab_main_back_btn)
    AppCompatImageView about_back_btn;
    @BindView(R.id.about_txt)
    BoldTextView about_txt;
    @BindView(R.id.about_logo)
    AppCompatImageView about_logo;
    @BindView(R.id.about_page_url)
    BoldTextView about_page_url;
    @BindView(R.id.company_page_url)
    BoldTextView company_page_url;
    @BindView(R.id.content_layout)
    RelativeLayout content_layout;
    @BindView(R.id.relative_network)
    LinearLayout no_connection_lay;
    @BindView(R.id.content_loading)
    AVLoadingIndicatorView content_loading;
    @BindView(R.id.about_social_media_list)
    RecyclerView about_social_media_list;
    @BindView(R.id.socialNetworkParent)
    FrameLayout socialNetworkParent;
    @BindView(R.id.view2)
    View view2;
    UserSession aboutUsPresenter;
    /**
     * Used by loadContent to request the about data; in onDestroyView its view is detached and its
     * socket listener is removed.
     */
    SupportPresenter supportPresenter;
    ApiService settingsPresenter;
    Picasso picasso;
    public DrawerActivity drawerActivity;
    /**
     * Both are filled only by showAboutInfo and are read when a URL label is clicked.
     */
    String pageUrl, companyPageUrl;
    private LinkAdapter socialMediaAdapter;
    /**
     * Starts empty and is replaced with the shared list in setupSocialMediaList.
     */
    private ArrayList<InfoBanner> socialMediaItems = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is kept in rootView because binding waits until onActivityCreated.
        rootView = layoutInflater.inflate(R.layout.about_us_layout, viewGroup, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the host reference; getDrawerActivity then falls back to getActivity().
        drawerActivity = null;
        supportPresenter = null;
    }

    @Override
    public void onDestroyView() {
        // The presenter is cut off from this view and its support-list listener is removed before
        // the views are unbound, so a late reply cannot reach cleared fields; any failure here is
        // ignored.
        try {
            if (supportPresenter != null && supportPresenter.socketHelper != null) {
                supportPresenter.view = null;
                supportPresenter.socketHelper.removeListener("get_support_list");
            }

        } catch (Exception ex) {
        }
        super.onDestroyView();
        // Null when the view was destroyed before onActivityCreated bound it.
        if (unbinder != null)
            unbinder.unbind();


    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each resume cancels pending requests under these three tags; a failure is ignored.
            App.getInstance().cancelRequest("get_Around_taxies");
            App.getInstance().cancelRequest("costreq");
            App.getInstance().cancelRequest("centermarkeraddress");
        } catch (Exception ex) {
        }
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    /**
     * true hides the retry panel and shows the spinner; false only hides the spinner and leaves
     * the panels as they are. Exceptions, for example from fields already cleared by unbind, are
     * swallowed.
     */
    public void setLoading(boolean loading) {
        try {
            if (loading) {
                no_connection_lay.setVisibility(View.GONE);
                content_loading.smoothToShow();
            } else {
                content_loading.smoothToHide();
            }
        } catch (Exception ex) {
        }

    }

    public DrawerActivity getDrawerActivity() {
        // Returns the stored host, or the current activity once onDestroy has cleared the field.
        return drawerActivity == null ? (DrawerActivity) getActivity() : drawerActivity;
    }


    /**
     * Both labels lead here; each builds an ACTION_VIEW intent from the URL that showAboutInfo
     * stored.
     */
    @OnClick({R.id.about_page_url, R.id.company_page_url})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_page_url:
                try {

                    Intent myWeblink = new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl));
                    drawerActivity.startActivity(myWeblink);
                } catch (ActivityNotFoundException e) {
                    // Raised when no installed app can handle the intent; a message is shown
                    // instead.
                    App.getInstance().showMessage(getString(R.string.software_not_found_txt), getDrawerActivity());
                }
                break;
            case R.id.company_page_url:
                try {

                    Intent myWeblink = new Intent(Intent.ACTION_VIEW, Uri.parse(companyPageUrl));
                    drawerActivity.startActivity(myWeblink);
                } catch (ActivityNotFoundException e) {
                    App.getInstance().showMessage(getString(R.string.software_not_found_txt), getDrawerActivity());
                }
                break;
        }
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        AppUtils.setupActivity(getDrawerActivity());
        // Binding must precede every view access below it.
        unbinder = ButterKnife.bind(this, rootView);
        appNameTextView.setText(AppUtils.getAppName());
        content_loading.smoothToShow();
        // Tapping the no-connection panel retries the load.
        no_connection_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadContent();
            }
        });
        ab_main_title.setText(AppUtils.getString(R.string.aboutUs));
        loadContent();
        setupSocialMediaList();
        setupBackButton();

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a DrawerActivity; any other host throws ClassCastException here.
        drawerActivity = (DrawerActivity) activity;
        AboutUsFragmentComponent.builder()
                .aboutUsFragmentModule(new AboutUsFragmentModule(this))
                .appComponent(App.getApp(activity).appComponent)
                .build()
                .injectAboutUsFragment(this);
    }

    /**
     * setLoading first hides the retry panel and shows the spinner. When offline, the spinner is
     * hidden again, and the retry panel replaces the content.
     */
    public void loadContent() {
        setLoading(true);
        if (App.getInstance().getNetworkHelper().isConnected())
            supportPresenter.requestSupportList();
        else {
            try {
                content_loading.smoothToHide();
                no_connection_lay.setVisibility(View.VISIBLE);
                content_layout.setVisibility(View.GONE);
            } catch (Exception ex) {
            }
        }
    }

    public void showNoConnection() {
        try {
            content_loading.smoothToHide();
            no_connection_lay.setVisibility(View.VISIBLE);
            content_layout.setVisibility(View.GONE);
        } catch (Exception ex) {
        }
    }

    /**
     * The logo URL is App.socketUrl, a slash and logo; for example, base "B" with logo "img/a.png"
     * gives "B/img/a.png". RGB_565 keeps 2 bytes per pixel instead of 4. An empty URL leaves its
     * label at the layout's visibility. A company URL also reveals the view2 separator. Any
     * exception is swallowed, which leaves the spinner showing.
     */
    public void showAboutInfo(String logo, String txt, String page_url, String company_page_url) {
        try {
            picasso.load(App.socketUrl + "/" + logo)
                    .fit()
                    .centerCrop()
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.grey_circle)
                    .into(about_logo);

            about_txt.setText(txt);
            if (!page_url.equals("")) {
                about_page_url.setText(page_url);
                about_page_url.setVisibility(View.VISIBLE);
            }
            if (!company_page_url.equals("")) {
                this.company_page_url.setVisibility(View.VISIBLE);
                this.company_page_url.setText(company_page_url);
                view2.setVisibility(View.VISIBLE);
            }
            this.pageUrl = page_url;
            this.companyPageUrl = company_page_url;

            content_loading.smoothToHide();
            no_connection_lay.setVisibility(View.GONE);
            content_layout.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
        }

    }

    private void setupSocialMediaList() {
        // An empty list hides the whole social section, so no adapter or layout manager is set.
        socialMediaItems = App.getTaxiData().getSocialMedia();
        if (socialMediaItems.size() == 0) {
            socialNetworkParent.setVisibility(View.GONE);
        } else {
            socialNetworkParent.setVisibility(View.VISIBLE);

            layoutManager = new LinearLayoutManager(getDrawerActivity(), LinearLayoutManager.HORIZONTAL, false);
            about_social_media_list.setHasFixedSize(true);
            about_social_media_list.setLayoutManager(layoutManager);
            // Decorations stack, so this method is called once per onActivityCreated.
            about_social_media_list.addItemDecoration(new SpacingItemDecoration());

            socialMediaAdapter = new LinkAdapter(getDrawerActivity(), socialMediaItems, picasso);
            about_social_media_list.setAdapter(socialMediaAdapter);
        }
    }

    private void onBackClicked(View view) {
        getDrawerActivity().onBackPressed();
    }
    private void setupBackButton() {
        about_back_btn.setOnClickListener(this::onBackClicked);
    }

    /**
     * Gives each list item 10dp on the left and 10dp on the right, so neighbouring items sit 20dp
     * apart; the top and bottom get no offset.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = 0;
            outRect.right = AppUtils.dpToPx(10.0F);
            outRect.bottom = 0;
            outRect.left = AppUtils.dpToPx(10.0F);
        }
    }
}
