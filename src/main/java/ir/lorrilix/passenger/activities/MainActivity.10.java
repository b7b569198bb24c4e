package ir.lorrilix.passenger.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ca.LatLng2;
import com.google.android.material.navigation.NavigationView;
import com.onesignal.p2_2;
import com.waynell.videolist.widget.TextureVideoView;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.LoadingDialog;
import ir.lorrilix.passenger.dialogs.PaymentDialog;
import ir.lorrilix.passenger.dialogs.SelectionDialog;
import ir.lorrilix.passenger.models.LocationRequest2;
import ir.lorrilix.passenger.models.Receiver;
import ir.lorrilix.passenger.models.TravelOption;
import ir.lorrilix.passenger.utils.AppDialogManager;
import ir.lorrilix.passenger.utils.BaseFragment;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.LoadingPopup;
import ir.lorrilix.passenger.utils.RequestItem;
import ir.lorrilix.passenger.utils.RialTextView;
import ir.lorrilix.passenger.utils.ScreenUtils;
import ir.hi.passenger.R;
import app.di.MainActivityComponent;
import injection.modules.MainActivityModule;
import api.TravelRepository;
import na.UserSession;
import sa.AppUtils;
import sa.WaitingDialog;
import ua.EventCallback;
import ma.ResponseCallback;
import la.ActivityCallback;
import la.ConnectionCallbacks;
import la.ListenerRegistry;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends RideMapActivity implements NavigationView.c_2,
        ListenerRegistry.MapEventListener, ListenerRegistry.OnMapClickListener,
        ListenerRegistry.OnCameraIdleListener, ConnectionCallbacks,
        ActivityCallback {

    public LoadingDialog loadingDialog;


    @BindView(R.id.drawer_user_name)
    BoldTextView drawer_user_name;

    @BindView(R.id.drawer_user_phonenumber)
    BoldTextView drawer_user_phonenumber;

    public int estimatedCost;


    @BindView(R.id.app_start_loading_layout)
    FrameLayout app_start_loading_layout;
    @BindView(R.id.logo_imageview)
    AppCompatImageView logoImageView;

    private String currentScreen = "";


    public Animation fadeAnimation;

    private int initialZoomDone = 0;

    @BindView(R.id.map_controller_host)
    FrameLayout map_controller_host;

    @BindView(R.id.controllers_host)
    FrameLayout controllers_host;

    @BindView(R.id.request_travel_popup_discounted_txt)
    public RialTextView request_travel_popup_discounted_txt;

    public boolean costPaid = false;
    public String originLat = "";
    public String destinationAddress = "";
    public String lastTravelId = "";
    public String creditAmount = "0";
    private String currentTravelId = "";
    private PaymentDialog creditDialog;
    @BindView(R.id.ab_center_txt)
    BoldTextView ab_center_txt;
    @BindView(R.id.ride_for_friend_container)
    MotionLayout rideForFriendContainer;
    private String[] drawerMenuItems = {"support_item",
            "travel_list_item",
            "setting_item",
            "free_travel_item",
            "transaction_list",
            "edit_info"};
    private LoadingPopup loadingPopup;
    private BoldTextView addressTxt;

    public TextView titleTxt;

    public AppDialogManager dialogHelper;

    private List<TravelOption> addressList;

    private androidx.lifecycle.q_2<String> commandLiveData;


    @BindView(R.id.req_travel_btn)
    public LinearLayout request_travel_popup;

    @BindView(R.id.around_taxi_loading)
    ProgressBar request_travel_popup_around_taxi_loading;

    private Receiver paymentMethodHelper;
    private boolean freeTravelEnabled;
    private boolean confirmedFlag;

    public SelectionDialog cancelDialog;

    public volatile Set<Integer> activeIds = new HashSet<>();
    public volatile Set<Integer> busyDriverIds = new HashSet<>();

    private Handler handler2;
    public long lastUpdateTime = 0;
    private RelativeLayout cancelLayout;

    public TravelRepository apiClient; private WaitingDialog loadingDialog2;
    private ConstraintLayout bottomPanel2;
    @BindView(R.id.source_destination_chooser_marker_img)
    ImageView source_destination_chooser_marker_img;
    private View divider;
    UserSession userSession;

    TextureVideoView videoView;

    private MessageQueue<String> messageQueue; @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout; public int searchState = 0;
    @BindView(R.id.map_search_btn)
    AppCompatImageView map_search_btn;

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.C(Gravity.START)) mDrawerLayout.d(Gravity.START);
        else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (!TextUtils.isEmpty(userSession.getCityId()) && hasRequest("select_city_controller"))
                removeRequest("select_city_controller");
            else if (hasRequest("search_controller")) removeRequest("search_controller");
            else if (hasRequest("options_controller")) removeRequest("options_controller");
            else if (loadingDialog != null) try {
                dismissLoadingDialog();
            } catch (Exception exc) {
            }
            else if (cancelDialog != null) try {
                dismissProgressDialog();
            } catch (Exception exc) {
            }
            else if (searchState != 0) {
                if (bottomPanel2 != null || userSession.getTravelId() != null)
                    handleBackPress();
                else {
                    onMapStateChanged(searchState);
                    switch (searchState) {
                    case 1 -> {
                        ab_center_txt.setText(R.string.searching_source_actionbar_txt);
                        postClearChooseLevel(false);
                    }
                    case 2 -> {
                        if (hasRequest("options_controller")) removeRequest("options_controller");
                        if (cancelLayout != null) cancelLayout.setVisibility(View.VISIBLE);
                        request_travel_popup_discounted_txt.setVisibility(View.GONE);
                        addressList = null;
                        map_search_btn.setVisibility(View.VISIBLE);
                        ab_center_txt.setText(R.string.searching_destination_actionbar_txt);

                        request_travel_popup.setVisibility(View.GONE);
                        source_destination_chooser_marker_img.setImageResource(R.drawable.pin_destination);
                        source_destination_chooser_marker_img.setVisibility(View.VISIBLE);
                        source_destination_chooser_marker_img.setEnabled(true);
                        searchState = 1;
                        setMapPadding(0, AppUtils.dpToPx(160), 0, AppUtils.dpToPx(160));

                        if (isMapReady())
                            runWhenMapReady(new ResponseCallback() {
                                @Override
                                public void onSuccess(Object... result) {
                                    clearMarkers2();
                                    if (rideForFriendContainer != null && (App.isDebugMode)) {
                                        rideForFriendContainer.setVisibility(View.VISIBLE);
                                    }
                                    if (addressTxt != null) {
                                        addressTxt.setText(R.string.searching_destination_txt);
                                    }
                                    if (apiClient != null && getCurrentLocation() != null)
                                        apiClient.getCenterMarkerAddress(1, String.valueOf(getCurrentLocation().latitude),
                                                String.valueOf(getCurrentLocation().longitude)); }
                                @Override
                                public void onError(String error) {
                                }
                            }
                            			);
                        resetTravelState();
                        setDrawerLocked(true);
                    }
                    }
                }
            } else handleBackPress();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            for (int i = 0; i < drawerMenuItems.length; i++) {
                if (getSupportFragmentManager().getBackStackEntryAt(
                        getSupportFragmentManager().getBackStackEntryCount() - 1)
                        .getName().equals(drawerMenuItems[i]))
                    ((BaseFragment) getTopFragment()).handleBack();
            }
        } else handleBackPress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ScreenUtils.updateScreenMetrics(this, getResources().getConfiguration());
        super.onCreate(savedInstanceState); setContentView(R.layout.main_activity);
        lastUpdateTime = System.currentTimeMillis(); AppUtils.setLocale(this);

        getResources().getStringArray(R.array.choose_time_array); handler2 = new Handler();

        requestLocation();


        messageQueue = new MessageQueue<>();

        ButterKnife.bind(this);
        MainActivityComponent.builder()
                .module(new MainActivityModule(this))
                .appComponent(App.getApp(this).appComponent)
                .build()
                .injectMainActivity(this);

        logoImageView.setVisibility(View.VISIBLE);
        commandLiveData.g(this, command -> handleCommand(command));
        fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slideup);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_anim);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        setDrawerLocked(true);
        dialogHelper = new AppDialogManager(this);
        requestManager = j2.c_2.a(this, controllers_host, null).V(true);
        j2.c_2.a(this, map_controller_host, null).V(true);


        ListenerRegistry.getInstance().setActivityCallback(this);
        ListenerRegistry.getInstance().setMapCallback(this);


        // Older platforms need a wrapped drawable to tint the progress indicator
        if (Build.VERSION.SDK_INT < 21) {
            Drawable wrapDrawable = DrawableCompat.r(request_travel_popup_around_taxi_loading.getIndeterminateDrawable());
            DrawableCompat.n(wrapDrawable, ContextCompat.getColor(this, R.color.secondaryColor));
            request_travel_popup_around_taxi_loading.setIndeterminateDrawable(DrawableCompat.q(wrapDrawable));
        } else {
            request_travel_popup_around_taxi_loading.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        }
        App app = (App) App.getAppContext();

        AnimationUtils.loadAnimation(this, R.anim.shake);
        AnimationUtils.loadAnimation(this, R.anim.bottom_arrow_shake);

        setupViews();
        initMainPage();

        ListenerRegistry.getInstance().setConnectionCallback(this);

        loadingPopup = new LoadingPopup(this);
        loadingDialog2 = new WaitingDialog(this, 0).setCancelable(false);
        refreshDrawer();
        mDrawerLayout.a(new DrawerLayout.d_2() {
            @Override
            public void b(View drawerView, float slideOffset) {
            }

            @Override
            public void c(View drawerView) {
                refreshDrawer();
                drawer_user_name.setText(
                        userSession.getFirstName() + " " + userSession.getLastName());
                drawer_user_phonenumber.setText(userSession.getPhoneNumber());
            }

            @Override
            public void a(int newState) {
            }

            @Override
            public void d(View drawerView) {

            }
        });

        EventBus.getDefault().m(new RequestItem("check_app_options"));

        setupNavigation();
        apiClient.reconnectSocket();
        loadSupportData();
        apiClient.getFavoriteList();
    }

    @Override
