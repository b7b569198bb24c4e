/*
 * Shows the list of app languages, lets the user tick one and, on confirm, asks the server to
 * change it before restarting the app under the new locale. onAttach builds
 * DaggerChangeLanguageComponent, which injects the presenter and userSession. onActivityCreated
 * then assembles the toolbar and the change_language layout inside contentView, binds the views
 * and fills LanguageAdapter. The confirm click stores the chosen code in the session manager first
 * and then calls the presenter's changeLanguage. onSuccess switches the locale and relaunches
 * Intro in a new task, while onError puts the previous code back; currentLanguage and
 * selectedLanguage carry the click's values into those callbacks.
 */
package ir.lorrilix.passenger.ChangeLanguage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.activities.Intro;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.CustomDynamicButton;
import ir.hi.passenger.R;

import java.util.ArrayList;
import java.util.Locale;

import base.BaseFragment;
import network.ResponseCallback;
import config.LanguageConfig;
import contract.ViewContract;
import events.EventBus;
import helpers.AppUtils;
import ir.lorrilix.passenger.utils.LayoutParamsUtils;
import presenter.PresenterContract;
import session.UserSession;
import ui.views.ToolbarView;

public class ChangeLanguageFragment extends BaseFragment<DrawerActivity, PresenterContract> implements ViewContract {

    @BindView(R.id.cl_confirm_btn)
    CustomDynamicButton confirm_btn;
    @BindView(R.id.cl_language_list)
    RecyclerView language_list;
    View contentView;
    private LinearLayoutManager layoutManager;
    private LanguageAdapter adapter;
    ArrayList<LanguageItem> languages = new ArrayList<>();
    @BindView(R.id.am_actionbar_frame)
    FrameLayout action_bar;
    @BindView(R.id.am_container_frame)
    FrameLayout content;

    /**
     * Filled by PresenterBinder during injection in onAttach; onError uses it to restore the old
     * language and skips that step when it is null.
     */
    UserSession userSession;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.content_actionbar, container, false);
        return contentView;
    }

    @Override
    public void R() {
        super.R();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Adds one LanguageItem per entry of LanguageConfig.languageCodes, so row positions follow
     * that array's order and AppUtils.getCurrentLanguageIndex() must be an index into it; the
     * adapter draws ticks instead of calling a listener because singleSelectMode is false.
     */
    private void setupLanguageList() {

        for (String code : LanguageConfig.languageCodes) {
            languages.add(new LanguageItem(code, AppUtils.getLanguageName(code)));
        }

        adapter = new LanguageAdapter(false, null /*when singleSelectMode is set false*/, languages, AppUtils.getCurrentLanguageIndex());
        layoutManager = new LinearLayoutManager(getHostActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        language_list.setLayoutManager(layoutManager);
        language_list.setAdapter(adapter);
    }

    /**
     * Captured in onClick before the request, so the asynchronous callbacks know which code to
     * restore (currentLanguage) or apply (selectedLanguage).
     */
    private String currentLanguage;
    private String selectedLanguage;

    public void submitLanguageChange() {
        setLoading(true);
        if(getPresenter()!=null)
            getPresenter().changeLanguage(new ResponseCallback() {
                @Override
                public void onSuccess(Object... params) {
                    try {
                        setLoading(false);

                        // Switch language here.
                        Locale locale = new Locale(selectedLanguage.substring(0, 2), selectedLanguage.substring(3));

                        // The Locale above splits the code at fixed offsets: "en_US" gives
                        // language "en" and country "US", so a code needs a two-letter language,
                        // one separator character at index 2 and the country after it; the locale
                        // is applied before the restart so Intro starts under it.
                        AppUtils.prepareLocaleChange();
                        AppUtils.setLocale(locale, getHostActivity());

                        Intent i = new Intent();
                        // NEW_TASK together with CLEAR_TASK drops every activity in the current
                        // task, so no screen built under the old locale stays on the back stack
                        // and Intro becomes the new root.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.setClass(getHostActivity(), Intro.class);
                        getHostActivity().finish();
                        EventBus.getInstance().post(1);
                        getHostActivity().startActivity(i);

                    }catch (Exception e){}
                }

                @Override
                public void onError(String err) {
                    // If the request failed, revert back the changes.
                    try {
                        // The session manager already holds the new code from onClick, so a failed
                        // request writes currentLanguage back.
                        setLoading(false);
                        showError(err);
                        if (userSession != null)
                            userSession.setLanguage(currentLanguage);

                    }catch (Exception e){}
                }
            });
    }

    @Override
    public void onClose() {
        super.onClose();
        try {
            getHostActivity().getSupportFragmentManager().popBackStack();
        }catch (Exception e){}
    }

    /**
     * confirm_btn is null once the binding is cleared, so a late callback skips the button instead
     * of touching a released view.
     */
    public void setLoading(boolean loading) {
        try {
            if (confirm_btn != null) {
                confirm_btn.setLoading(loading);
            }
        }catch (Exception e){}
    }

    @OnClick({R.id.cl_confirm_btn, R.id.ab_back_btn})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ab_back_btn:
                onClose();
                break;
            case R.id.cl_confirm_btn:
                // The session language is written before the request and is reverted only in
                // onError; picking the language that is already active (compared ignoring case)
                // sends no request.
                currentLanguage = App.getInstance().getSessionManager().getLanguage();
                selectedLanguage = ((LanguageAdapter) language_list.getAdapter()).getSelectedLanguageCode();

                if (!App.getInstance().getSessionManager().getLanguage().equalsIgnoreCase(selectedLanguage)) {
                    App.getInstance().getSessionManager().setLanguage(selectedLanguage);
                    submitLanguageChange();
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Looked up by hand because the ButterKnife binding happens further down; the binding
        // later assigns the same views again.
        action_bar = contentView.findViewById(R.id.am_actionbar_frame);
        content = contentView.findViewById(R.id.am_container_frame);

        ToolbarView toolbarView = new ToolbarView(getHostActivity());
        toolbarView = (ToolbarView) toolbarView.buildLayout(AppUtils.getString(R.string.change_language_title), false);
        action_bar.addView(toolbarView, LayoutParamsUtils.createFrame(FrameLayout.LayoutParams.MATCH_PARENT, AppUtils.actionBarHeight, Gravity.TOP));

        View view = LayoutInflater.from(getHostActivity()).inflate(R.layout.change_language, null);
        content.addView(view, LayoutParamsUtils.createFrame(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP));

        // Binding looks up every id under contentView, so it has to come after the addView calls
        // that place the toolbar and the change_language layout there.
        setUnbinder(ButterKnife.bind(this, contentView));

        setupLanguageList();

        R();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Builds a new component on each attach with this fragment as the presenter's view;
        // AppComponent's getUserSession supplies both the presenter's session and userSession.
        DaggerChangeLanguageComponent.builder().module(new ChangeLanguageModule(this)).appComponent(App.getApp(getHostActivity()).appComponent).build().inject(this);

    }

}
