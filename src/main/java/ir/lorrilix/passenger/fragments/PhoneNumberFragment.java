/*
 * Login screen where the user enters a phone number that is sent to the presenter. The fragment
 * reacts to the LoginView callbacks: onCodeSent opens VerificationCodeFragment,
 * onUserNotRegistered opens RegisterFragment, and onError shows the message under the field. A
 * loading flag, set through setLoading, swaps the button text for a progress bar and ignores
 * further taps until one of those callbacks clears it. onActivityCreated builds a clickable terms
 * link when a terms URL is stored and then binds the listeners. onResume prefills a stored phone
 * number. The binding exists only between onCreateView and onDestroyView, and most binding access
 * is wrapped in try/catch blocks that swallow failures.
 */
package ir.lorrilix.passenger.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.ui.binding.LoginLayoutBinding;
import ir.lorrilix.passenger.activities.Intro;
import ir.lorrilix.passenger.application.App;
import ir.hi.passenger.R;
import app.di.ScheduledTravelFragmentComponent;
import injection.modules.ListFragmentModule;

import network.ApiService;
import session.UserSession;
import helpers.AppUtils;
import config.LanguageConfig;
import contracts.LoginContract;
import views.LoginView;
import base.BaseFragment;

public class PhoneNumberFragment extends BaseFragment<Intro, LoginContract> implements LoginView {

    UserSession dataStore;
    ApiService settings;
    LoginLayoutBinding binding;
    /**
     * True from submitPhone until onError, onUserNotRegistered or onCodeSent calls
     * setLoading(false); while true, onContinueClicked returns at once.
     */
    private boolean loading = false;

    /**
     * Sets loading before calling the presenter so a second tap is ignored, and sends the text
     * with surrounding spaces trimmed.
     */
    private void submitPhone() {
        try {
            setLoading(true);
            if (getPresenter() != null) {
                getPresenter().submitPhoneNumber(binding.phoneNumberEditText.getText().toString().trim());
            }
        } catch (Exception ignore) {

        }

    }

    private void onContinueClicked(View view) {
        if (loading)
            return;
        if (getHostActivity() != null) {
            // runOnUiThread runs submitPhone at once when already on the UI thread, otherwise
            // posts it there.
            getHostActivity().runOnUiThread(this::submitPhone);
        }
    }

    private void onCloseClicked(View view) {
        if (getHostActivity() != null) {
            getHostActivity().onBackPressed();
        }
    }

