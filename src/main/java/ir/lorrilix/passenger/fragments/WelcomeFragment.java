/*
 * Runs the welcome screen shown by an Intro host: an optional background video, a register button
 * and a language button. Pressing register puts the button in a loading state and asks the
 * presenter for options. onOptionsReceived or onError then ends that state and either opens
 * PhoneNumberFragment or shows the error message. The video view exists only when a raw resource
 * named welcome is packaged, and the lifecycle methods pause and resume it when it does. Injection
 * runs in onAttach and view binding in onActivityCreated.
 */
package ir.lorrilix.passenger.fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.waynell.videolist.widget.ScaleType;
import com.waynell.videolist.widget.TextureVideoView;

import helpers.AppUtils;

import config.LanguageConfig;

import di.WelcomeComponentBuilder;

import ir.lorrilix.passenger.activities.Intro;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.CustomDynamicButton;
import ir.hi.passenger.R;

import injection.modules.WelcomeFragmentModule;

import base.BaseFragment;

import contracts.WelcomeContract;

import views.WelcomeView;

public class WelcomeFragment extends BaseFragment<Intro, WelcomeContract> implements WelcomeView {
    /**
     * Null unless setupVideoBackground found the video resource, hence the null checks in every
     * lifecycle method.
     */
    TextureVideoView videoView;
    @BindView(R.id.registerButton)
    CustomDynamicButton registerButton;
    @BindView(R.id.changelangBtn)
    BoldTextView changeLangugeBtn;
    @BindView(R.id.logoImage)
    AppCompatImageView logoImageView;
    @BindView(R.id.appNameTextView)
    BoldTextView appNameTextView;
    @BindView(R.id.descAppTextView)
    BoldTextView descAppTextView;
    @BindView(R.id.parentBg)
    ViewStub parentBg;
    private View rootView;

    /**
     * Without a presenter the click does nothing, and the button never enters the loading state.
     */
    private void onRegisterClicked(View view) {
        if (getPresenter() != null) {
            setRegisterButtonLoading(true);
            getPresenter().getOptions();
        }
    }

    private void bindListeners() {
        registerButton.setOnClickListener(this::onRegisterClicked);
        changeLangugeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the presenter and the host must exist. The dialog is shown under the tag
                // change_language.
                if (getPresenter() != null)
                    if (getHostActivity() != null)
                        getHostActivity().showFragment(new ChangeLangugeDialog(), "change_language");
            }
        });
    }

    /**
     * getView() is null once the view is destroyed, so a late presenter reply leaves the button
     * alone. Any other exception is swallowed as well.
     */
    private void setRegisterButtonLoading(boolean isLoading) {
        try {
            if (registerButton != null && getView() != null) {
                registerButton.setLoading(isLoading);
            }
        } catch (Exception ignored) {
        }
    }

    private void showStartDialog() {
        // The fragment is shown under its simple class name as its tag.
        if (getHostActivity() != null)
            getHostActivity().showFragment(new PhoneNumberFragment(), PhoneNumberFragment.class.getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.welcome, container, false);
        return rootView;
    }

    @Override
    public void onPause() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        super.onPause();
    }

    /**
     * Pops every fragment on the host before calling the base R(). A failure while popping is
     * ignored, so super.R() still runs.
     */
    @Override
    public void R() {
        try {
            if (getHostActivity() != null)
                getHostActivity().popAllFragments();
        } catch (Exception e) {
        }
        super.R();

    }

    @Override
    public void onResume() {
        try {
            // Resumes only when the video exists and is not already playing, and does so before
            // calling super.
            if (videoView != null && !videoView.isPlaying())
                videoView.resume();
        } catch (Exception ignored) {
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // The isPlaying check means a video already paused in onPause is not paused a second time
        // here.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        super.onStop();
    }

    @Override
    public void onError(String msg) {
        try {
            setRegisterButtonLoading(false);
            AppUtils.showMessage(msg, getHostActivity());
        } catch (Exception ignored) {
        }
    }

    public void setupVideoBackground() {
        Resources resources = App.getAppContext().getResources();
        final String PACKAGE_NAME = App.getAppContext().getPackageName();
        // getIdentifier returns 0 when no raw resource named welcome is packaged, and that skips
        // the whole video setup.
        int resId = resources.getIdentifier("welcome"
                , "raw", PACKAGE_NAME);
        if (resId != 0) {
            parentBg.setLayoutResource(R.layout.video_bt_margined_bg);
            // A ViewStub can inflate only once. Calling this method a second time on the same view
            // throws, because the stub has already left the hierarchy.
            View videoBg = parentBg.inflate();
            videoView = videoBg.findViewById(R.id.videoView);
            // Builds an android.resource URI with the package name as authority and the numeric
            // resource id as its path.
            videoView.setVideoURI(new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(PACKAGE_NAME)
                    .path(resId + "").build());
            videoView.setSoundEffectsEnabled(false);
            videoView.setScaleType(ScaleType.FIT_CENTER);
            // Every callback body is empty, and the two boolean callbacks return false.
            videoView.setMediaPlayerCallback(new TextureVideoView.MediaPlayerCallback() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                }

                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return false;
                }

                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                }

                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                }

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return false;
                }

                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });
            videoView.start();
        }

    }

    @Override
    public void onOptionsReceived() {
        // Ends the loading state before opening the phone number screen, so the button is ready
        // again if the user comes back.
        setRegisterButtonLoading(false);
        showStartDialog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come before every line below, since they all use bound views. The unbinder
        // is handed to the base class.
        setUnbinder(ButterKnife.bind(this, rootView));
        appNameTextView.setText(AppUtils.getAppName());
        logoImageView.setVisibility(View.VISIBLE);
        logoImageView.setVisibility(View.GONE);
        appNameTextView.setVisibility(View.GONE);
        descAppTextView.setVisibility(View.GONE);
        // Configure video bg
        setupVideoBackground();
        // The language button is shown, with the current language name, only when more than one
        // language is configured. Otherwise it keeps its layout visibility.
        if (LanguageConfig.languages.length > 1) {
            changeLangugeBtn.setVisibility(View.VISIBLE);
            changeLangugeBtn.setText(AppUtils.getLanguageName());
        }
        bindListeners();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Injects using the application component, which is looked up through the host activity
        // after super.onAttach has attached it.
        WelcomeComponentBuilder.builder()
                .welcomeFragmentModule(new WelcomeFragmentModule(this))
                .appComponent(App.getApp(getHostActivity()).appComponent)
                .build()
                .inject(this);
    }
}
