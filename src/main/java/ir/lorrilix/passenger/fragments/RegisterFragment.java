/*
 * Shows a registration form with first name, last name, email, invite code and a two-button gender
 * choice, and sends it through the contract returned by getPresenter(). onAttach injects the
 * ApiService and UserSession through a component built around RegisterFragmentModule.
 * onActivityCreated then fills the phone header and wires every listener. Pressing continue sets
 * the loading flag, which blocks further submits until showError, one of the field-error callbacks
 * or onRegisterSuccess clears it; success opens VerificationCodeFragment. The view binding exists
 * only between onCreateView and onDestroyView, so each method that touches it depends on that
 * window.
 */
package ir.lorrilix.passenger.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.ui.binding.RegisterLayoutBinding;
import ir.lorrilix.passenger.activities.Intro;
import ir.lorrilix.passenger.application.App;
import ir.hi.passenger.R;

import app.di.SearchFragmentComponentImpl;
import injection.modules.RegisterFragmentModule;
import network.ApiService;
import session.UserSession;
import helpers.AppUtils;
import contracts.RegisterContract;
import views.RegisterView;
import base.BaseFragment;

/**
 * Shows first name and last name register form to user.
 */
public class RegisterFragment extends BaseFragment<Intro, RegisterContract> implements RegisterView {

    ApiService presenter;
    /**
     * Session whose phone fills the header and is sent with the registration; onAttach injects it,
     * so it is set before onActivityCreated reads it.
     */
    UserSession user;

    /**
     * Created in onCreateView and nulled in onDestroyView; a callback arriving after that throws
     * on it, which is why most UI updates here sit inside try/catch.
     */
    RegisterLayoutBinding binding;

    /**
     * True while a registration request is in flight. onContinueClicked sets it, and every error
     * or success callback resets it through setLoading(false).
     */
    private boolean loading = false;
    /**
     * Starts as female, so the first selectGender call in setupListeners shows the female button
     * as selected. The value is sent to register as-is.
     */
    private String gender = "female";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToParent leaves adding the root to the container to the fragment
        // framework.
        binding = RegisterLayoutBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Dropping the binding releases the destroyed view hierarchy; later UI calls must cope
        // with a null binding.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void R() {
        // Pops every fragment on the host activity before delegating to the base implementation.
        // Any exception from popping, for example with no host, is swallowed so super.R() still
        // runs.
        try {
            getHostActivity().popAllFragments();
        } catch (Exception ignored) {
        }
        super.R();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Updates register button when first or last name edits **/
    private void updateRegisterButton() {
        // The check uses untrimmed length, so a field holding only a space counts as filled. Only
        // the background changes; the click listener stays active in both states.
        if (binding.firstNameEditText.getText().length() > 0 && binding.lastNameEditText.getText().length() > 0)
            binding.registerButton.setBackground(ContextCompat.getDrawable(getHostActivity(), R.drawable.register_btn_selector));
        else
            binding.registerButton.setBackground(ContextCompat.getDrawable(getHostActivity(), R.drawable.continue_btn_inactive));
    }

    /**
     * Handles on male button click**/
    private void onMaleClicked(View view) {
        selectGender("male");
    }

    /**
     * Handles on female button click**/
    private void onFemaleClicked(View view) {
        selectGender("female");
    }

    /**
     * Submits registration to server.
     **/
    private void submitRegistration() {
        // The connectivity check comes first. When offline no request is made, and showError
        // resets loading so continue can be pressed again.
        if (App.getInstance().getNetworkHelper().isConnected()) {
            try {
                if (getPresenter() != null) {
                    // Argument order is phone, invite code, first name, last name, gender, email.
                    // Every text field is trimmed, and the phone is taken from the session
                    // unchanged.
                    getPresenter().register(user.getPhone(), binding.inviteCodeEditText.getText().toString().trim(),
                            binding.firstNameEditText.getText().toString().trim(),
                            binding.lastNameEditText.getText().toString().trim(),
                            this.gender, binding.emailEditText.getText().toString().trim());
                }
            } catch (Exception ignored) {
            }
        } else {
            showError(getResources().getString(R.string.err_internet_no_connection));
        }
    }

