/*
 * Chooses the first screen a passenger sees and hosts the entry fragments in one container.
 * onCreate reads the from_login extra, injects dependencies, then routes by the session. A
 * logged-in session with a user goes straight to MainActivity. A session with a pending travel
 * gets a blocking dialog that resets it and opens the phone-number screen. In the other cases an
 * intro or welcome fragment is shown. showFragment performs every fragment swap into
 * il_fragment_container, and onBackPressed hands back presses to the fragment there while the back
 * stack is non-empty.
 */
package ir.lorrilix.passenger.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import session.UserSession;
import network.ApiService;
import base.BaseActivity;
import app.di.IntroComponent;
import handlers.BackPressHandler;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.IntroFragment;
import ir.lorrilix.passenger.fragments.PhoneNumberFragment;
import ir.lorrilix.passenger.fragments.WelcomeFragment;
import ir.hi.passenger.R;
import injection.modules.IntroModule;
import api.IntroPresenter;
import helpers.AppUtils;

public class Intro extends BaseActivity {


    public ApiService appState;
    public IntroPresenter navigator;
    /**
     * Read in onCreate right after injection and used by the pending-travel dialog; nothing in
     * this class assigns it, so it is null until inject(this) has run.
     */
    UserSession session;
    /**
     * True only when the launching intent carries from_login set to true; in the default branch it
     * selects the welcome screen over the intro.
     */
    boolean fromLogin = false;

    public Intro() {
    }

    /**
     * popBackStack removes only the top back-stack entry, and it runs asynchronously; any
     * exception it raises is caught and ignored.
     */
    public void popAllFragments() {
        try {
            if (getSupportFragmentManager() != null)
                getSupportFragmentManager().popBackStack();
        } catch (Exception ignored) {

        }
    }

    public void onDialogDismissed() {
        popAllFragments();
    }

    public void onFragmentFinish() {
        popAllFragments();
    }

    /**
     * tag must be non-null, since equalsIgnoreCase is called on it. If a fragment with that tag
     * already exists, the fragment argument is ignored and the existing one is shown instead. When
     * isActivityActive reports false, the transaction is built but never committed.
     */
    public void showFragment(Fragment fragment, String tag) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Entry screens are not put on the back stack
        if (tag.equalsIgnoreCase("login_fragment") || tag.equalsIgnoreCase("welcome_fragment") || tag.equalsIgnoreCase("intro_fragment")) {
            // Both branches use the same enter, exit and pop animations; they differ only in the
            // addToBackStack call in the second.
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
            if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
                fragmentTransaction.replace(R.id.il_fragment_container, fragment, tag);
                if (isActivityActive()) {
                    // commitAllowingStateLoss lets the commit proceed even after the state has
                    // been saved, but the change may then be missing after a restore.
                    fragmentTransaction.commitAllowingStateLoss();
                }

            } else {
                if (isActivityActive()) {
                    fragmentTransaction.show(getSupportFragmentManager().findFragmentByTag(tag)).commitAllowingStateLoss();
                }
            }

        } else {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
            if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
                fragmentTransaction.replace(R.id.il_fragment_container, fragment, tag);
                // The tag doubles as the back-stack entry name; each such entry makes
                // onBackPressed delegate to the fragment instead of finishing.
                fragmentTransaction.addToBackStack(tag);
                if (isActivityActive()) {
                    fragmentTransaction.commitAllowingStateLoss();
                }
            } else {
                if (isActivityActive()) {
                    fragmentTransaction.show(getSupportFragmentManager().findFragmentByTag(tag)).commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Entry screens add no back-stack entries, so while only they are shown the count is zero
        // and back finishes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {

                // The fragment in the container must implement BackPressHandler, or this cast
                // throws ClassCastException; an empty container gives null and the next call
                // throws NullPointerException.
                BackPressHandler backPressHandler = (BackPressHandler) fragmentManager.findFragmentById(R.id.il_fragment_container);
                backPressHandler.handleBackPress();
            }

        } else {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_layout);
        // The extra is read only when present; otherwise fromLogin keeps its false default.
        if (getIntent().hasExtra("from_login"))
            fromLogin = getIntent().getBooleanExtra("from_login", false);
        // Permission state is queried but the result is not used
        androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Must run before the session checks below, because session is first read there.
        IntroComponent.builder().
                introModule(new IntroModule(this)).
                appComponent(App.getApp(this).appComponent)
                .build()
                .inject(this);

        Intent intent = getIntent();
        // A logged-in session takes precedence; the pending travel is checked only when the user
        // is not logged in.
        if (session.isLoggedIn()) {
            if (session.getUser() != null) {
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
                finish();
            } else
                showFragment(new IntroFragment(), "intro_fragment");

        } else if (session.getPendingTravel() != null) {
            // The dialog is not cancelable and its cancel button is hidden, so OK is the only way
            // to close it.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
            dialog.setContentView(R.layout.question_travel_dialog);
            dialog.setCancelable(false);
            TextView message_text = (TextView) dialog.findViewById(R.id.qtd_message_txt);
            FrameLayout ok_btn = (FrameLayout) dialog.findViewById(R.id.qtd_ok);
            FrameLayout cancel_btn = (FrameLayout) dialog.findViewById(R.id.qtd_cancel);
            cancel_btn.setVisibility(View.GONE);
            message_text.setText(AppUtils.getString(R.string.enterYourAccount));
            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // introShown is set after clear(), so clear() cannot undo it.
                    session.clear();
                    dialog.dismiss();
                    session.setIntroShown(true);
                    // The login_fragment tag makes the phone-number screen an entry screen, so it
                    // stays off the back stack.
                    showFragment(new PhoneNumberFragment(), "login_fragment");
                }
            });
            dialog.show();
        } else {
            session.setIntroShown(true);
            if (fromLogin) {
                showFragment(new WelcomeFragment(), "welcome_fragment");
            } else {
                showFragment(new IntroFragment(), "intro_fragment");
            }
        }
    }

    /**
     * onDestroy and onStart only defer to the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


}
