package ir.lorrilix.passenger.Controllers;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.RequestItem;

import j2.d_2;

import storage.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseController extends d_2 {

    public MainActivity mainActivity;
    public UserSession session = App.getInstance().getSessionManager();

    protected BaseController(){
        App.getInstance().getPicasso();
    }

    public UserSession getSession() {
        return App.getInstance().getSessionManager();
    }

    public MainActivity getMainActivity() {
        MainActivity activity = mainActivity;
        return activity == null ? (MainActivity)w0() : activity;
    }

    @Override
    protected void P0(Activity activity) {
        super.P0(activity);
        mainActivity = (MainActivity)activity;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    @Override
    protected View Y0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container);
        onViewCreated(view);
        return view;
    }

    protected void onViewCreated(View view) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void a1(View view) {
        super.a1(view);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onUiEvents(RequestItem requestItem) {

    }
}