    /**
     * Handles on continue button click.
     **/
    private void onContinueClicked(View view) {
        // Ignores repeated taps while a request is pending.
        if (loading)
            return;
        // submit register
        setLoading(true);
        if (getHostActivity() != null) {
            // runOnUiThread runs the action immediately when it is already on the main thread, as
            // a click handler is, so submission happens synchronously after setLoading(true).
            getHostActivity().runOnUiThread(() -> submitRegistration());

        }
    }

    /**
     * Handles back button click and pressed it programmatically. Goes back to previous fragment.
     **/
    private void onBackClicked(View view) {
        // Uses the activity's own back handling, so going back behaves the same as the system back
        // key.
        getHostActivity().onBackPressed();
    }

    @Override
    public void showError(String msg) {
        // set loading
        try {
            // Clears the loading state so the form can be resubmitted, then shows the message
            // through the base class.
            setLoading(false);
        } catch (Exception ignored) {
        }

        showMessage(msg);
    }

    @Override
    public void showNameError(String msg) {
        // Shows the message both in the dedicated text view and on the input layout. The
        // first-name watcher hides both again on the next edit.
        setLoading(false);
        binding.errorFirstnameTextView.setVisibility(View.VISIBLE);
        binding.errorFirstnameTextView.setText(msg);
        binding.firstNameInputLayout.setErrorEnabled(true);
        binding.firstNameInputLayout.setError(msg);
    }

    @Override
    public void showPhoneError(String msg) {
        // Despite the method name, the message is reported on the email field's views.
        setLoading(false);
        binding.erroremailTextView.setVisibility(View.VISIBLE);
        binding.erroremailTextView.setText(msg);
        binding.emailInputLayout.setErrorEnabled(true);
        binding.emailInputLayout.setError(msg);
    }

    @Override
    public void showLastNameError(String msg) {
        setLoading(false);
        binding.errorLastnameTextView.setVisibility(View.VISIBLE);
        binding.errorLastnameTextView.setText(msg);
        binding.lastNameInputLayout.setErrorEnabled(true);
        binding.lastNameInputLayout.setError(msg);
    }

    @Override
    public void onRegisterSuccess() {
        try {
            setLoading(false);
        } catch (Exception ignored) {
        }
        // Loading is cleared before navigating, so the form is reusable if the user returns to it.
        openVerification();
    }

    /**
     * Opens verification code screen editText the user to enter verification code and goes to the next step of authentication**/
    private void openVerification() {
        if (getHostActivity() != null) {
            // The fragment is only shown while a host activity is present; without one, success
            // has no visible effect.
            getHostActivity().showFragment(new VerificationCodeFragment(), "verification_code_fragment");
        }
    }

