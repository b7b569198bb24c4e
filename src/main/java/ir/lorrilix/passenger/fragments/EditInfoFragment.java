/*
 * Lets the user edit their first name, last name, email and gender, change their city and open the
 * language screen. The form is pre-filled from the injected UserSession and submitted through the
 * injected EditInfoPresenter. onAttach runs the injection before any view exists.
 * onActivityCreated then binds the views, fills them and only after that attaches the listeners. A
 * confirm sets a loading state, and every public result method (the three showXError methods,
 * onEditSuccess and onEditError) clears it again. Picking a city writes straight into UserSession
 * and then asks the presenter to reload user info.
 */
package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import ir.lorrilix.passenger.Controllers.SelectCityDialog;
import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.models.City;
import ir.lorrilix.passenger.utils.BaseFragment;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.hi.passenger.R;

import javax.inject.Inject;

import app.di.EditInfoFragmentComponent;
import injection.modules.EditInfoFragmentModule;
import network.ResponseCallback;
import session.UserSession;
import api.EditInfoPresenter;
import helpers.AppUtils;
import config.LanguageConfig;

public class EditInfoFragment extends BaseFragment {
    @BindView(R.id.ab_main_title)
    BoldTextView ab_main_title;

    @BindView(R.id.ab_main_confirm_btn)
    BoldTextView ab_main_confirm_btn;

    @BindView(R.id.actionBarprogress)
    RadialProgressView actionBarprogress;



    @BindView(R.id.ab_main_back_btn)
    AppCompatImageView ei_back_btn;

    @BindView(R.id.firstNameInputLayout)
    TextInputLayout firstNameInputLayout;
    @BindView(R.id.firstnameEdittext)
    CustomeEditText firstnameEdittext;
    @BindView(R.id.errorFirstnameTextView)
    BoldTextView errorFirstnameTextView;




    @BindView(R.id.lastNameInputLayout)
    TextInputLayout lastNameInputLayout;
    @BindView(R.id.lastNameEdittext)
    CustomeEditText lastNameEdittext;
    @BindView(R.id.errorLastnameTextView)
    BoldTextView errorLastnameTextView;


    @BindView(R.id.emailInputLayout)
    TextInputLayout emailInputLayout;
    @BindView(R.id.emailEdittext)
    CustomeEditText emailEdittext;
    @BindView(R.id.erroremailTextView)
    BoldTextView erroremailTextView;

    @BindView(R.id.cityEdittext)
    BoldTextView cityEdittext;
    @BindView(R.id.cityParent)
    RelativeLayout cityParent;

    @BindView(R.id.chooseLanguageEditText)
    BoldTextView languageEdittext;
    @BindView(R.id.chooseLangParent)
    RelativeLayout languageBtn;

    @BindView(R.id.manFrameLayout)
    FrameLayout manTextView;
    @BindView(R.id.womanFrameLayout)
    FrameLayout womanTextView;


    /**
     * Set by injection in onAttach, so it is null before attach; it both seeds the form and
     * receives the saved values.
     */
    @Inject
    UserSession userSession;
    @Inject
    EditInfoPresenter presenter;
    /**
     * Cached in onAttach and cleared in onDestroy; getDrawerActivity falls back to getActivity()
     * while this is null.
     */
    DrawerActivity activity;
    /**
     * While true, onConfirmClicked returns at once, so repeated taps cannot send a second update.
     */
    private boolean loading = false;
    /**
     * The value sent on confirm. It stays "male" unless the session holds a non-empty gender or a
     * gender box is tapped.
     */
    String gender = "male";
    View rootView;
    private Unbinder unbinder;

    /**
     * The city and language rows are only ever made visible here: the city row when the session
     * has a city, the language row when LanguageConfig lists more than one language.
     */
    private void fillFields(){
        if (userSession.hasCity()){
            cityParent.setVisibility(View.VISIBLE);
            cityEdittext.setText(userSession.getCityName());
        }

        if (LanguageConfig.languages.length > 1){
            languageBtn.setVisibility(View.VISIBLE);
            languageEdittext.setText(AppUtils.getLanguageName());
        }

        firstnameEdittext.setText(userSession.getFirstName());
        lastNameEdittext.setText(userSession.getLastName());
        emailEdittext.setText(userSession.getEmail());
        // An empty stored gender skips setGender, so neither gender box gets the active background
        // and the field keeps "male".
        if (!userSession.getGender().equals(""))
            setGender(userSession.getGender());

    }


    private void onBackClicked(View view) {
        getDrawerActivity().onBackPressed();
    }

