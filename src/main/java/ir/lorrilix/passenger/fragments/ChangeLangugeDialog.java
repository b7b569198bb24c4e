/*
 * A dialog hosted by Intro that lists the configured languages. On confirm it stores the chosen
 * code, applies its locale and restarts Intro in a new task; choosing the current language only
 * closes the dialog. A generic layout is used, and its toolbar and content frames are filled at
 * runtime before the views are bound. Closing tells the host through onDialogDismissed.
 */
package ir.lorrilix.passenger.fragments;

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

import ir.lorrilix.passenger.ChangeLanguage.LanguageAdapter;
import ir.lorrilix.passenger.ChangeLanguage.LanguageItem;
import ir.lorrilix.passenger.activities.Intro;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.CustomDynamicButton;
import ir.hi.passenger.R;

import java.util.ArrayList;
import java.util.Locale;

import helpers.AppUtils;
import ir.lorrilix.passenger.utils.LayoutParamsUtils;
import common.LoadingDialog;

import ui.views.ToolbarView;

import config.LanguageConfig;

import contract.ViewContract;

import base.BaseDialogFragment;

public class ChangeLangugeDialog extends BaseDialogFragment<Intro> implements ViewContract {

    @BindView(R.id.am_actionbar_frame)
    FrameLayout action_bar;
    @BindView(R.id.am_container_frame)
    FrameLayout content;
    @BindView(R.id.cl_confirm_btn)
    CustomDynamicButton confirm_btn;
    @BindView(R.id.cl_language_list)
    RecyclerView language_list;
    private LanguageAdapter languageAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set from the adapter only when confirm is tapped.
     */
    private String selectedLanguage;
    ArrayList<LanguageItem> languageItems = new ArrayList<LanguageItem>();
    View rootView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.content_actionbar, viewGroup, false);
        return rootView;
    }

    @Override
    public void R() {
        super.R();
        onClose();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClose() {
        super.onClose();
        try {
            // Any failure, such as a missing host, is ignored so that closing still completes.
            getHostActivity().onDialogDismissed();
        } catch (Exception e) {

        }
    }

    @OnClick({R.id.cl_confirm_btn, R.id.ab_back_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cl_confirm_btn:
                // The code is read from the adapter, which tracks the user's pick.
                selectedLanguage = ((LanguageAdapter) language_list.getAdapter()).getSelectedLanguageCode();
                changeLanguage(selectedLanguage);
                break;
            case R.id.ab_back_btn:
                onClose();
                break;

        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The frames are looked up by hand because the views are not yet bound; the binding later
        // sets the same fields.
        action_bar = rootView.findViewById(R.id.am_actionbar_frame);
        content = rootView.findViewById(R.id.am_container_frame);
        action_bar.addView((ToolbarView) new ToolbarView(getHostActivity()).buildLayout(AppUtils.getString(R.string.change_language_title), false), LayoutParamsUtils.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.actionBarHeight, Gravity.TOP));
        content.addView(LayoutInflater.from(getHostActivity()).inflate(R.layout.change_language, null), LayoutParamsUtils.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP));


        // Binding runs only after the toolbar and content views are added, so the required lookups
        // can see the views they bring in.
        setUnbinder(ButterKnife.bind(this, rootView));
        new LoadingDialog(getHostActivity(), 1);
        setupLanguageList();
    }

    public void changeLanguage(String language) {

        // The code is expected to have two letters, a separator, then the country; for example,
        // "fa_IR" gives Locale("fa", "IR"). A code shorter than three characters throws here.
        Locale locale = new Locale(language.substring(0, 2), language.substring(3));
        // Case is ignored, so "fa_ir" counts as the current "fa_IR" and only closes the dialog.
        if (!App.getInstance().getSessionManager().getLanguage().equalsIgnoreCase(language)) {
            App.getInstance().getSessionManager().setLanguage(language);
            AppUtils.reset();
            AppUtils.setLocale(locale, getHostActivity());
            Intent intent = new Intent();
            // NEW_TASK with CLEAR_TASK drops the whole back stack, so every screen is rebuilt
            // under the new locale.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(getHostActivity(), Intro.class);
            if (getHostActivity() != null) getHostActivity().startActivity(intent);
        } else onClose();

    }

    private void setupLanguageList() {
        // Items follow the order of LanguageConfig.LANGUAGES, and each is paired with its display
        // name.
        for (String language : LanguageConfig.LANGUAGES)
            this.languageItems.add(new LanguageItem(language, AppUtils.getLanguageName(language)));
        // The adapter starts with the current language's index preselected.
        languageAdapter = new LanguageAdapter(false, null, this.languageItems, AppUtils.getCurrentLanguageIndex());
        layoutManager = new LinearLayoutManager(getHostActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        language_list.setLayoutManager(layoutManager);
        language_list.setAdapter(languageAdapter);
    }

}