    /**
     * If <code>flag</code> is true, shows loading state and hides submit button an shows progress bar. otherwise hides loading state.
     *
     * @param flag is state of this screen.
     **/
    private void setLoading(boolean flag) {
        try {
            // The flag is assigned before any view access, so it is updated even when the binding
            // is already gone and the view changes throw.
            loading = flag;
            if (loading) {
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.registerTextRelativeLayout.setVisibility(View.GONE);
            } else {
                binding.progressBar.setVisibility(View.GONE);
                binding.registerTextRelativeLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Joins a string resource, a single space and the stored phone; the injected user must be
        // present by this point.
        binding.pastTermTextView.setText(AppUtils.getString(R.string.registerBy) +" "+ user.getPhone());
        // Listeners are attached here because the binding already exists once the activity has
        // been created.
        setupListeners();
    }

    /**
     * Select proper gender button.
     *
     * @param gen is <code>male</code> or <code>female</code>
     **/
    private void selectGender(String gen) {
        this.gender = gen;
        // The comparison ignores case, and any value other than male takes the female branch.
        boolean isMale = gen.equalsIgnoreCase("male");
        try

        {

            if (isMale) {
                binding.manSexBtn.setBackgroundResource(R.drawable.itemactivebg);
                // The cast assumes itemactivebg inflates to a GradientDrawable. If it does not,
                // the exception is swallowed and the plain resource background stays.
                GradientDrawable shape = (GradientDrawable) binding.manSexBtn.getBackground();
                shape.setStroke(AppUtils.dpToPx(1.0F), getResources().getColor(R.color.secondaryColor)); // set stroke width and stroke color
                int color = getResources().getColor(R.color.secondaryColor);// Your color in int
                // An alpha of 19 out of 255, about 7.5 percent opacity, gives a faint fill in the
                // same hue as the 1 dp stroke.
                shape.setColor(Color.argb(19, Color.red(color), Color.green(color), Color.blue(color))); // Sets color mixture with transparency: Alpha-Red-Green-Blue
                binding.manSexBtn.setBackground(shape);
                // Resetting the other button keeps exactly one gender looking selected.
                binding.womanSexBtn.setBackgroundResource(R.drawable.iteminactivebg);
            } else {
                binding.manSexBtn.setBackgroundResource(R.drawable.iteminactivebg);
                binding.womanSexBtn.setBackgroundResource(R.drawable.itemactivebg);
                GradientDrawable shape = (GradientDrawable) binding.womanSexBtn.getBackground();
                shape.setStroke(AppUtils.dpToPx(1.0F), getResources().getColor(R.color.secondaryColor)); // set stroke width and stroke color
                int color = getResources().getColor(R.color.secondaryColor);// Your color in int
                shape.setColor(Color.argb(19, Color.red(color), Color.green(color), Color.blue(color))); // Sets color mixture with transparency: Alpha-Red-Green-Blue
                binding.womanSexBtn.setBackground(shape);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Setups input listeners for <b>First Name</b>, <b>Last Name</b> and <b>Email</b>.
     **/
    private void setupListeners() {
        // select default gender
        selectGender(gender);

        // setup gender selection
        binding.manSexBtn.setOnClickListener(v -> onMaleClicked(v));
        binding.womanSexBtn.setOnClickListener(v -> onFemaleClicked(v));

        // setup continue button, for submit registration
        binding.registerButton.setOnClickListener(v -> onContinueClicked(v));

        // setup back button
        binding.backImageView.setOnClickListener(v -> onBackClicked(v));

        // first name edit text onChange listener
        binding.firstNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Any edit hides the error set by showNameError and re-evaluates the continue
                    // button's look.
                    binding.errorFirstnameTextView.setVisibility(View.GONE);
                    binding.firstNameInputLayout.setErrorEnabled(false);
                    updateRegisterButton();
                } catch (Exception ignored) {
                }
            }
        });

        // last name edit text onChange listener
        binding.lastNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Mirrors the first-name watcher: it clears the last-name error and recomputes
                    // the button, since both names decide its look.
                    binding.errorLastnameTextView.setVisibility(View.GONE);
                    binding.lastNameInputLayout.setErrorEnabled(false);
                    updateRegisterButton();
                } catch (Exception ignored) {
                }
            }
        });

        // email edit text onChange listener
        binding.emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Email only clears its error and does not call updateRegisterButton, because
                    // email plays no part in the button's active look.
                    binding.erroremailTextView.setVisibility(View.GONE);
                    binding.emailInputLayout.setErrorEnabled(false);
                } catch (Exception ignored) {
                }
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Builds a component from a module wrapping this fragment plus the application component,
        // then injects presenter and user. Running this in onAttach fills them before any view
        // callback uses them.
        SearchFragmentComponentImpl.newBuilder()
                .fragmentModule(new RegisterFragmentModule(this))
                .appComponent(App.getApp(getHostActivity()).appComponent)
                .build()
                .inject(this);
    }
}
