/*
 * Base for Conductor screens. It asks the subclass for its view through createView, then registers
 * the screen with the default EventBus so that onUiEvents receives RequestItem posts on the main
 * thread, and unregisters it when the view is destroyed. It also holds the hosting MainActivity,
 * cached at each resume, and the app-wide user session.
 */
package ir.lorrilix.passenger.Controllers;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.RequestItem;

import com.bluelinelabs.conductor.Controller;

import session.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseController extends Controller {

    public MainActivity mainActivity;
    /**
     * Read once when the controller is built, while getSession reads from App again on each call.
     */
    public UserSession session = App.getInstance().getSessionManager();

    protected BaseController(){
        App.getInstance().getPicasso();
    }

    public UserSession getSession() {
        return App.getInstance().getSessionManager();
    }

    public MainActivity getMainActivity() {
        MainActivity activity = mainActivity;
        // Uses the activity cached at resume and otherwise casts getActivity, so a host that is
        // not a MainActivity throws ClassCastException.
        return activity == null ? (MainActivity)getActivity() : activity;
    }

    @Override
    protected void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        mainActivity = (MainActivity)activity;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container);
        // Runs right after createView, so overrides must call super to get the EventBus
        // registration.
        onViewCreated(view);
        return view;
    }

    protected void onViewCreated(View view) {
        // The guard stops a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroyView(View view) {
        super.onDestroyView(view);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onUiEvents(RequestItem requestItem) {

    }
}