    private void bindListeners() {
        binding.loginButton.setOnClickListener(this::onContinueClicked);
        // The hint text is passed through AppUtils.formatNumber before it is shown.
        binding.phoneNumberInputLayout.setHint(AppUtils.formatNumber("912*******"));
        binding.phoneNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (binding.errorText != null)
                        binding.errorText.setVisibility(View.GONE);
                    if (binding.phoneNumberInputLayout != null)
                        binding.phoneNumberInputLayout.setErrorEnabled(false);
                    if (binding.loginButton != null) {
                        binding.loginButton.setBackground(ContextCompat.getDrawable(getHostActivity(), binding.phoneNumberEditText.getText().toString().trim().equals("") ? R.drawable.continue_btn_inactive : R.drawable.register_btn_selector));
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }
        });
        binding.backImageView.setOnClickListener(this::onCloseClicked);
    }

    /**
     * Swaps the progress bar and the button text layout; failures, such as a cleared binding, are
     * swallowed.
     */
    private void setLoading(boolean flag) {
        try {
            loading = flag;
            if (flag) {
                // progress bar
                binding.progressBar.setVisibility(View.VISIBLE);
                // text
                binding.loginTextLayout.setVisibility(View.GONE);
            } else {
                binding.progressBar.setVisibility(View.GONE);
                binding.loginTextLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignore) {

        }
    }

    private void openVerificationCode() {
        if (getHostActivity() != null) {
            getHostActivity().showFragment(new VerificationCodeFragment(), "verification_code_fragment");
        }
    }

    /**
     * Stops loading and shows the message in errorText, then puts the input layout into its error
     * state with an empty error string.
     */
    @Override
    public void onError(String string) {
        try {
            setLoading(false);
            binding.errorText.setVisibility(View.VISIBLE);
            binding.errorText.setText(string);
            if (binding.phoneNumberInputLayout != null)
                binding.phoneNumberInputLayout.setErrorEnabled(true);
            binding.phoneNumberInputLayout.setError("");
        } catch (Exception ignore) {
        }
    }

    /**
     * The message argument is not used; a number the server does not know goes to the registration
     * screen.
     */
    @Override
    public void onUserNotRegistered(String e) {
        try {
            setLoading(false);
            if (getHostActivity() != null) {
                getHostActivity().showFragment(new RegisterFragment(), "register_fragment");
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onCodeSent() {
        setLoading(false);
        openVerificationCode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {

        binding = LoginLayoutBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Tells the host activity first, then runs the base finish handling.
     */
    @Override
    public void onFinish() {
        try {
            if (getHostActivity() != null) {
                getHostActivity().onFragmentFinish();
            }
        } catch (Exception ignore) {

        }
        super.onFinish();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Fills the field only when a phone number is stored, and shows the active button
            // background because the field is then prefilled.
            if (dataStore.getPhoneNumber() != null) {
                binding.phoneNumberEditText.setText(dataStore.getPhoneNumber());
                binding.loginButton.setBackground(ContextCompat.getDrawable(getHostActivity(), R.drawable.register_btn_selector));
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The terms link is built only when a terms URL is stored; bindListeners still runs either
        // way.
        if (!(dataStore.getTermsUrl().equalsIgnoreCase(""))) {
            binding.termsLinkLayout.setVisibility(View.VISIBLE);
            String temp1 = AppUtils.getString(R.string.login_rules_text_section_one);
            String temp2;
            // When rules_app_name is empty, the first entry of LanguageConfig.appNames is used as
            // the app name.
            if (AppUtils.getString(R.string.rules_app_name).equalsIgnoreCase("")) {
                temp2 = LanguageConfig.appNames[0];
            } else
                temp2 = AppUtils.getString(R.string.rules_app_name);
            String temp3 = String.format(AppUtils.getString(R.string.login_rules_text_section_two), temp2);

            int beginSection1, endSection1;
            // The offsets come from the section strings rather than from a search in temp4. They
            // line up only if login_view_rules_text puts section two right after section one and
            // one separator character. With temp1 of length 10 and temp3 of length 20, the span
            // runs from 11 up to 32, exclusive.
            beginSection1 = temp1.length() + 1;
            endSection1 = temp1.length() + temp3.length() + 2;
            String temp4 = String.format(AppUtils.getString(R.string.login_view_rules_text), temp2);
            SpannableString plainText = new SpannableString(temp4);
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Reads the URL again at click time and does nothing if it has become empty.
                    String linkText = dataStore.getTermsUrl();
                    if (dataStore.getTermsUrl().equals(""))
                        return;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(linkText));
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Removes the underline; the link color comes from the ForegroundColorSpan set
                    // below.
                    ds.setUnderlineText(false);
                }
            };
            plainText.setSpan(clickableSpan1, beginSection1, endSection1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            plainText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getHostActivity(), R.color.termColor)), beginSection1, endSection1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.termText.setText(plainText);
            // LinkMovementMethod is what delivers taps to the ClickableSpan.
            binding.termText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        bindListeners();
    }

    @Override
    public void onAttach(Context context) {
        // Injection below runs after super.onAttach, so getHostActivity can supply the
        // application.
        super.onAttach(context);
        //noinspection ConstantConditions
        ScheduledTravelFragmentComponent
                .builder()
                .listFragmentModule(new ListFragmentModule(this))
                .appComponent(App.getApp(getHostActivity()).appComponent)
                .build()
                .inject(this);
    }
}