    /**
     * Each text field is trimmed before sending, so "  Sam " is sent as "Sam"; gender is sent as
     * stored.
     */
    private void onConfirmClicked(View view){
        if (loading)
            return;
        // Loading is set before the connectivity check so the spinner covers the whole request;
        // the offline branch below undoes it and shows a message without sending anything.
        setLoading(true);
        if (App.getInstance().getNetworkHelper().isConnected())
            presenter.updateUserInfo(firstnameEdittext.getText().toString().trim(),
                    lastNameEdittext.getText().toString().trim(),
                    emailEdittext.getText().toString().trim(),
                    gender);
        else {
            setLoading(false);
            App.getInstance().showMessage(AppUtils.getString(R.string.err_internet_no_connection), getDrawerActivity());
        }


    }

    private void onManClicked(View view){
        setGender("male");
    }


    private void onWomanClicked(View view){
        setGender("female");
    }

    private void onCityClicked(View view){
        // This fragment is passed to the dialog alongside the activity.
        new SelectCityDialog(getDrawerActivity(),this,getDrawerActivity()).show();
    }

    /**
     * Each text watcher acts only in afterTextChanged, hiding that field's error text and turning
     * off its TextInputLayout error, so an error shown after a failed save disappears as soon as
     * the user edits the field.
     */
    private void setListeners() {
        ei_back_btn.setOnClickListener(this::onBackClicked);
        ab_main_confirm_btn.setOnClickListener(this::onConfirmClicked);
        manTextView.setOnClickListener(this::onManClicked);
        womanTextView.setOnClickListener(this::onWomanClicked);

        firstnameEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                errorFirstnameTextView.setVisibility(View.GONE);
                firstNameInputLayout.setErrorEnabled(false);
            }
        });

        lastNameEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                errorLastnameTextView.setVisibility(View.GONE);
                lastNameInputLayout.setErrorEnabled(false);
            }
        });

        emailEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                erroremailTextView.setVisibility(View.GONE);
                emailInputLayout.setErrorEnabled(false);
            }
        });

        cityParent.setOnClickListener(this::onCityClicked);

        languageBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Guards against the click arriving after the fragment has lost its activity.
                if (EditInfoFragment.this.getDrawerActivity() != null){
                    EditInfoFragment.this.getDrawerActivity().openFragmentByKey("change_language");
                }
            }
        });
    }

    /**
     * Swaps the confirm button for the progress spinner and back, and keeps the loading flag in
     * step with what is shown.
     */
    private void setLoading(boolean isLoading) {
        loading = isLoading;
        if (isLoading) {
            ab_main_confirm_btn.setVisibility(View.GONE);
            actionBarprogress.setVisibility(View.VISIBLE);
        } else {
            ab_main_confirm_btn.setVisibility(View.VISIBLE);
            actionBarprogress.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.editinfo_layout, container, false);
        return rootView;
    }

    /**
     * Drops the cached activity and presenter references when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        activity = null;
        presenter = null;
    }

    @Override
    public void onDestroyView() {
        // Before the views are unbound, the presenter's link to this fragment is cleared and its
        // "get_user_info" request is cancelled. Any exception is ignored so teardown still reaches
        // super.onDestroyView and unbind.
        try {
            if (presenter != null && presenter.requests != null) {
                presenter.fragment = null;
                presenter.requests.cancelRequest("get_user_info");
            }
        } catch (Exception e) {
        }
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onViewsReady() {

        super.onViewsReady();
    }

    /**
     * Hides the host activity's favorite_search_btn each time this screen resumes; any failure,
     * such as a missing view, is ignored.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            ((DrawerActivity) getDrawerActivity()).findViewById(R.id.favorite_search_btn).setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * The error is shown twice, in the separate TextView and in the layout's error slot, and
     * loading ends so the user can correct the field and retry; the same pattern is used by
     * showEmailError and showLastNameError.
     */
    public void showFirstNameError(String error) {
        setLoading(false);
        errorFirstnameTextView.setVisibility(View.VISIBLE);
        errorFirstnameTextView.setText(error);
        firstNameInputLayout.setErrorEnabled(true);
        firstNameInputLayout.setError(error);
    }


    /**
     * Saving into UserSession makes fillFields show the new values the next time this screen is
     * built.
     */
    public void onEditSuccess(String firstName,String lastName,String email,String sex) {
        setLoading(false);
        userSession.setFirstName(firstName);
        userSession.setLastName(lastName);
        userSession.setEmail(email);
        userSession.setGender(sex);
        App.getInstance().showMessage(AppUtils.getString(R.string.editSuccessfully), getDrawerActivity());
    }

    public void onEditError(String s) {
        setLoading(false);
        App.getInstance().showMessage(s, getDrawerActivity());
    }

    /**
     * Pops the top entry of the activity's back stack when this fragment pauses; errors are
     * ignored.
     */
    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        try {
            getDrawerActivity().getSupportFragmentManager().popBackStack();
        } catch (Exception e) {
        }
    }

    /**
     * Prefers the activity cached at attach and otherwise casts getActivity(), so it returns null
     * once the fragment is fully detached.
     */
    public DrawerActivity getDrawerActivity() {
        return (DrawerActivity) (activity == null ? getActivity() : activity);
    }

    public void showEmailError(String error) {
        setLoading(false);
        erroremailTextView.setVisibility(View.VISIBLE);
        erroremailTextView.setText(error);
        emailInputLayout.setErrorEnabled(true);
        emailInputLayout.setError(error);
    }

    public void showLastNameError(String error) {
        setLoading(false);
        errorLastnameTextView.setVisibility(View.VISIBLE);
        errorLastnameTextView.setText(error);
        lastNameInputLayout.setErrorEnabled(true);
        lastNameInputLayout.setError(error);
    }

    /**
     * Centroid element 0 is stored via setCityLng and element 1 via setCityLat, turned into
     * strings by concatenation: a centroid of [51.4, 35.7] stores lng "51.4" and lat "35.7".
     * cityEdittext is null-checked because the views may already be unbound.
     */
    public void onCitySelected(City city) {
        userSession.setCityId(city.getId());
        userSession.setCityName(city.getName());
        userSession.setCityLng(""+city.getCentroid().get(0));
        userSession.setCityLat(""+city.getCentroid().get(1));
        userSession.setCitySelected(true);
        if (cityEdittext != null) {
            cityEdittext.setText(city.getName());
        }

        presenter.loadUserInfo(new ResponseCallback() {
            @Override
            public void onSuccess(Object... response) {
                // Passenger support is updated only when "result" is true and "support_data" is
                // not JSON null; errors are ignored.
                JsonObject json = (JsonObject) response[0];

                boolean result = json.get("result").getAsBoolean();
                if (result) if (!json.get("support_data").isJsonNull()){
                    JsonObject support_data = json.getAsJsonObject("support_data");
                    userSession.setPassengerSupport(support_data.get("passenger_support").getAsString());
                }
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    /**
     * Any value other than "male" (case-insensitive) highlights the woman box. The active box gets
     * itemactivebg, recoloured with a 1dp secondaryColor stroke and the same colour at alpha 19 of
     * 255 (about 7%) as fill. The other box gets iteminactivebg. Exceptions are swallowed, but the
     * gender field is updated first either way.
     */
    public void setGender(String gender){
        this.gender = gender;
        boolean isMan = gender.equalsIgnoreCase("male")?true:false;

        try {
            if (isMan){
                manTextView.setBackgroundResource(R.drawable.itemactivebg);
                GradientDrawable drawable = (GradientDrawable) manTextView.getBackground();
                drawable.setStroke(AppUtils.dpToPx(1),getResources().getColor(R.color.secondaryColor));
                int c = getResources().getColor(R.color.secondaryColor);
                drawable.setColor(Color.argb(19,Color.red(c),Color.green(c),Color.blue(c)));
                manTextView.setBackground(drawable);
                womanTextView.setBackgroundResource(R.drawable.iteminactivebg);
            }else {
                manTextView.setBackgroundResource(R.drawable.iteminactivebg);
                womanTextView.setBackgroundResource(R.drawable.itemactivebg);
                GradientDrawable drawable = (GradientDrawable) womanTextView.getBackground();
                drawable.setStroke(AppUtils.dpToPx(1),getResources().getColor(R.color.secondaryColor));
                int c = getResources().getColor(R.color.secondaryColor);
                drawable.setColor(Color.argb(19,Color.red(c),Color.green(c),Color.blue(c)));
                womanTextView.setBackground(drawable);
            }
        }catch (Exception ex){}
    }

    /**
     * Views must be bound before fillFields reads them, and fillFields runs before setListeners so
     * the pre-filled text never triggers the watchers.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        fillFields();
        ab_main_confirm_btn.setVisibility(View.VISIBLE);

        ab_main_confirm_btn.setText(AppUtils.getString(R.string.save));
        setListeners();
        onViewsReady();
        ab_main_title.setText(AppUtils.getString(R.string.editInfo));

    }

    /**
     * Casts the host to DrawerActivity, so any other host throws here. It then builds the
     * injection component from this fragment's module and the app component, filling userSession
     * and presenter.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = (DrawerActivity) activity;
        EditInfoFragmentComponent.builder()
                .editInfoFragmentModule(new EditInfoFragmentModule(this))
                .appComponent(App.getApp(activity).appComponent)
                .build()
                .injectEditInfoFragment(this);
    }
}