public void onDestroy() {
        if (videoView != null)
            videoView.stop();


        stopAnimations();
        clearCallbacks();
        cancelPendingRequests();
        unregisterReceivers();
        super.onDestroy();
        ListenerRegistry.getInstance().setActivityCallback(null);
        ListenerRegistry.getInstance().setMapCallback(null);
        ListenerRegistry.getInstance().setConnectionCallback(null);
        if (apiClient != null) {
            if (apiClient.getPresenceManager() != null)
                apiClient.getPresenceManager().shutdown();
            apiClient.presenceManager = null;
            apiClient.preferences = null;
        }
        apiClient = null;

        if (EventBus.getDefault().k(this))
            EventBus.getDefault().t(this);
    }



    @Override
    public void onLocationChanged(Location location) {
        try {
            customerLat = location.getLatitude();
            customerLan = location.getLongitude();
            LatLng2 loc = new LatLng2(customerLat, customerLan);

            if (initialZoomDone == 0 && isMapReady()) {
                animateCamera(loc, 14);
                initialZoomDone = 1;
            }

            if (userSession.getTravelState() != null &&
                    !userSession.getTravelState().equalsIgnoreCase("travel_started") &&
                    !userSession.getTravelState().equalsIgnoreCase("put_off_searching")) {

                apiClient.getPresenceManager().requestTaxiLocation(new EventCallback() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onComplete(Object... res) {
                        if ((JSONObject) res[0] != null) {
                            try {
                                if (((JSONObject) res[0]).getBoolean("result")) {
                                    JSONObject driverLocation = ((JSONObject) res[0]).getJSONObject("taxi_location");
                                    EventBus.getDefault().m(new RequestItem("track_taxi", driverLocation));
                                }
                            } catch (JSONException ignored) {
                            }

                        }
                    }
                });
            }

            if (searchState == 0 && userSession != null &&
                    userSession.getTravelId() == null && isMapReady() &&
                    getCurrentLocation() != null) {

                apiClient.getAroundTaxies(new LocationRequest2.LocationRequestBuilder().setLatitude(String.valueOf(getCurrentLocation().latitude)).setLongitude(String.valueOf(getCurrentLocation().longitude)).build());
            }
        } catch (Exception ignored) {
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    public void onOSSubscriptionChanged(p2_2 observer) {
        if (observer.a().c() != null)
            pollTaxiStatus();
        else
            scheduleStatusRetry();
    }

    @Override
    public void onPause() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();

        try {
            if (videoView != null && app_start_loading_layout.getVisibility() == View.VISIBLE) {
                videoView.resume();
            }
        } catch (Exception ignored) { }

        if (!activeIds.contains(0))
            markReady(0);

        App.enableNotifications();
        App.markVisible();
        App.markResumed();

        if (dialogHelper != null) dialogHelper.showAllPendingDialogs();

        if (getTravelRepository() != null) {
            getTravelRepository().requestWallet(1);
        }
        if (!lastTravelId.equals("")) {

            loadingPopup.show();
            getTravelRepository().verifyPayment(lastTravelId);

        }

        if (userSession.isMoveCameraPending() &&
                userSession.hasLastLocation()) {
            userSession.setMoveCameraPending(false);
            if(userSession.getLastLat()!=null)
            moveCameraTo(new LatLng2(Double.parseDouble(userSession.getLastLat()), Double.parseDouble(userSession.getLastLng())));
        }

        if (userSession.isReconnectPending()) {
            userSession.setReconnectPending(false);
            getTravelRepository().getFavoriteList();
        }

        loadSupportData();

    }
    @Override
    public void onStart() {
        super.onStart(); if (!EventBus.getDefault().k(this))
            EventBus.getDefault().r(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            if (videoView != null)
                videoView.pause(); } catch (Exception ignored) { } try {
            if (apiClient != null) {
                apiClient.cancelRequest("get_Around_taxies");
                apiClient.cancelRequest("costreq");
                apiClient.cancelRequest("centermarkeraddress");  }
        } catch (Exception ignored) {
        }
    }

    class MessageQueue<T> {
        private LinkedList<T> items = new LinkedList<>();

        public void clear() {
            items.clear();
        }

        public void add(T t) {
            items.addLast(t);
        } public boolean hasItems() {
            return !items.isEmpty();
        }

        public int size() {
            return items.size();
        }

    }


}
