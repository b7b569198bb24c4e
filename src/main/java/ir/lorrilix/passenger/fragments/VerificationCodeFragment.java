/*
 * Collects a four-digit one-time code in four single-character fields, submits it once all four
 * are filled, and offers a resend gated by a two-minute countdown. onAttach injects the ApiService
 * and UserSession. onActivityCreated starts the first countdown, shows the target phone and wires
 * the watchers. The resend click, resetResendCountdown and the teardown and success paths share
 * the resending flag and countDownTimer. After verification succeeds, the returned profile is
 * written into the session and the host is replaced by MainActivity; a failure restores the code
 * inputs and shows the message.
 */
package ir.lorrilix.passenger.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.binding.VerificationCodeLayoutBinding;
import ir.lorrilix.passenger.activities.Intro;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.hi.passenger.R;

import app.di.VerificationFragmentComponentImpl;
import injection.modules.ExtraListFragmentModule;
import network.ApiService;
import session.UserSession;
import helpers.AppUtils;
import contracts.VerificationCodeContract;
import x9.VerificationView;
import base.BaseFragment;

public class VerificationCodeFragment extends BaseFragment<Intro, VerificationCodeContract> implements VerificationView {

    ApiService presenter;
    UserSession user;
    /**
     * Holds the current countdown. The resend click and R() cancel and null it, and success
     * cancels it.
     */
    private CountDownTimer countDownTimer;
    /**
     * True from a resend click until resetResendCountdown or onVerificationFailed clears it; while
     * true, further resend clicks are ignored.
     */
    private boolean resending = false;
    VerificationCodeLayoutBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = VerificationCodeLayoutBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped after the view is gone. Timer callbacks that still fire then
        // throw on it, and those exceptions are swallowed.
        binding = null;
    }

    /**
     * Setups input listeners that gather code input from user.
     * Automatically focus next input after enter a digit in editText.
     **/
    private void setupOtpWatchers() {
        binding.num1EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The completeness check runs before focus moves, so typing the last missing digit
                // in any field submits at once.
                checkOtpComplete();
                // Focus advances only when this field holds exactly one character; clearing it
                // leaves focus where it is, with no step back.
                if (binding.num1EditText.getText().toString().length() == 1)
                {
                    binding.num2EditText.requestFocus();
                }
            }
        });
        binding.num2EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkOtpComplete();

                if (binding.num2EditText.getText().toString().length() == 1)
                {
                    binding.num3EditText.requestFocus();
                }
            }
        });
        binding.num3EditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkOtpComplete();

                if (binding.num3EditText.getText().length() == 1)
                {
                    binding.num4EditText.requestFocus();
                }
            }
        });
        binding.num4EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The last field has no next field, so it only checks for a complete code.
                checkOtpComplete();
            }
        });

        binding.reSendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores clicks while a resend is already pending.
                if (resending)
                    return;
                // Passing true marks a resend as in progress: it sets resending and swaps the
                // resend label for its progress bar.
                setResendEnabled(true);

                try {
                    // Stops the running countdown so it cannot re-show the resend button
                    // mid-request; resetResendCountdown starts a fresh one.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                } catch (Exception ignored) {
                }


                if (getPresenter() != null) {
                    // The resend request sends the phone without a leading zero, so 09123456789
                    // goes out as 9123456789. An empty phone makes substring(0, 1) throw here.
                    if (!user.getPhone().substring(0, 1).equals("0")) {
                        getPresenter().resendCode(user.getPhone());
                    } else {
                        getPresenter().resendCode(user.getPhone().substring(1));
                    }
                }
            }
        });

        binding.backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back is handed to the host activity's own handling.
                getHostActivity().onBackPressed();
            }
        });

    }

    /**
     * Check OTP editText completed by user.
     */
    private void checkOtpComplete() {
        // Submits only when each field holds exactly one character. The check runs on every edit,
        // so changing any digit of a full code submits again.
        if ((binding.num1EditText.getText().length() == 1 && binding.num2EditText.getText().length() == 1 && binding.num3EditText.getText().length() == 1 && binding.num4EditText.getText().length() == 1)) {
            // The leading empty string forces string concatenation; without it the four chars
            // would be added as numbers, for example '1' + '2' giving 99.
            final String code = "" + binding.num1EditText.getText().toString().charAt(0) + binding.num2EditText.getText().toString().charAt(0) + binding.num3EditText.getText().toString().charAt(0) + binding.num4EditText.getText().toString().charAt(0);
            // submit code
            try {

                // Watchers run on the main thread, where runOnUiThread executes at once, so
                // exceptions from the runnable reach the surrounding catch.
                if (getHostActivity() != null)
                    getHostActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When offline, no request is made and showNetworkError shows the
                            // message in place of the inputs' error text.
                            if (App.getInstance().getNetworkHelper().isConnected()) {
                                setVerifyLoading(true);
                                if (!user.getPhone().substring(0, 1).equals("0")) {
                                    // Verification prefixes 98 to the phone without its leading
                                    // zero, so 09123456789 and 9123456789 both become
                                    // 989123456789; resend omits this prefix.
                                    String number = "98" + user.getPhone();
                                    if (getPresenter() != null) {
                                        getPresenter().verifyCode(number, code);
                                    }
                                } else {
                                    String number = "98" + user.getPhone().substring(1);
                                    if (getPresenter() != null) {
                                        getPresenter().verifyCode(number, code);
                                    }
                                }

                            } else
                                showNetworkError();
                        }
                    });
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Toggling loading status of this screen.
     *
     * @param flag loading true or false.
     */
    private void setVerifyLoading(boolean flag) {
        try {
            // INVISIBLE hides the code row but keeps its space in the layout, unlike GONE, and the
            // previous wrong-code text is hidden.
            if (flag) {
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.verificationCodeLinearLayout.setVisibility(View.INVISIBLE);
                binding.codeWrongTextView.setVisibility(View.GONE);
            } else {
                // Turning loading off does not touch codeWrongTextView, so an error shown just
                // before stays visible.
                binding.progressBar.setVisibility(View.GONE);
                binding.verificationCodeLinearLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }

    }

    @Override
    public void R() {
        // Cancels and clears the countdown and pops all host fragments before the base
        // implementation; failures are swallowed so super.R() always runs.
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            if (getHostActivity() != null)
                getHostActivity().popAllFragments();
        } catch (Exception ignored) {
        }
        super.R();
    }

    @Override
    public void onClose() {
        // Runs this fragment's teardown first, so the timer is stopped before the base close
        // logic.
        R();
        super.onClose();
    }

    /**
     * Restarts the resend countdown.
     **/
    @Override
    public void resetResendCountdown() {
        // Clears the resend state and starts a new 120-second countdown; onActivityCreated calls
        // this for the first code as well.
        setResendEnabled(false);
        startResendTimer();
    }

    private void setResendEnabled(boolean flag) {
        try {
            resending = flag;
            // With true, the spinner shows and the resend label is gone; with false, the reverse.
            binding.resendProgressBar.setVisibility(flag ? View.VISIBLE : View.GONE);
            binding.resendTextView.setVisibility(flag ? View.GONE : View.VISIBLE);
        } catch (Exception ignored) {
        }
    }

    /**
     * Used to show verification code error when user enters wrong code.
     **/
    @Override
    public void showOtpError(String msg) {
        try {
            // Restores the inputs, shows the message and tints all four fields with the error
            // color. The tint call exists from Lollipop onward, so older devices only get the
            // text.
            setVerifyLoading(false);

            binding.codeWrongTextView.setVisibility(View.VISIBLE);
            binding.codeWrongTextView.setText(msg);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                binding.num1EditText.setBackgroundTintList(getContext().getResources().getColorStateList(R.color.error));
                binding.num2EditText.setBackgroundTintList(getContext().getResources().getColorStateList(R.color.error));
                binding.num3EditText.setBackgroundTintList(getContext().getResources().getColorStateList(R.color.error));
                binding.num4EditText.setBackgroundTintList(getContext().getResources().getColorStateList(R.color.error));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Enters to home screen of app after verifying user.
     **/
    @Override
    public void onVerificationSuccess(UserSession userSession, String sessionId, String phone, String accessToken, String userId,
                                      String firstName, String lastName, String email, String gender, int role, int cityId, String avatarUrl) {
        // Loading ends and the timer is cancelled but not nulled before the profile is stored.
        setVerifyLoading(false);

        try {
            if (countDownTimer != null)
                countDownTimer.cancel();
        } catch (Exception ignored) {
        }
        // The values are written into the session passed as a parameter, not the injected user
        // field; status becomes 2 alongside the profile data.
        userSession.setStatus(2);
        userSession.setPhone(phone);
        userSession.setAccessToken(accessToken);
        userSession.setUserId(userId);
        userSession.setFirstName(firstName);
        userSession.setLastName(lastName);
        userSession.setCityId(cityId);
        userSession.setEmail(email);
        userSession.setGender(gender);
        userSession.setAvatarUrl(avatarUrl);
        userSession.setSessionId(sessionId);
        userSession.setRole(role);

        if (getHostActivity() != null) {
            getHostActivity().startActivity(new Intent(getHostActivity(), MainActivity.class));
            // Finishing the host removes this flow from the back stack, so back from MainActivity
            // does not return here.
            getHostActivity().finish();
        }

    }

    /**
     * Used to show error message.
     **/
    @Override
    public void onVerificationFailed(String msg) {
        try {
            // Restores the inputs and clears the resend flag so resend can be pressed again, then
            // shows the message through the base class.
            setVerifyLoading(false);
            setResendEnabled(false);
            showMessage(msg);

        } catch (Exception ignored) {
        }
    }

    /**
     * Shows no connection error to user.
     **/
    @Override
    public void showNetworkError() {
        try {
            setVerifyLoading(false);
            // The null check covers only the text view; a null binding throws and is swallowed.
            if (binding.codeWrongTextView != null) {
                binding.codeWrongTextView.setVisibility(View.VISIBLE);
                binding.codeWrongTextView.setText(getResources().getString(R.string.err_internet_no_connection));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Start Count down resend OTP code.
     **/
    private void startResendTimer() {
        // Runs 120000 ms in total with a tick every 1000 ms, which is two minutes.
        countDownTimer = new CountDownTimer(120000, 1000) {

            public void onTick(long millisUntilFinished) {
                try {
                    // Every tick keeps the counter visible and the resend button hidden until
                    // onFinish.
                    binding.counterTextView.setVisibility(View.VISIBLE);
                    binding.reSendCodeButton.setVisibility(View.GONE);
                    // For 95000 ms remaining: 95 seconds gives minutes 1 and seconds 35, which are
                    // padded to 01:35.
                    String minutes = String.valueOf((millisUntilFinished / 1000) / 60);
                    String seconds = String.valueOf((millisUntilFinished / 1000) % 60);
                    if (minutes.length() == 1)
                        minutes = "0" + minutes;
                    if (seconds.length() == 1) {
                        seconds = "0" + seconds;
                    }
                    String date = minutes + ":" + seconds;

                    if (binding.counterTextView != null)
                        binding.counterTextView.setText(String.format(AppUtils.getString(R.string.remaineResendCodeVerification), date));

                } catch (Exception ignored) {
                }
            }

            public void onFinish() {
                try {
                    if (binding.counterTextView != null)
                        binding.counterTextView.setText(String.format(AppUtils.getString(R.string.remaineResendCodeVerification), "۰۰:۰۰"));

                    binding.reSendCodeButton.setVisibility(View.VISIBLE);
                    binding.counterTextView.setVisibility(View.GONE);
                } catch (NullPointerException ignored) {
                }
            }
        };
        try {
            countDownTimer.start();
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first countdown starts immediately, and its first tick hides the resend button.
        resetResendCountdown();
        try {
            // The header shows the phone as stored, with any leading zero, unlike the requests.
            String text = String.format(AppUtils.getString(R.string.sendVerificationCode1),
               user.getPhone() );
            binding.sendCodeToTextView.setText(text);
        } catch (Exception ignored) {
        }
        setupOtpWatchers();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Same injection pattern as registration, using this screen's component and
        // ExtraListFragmentModule, so presenter and user are set before the view callbacks.
        VerificationFragmentComponentImpl.newBuilder()
                .fragmentModule(new ExtraListFragmentModule(this))
                .appComponent(App.getApp(getHostActivity()).appComponent)
                .build()
                .inject(this);
    }
}
