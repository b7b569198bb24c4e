package ir.lorrilix.passenger.activities;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import butterknife.BindView;
import geo.LatLng2;
import geo.MapMarker;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;
import com.waynell.videolist.widget.TextureVideoView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import adapters.FavoriteAddressAdapter;
import adapters.MenuItemAdapter;
import adapters.ServiceTypeAdapter;
import api.TravelRepository;
import ir.lorrilix.passenger.Controllers.Comment.CommentController;
import ir.lorrilix.passenger.Controllers.SearchController;
import ir.lorrilix.passenger.Controllers.SelectCityController;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.CancelReasonsDialog;
import ir.lorrilix.passenger.dialogs.PaymentDialog;
import ir.lorrilix.passenger.dialogs.PayCostDialog;
import ir.lorrilix.passenger.dialogs.LoadingDialog;
import ir.lorrilix.passenger.dialogs.ReceiptDialog;
import ir.lorrilix.passenger.dialogs.SelectionDialog;
import ir.lorrilix.passenger.models.City;
import ir.lorrilix.passenger.models.OptionItem;
import ir.lorrilix.passenger.models.ServiceType;
import ir.lorrilix.passenger.models.TripRequest;
import ir.lorrilix.passenger.models.TravelOption;
import ir.lorrilix.passenger.models.FavoritePlace;
import ir.lorrilix.passenger.models.HurryState;
import ir.lorrilix.passenger.models.ValueSequence;
import ir.lorrilix.passenger.models.Receiver;
import ir.lorrilix.passenger.models.LocationRequest2;
import ir.lorrilix.passenger.utils.AppDialogManager;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.RialTextView;
import ir.lorrilix.passenger.utils.SpaceItemDecoration;
import helpers.AppUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import listeners.ActivityCallback;
import listeners.ConnectionCallbacks;
import network.ApiService;
import network.ResponseCallback;
import session.UserSession;
import common.AppSettings;
import fragments.HurryUpDialogFragment;
import ui.views.NoConnectionView;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.animation.LayoutAnimationController;
import com.google.gson.Gson;
import ir.lorrilix.passenger.models.TripDraft;
import ir.lorrilix.passenger.utils.RequestItem;
import ir.lorrilix.passenger.utils.TravelInfo;
import ir.hi.passenger.R;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.view.ViewGroup;
import android.view.Window;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;
import io.sentry.Sentry;
import ir.lorrilix.passenger.models.TaxiDataResponse;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.lorrilix.passenger.utils.AppLogger;
import java.util.Collections;
import ir.lorrilix.passenger.utils.LayoutParamsUtils;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.JsonObject;
import ir.lorrilix.passenger.models.FinalizeTravelRequest;
import ir.lorrilix.passenger.models.TravelRequest;
import events.EventCallback;
import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import androidx.core.view.GravityCompat;
import com.google.gson.JsonArray;
import com.onesignal.OneSignal;
import ir.lorrilix.passenger.Controllers.OptionsController;
import ir.lorrilix.passenger.dialogs.EDTScheduleBottomSheet;
import ir.lorrilix.passenger.dialogs.ScheduledBottomSheet;
import ir.lorrilix.passenger.models.InitResponse;
import ir.lorrilix.passenger.models.PriceDetails;
import ir.lorrilix.passenger.utils.ApkDownloadTask;
import ir.lorrilix.passenger.utils.JsonHelper;
import ir.lorrilix.passenger.utils.JsonResult;
import java.io.File;
import callbacks.ActionCallback;
import common.ConfirmDialog;
import io.socket.emitter.Emitter;
import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.Gravity;
import com.waynell.videolist.widget.ScaleType;
import com.google.android.gms.location.LocationServices;
import ir.lorrilix.passenger.models.DriverInfo;
import java.util.Iterator;
import android.content.ContentResolver;
import android.view.inputmethod.InputMethodManager;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import com.koushikdutta.ion.Ion;
import ir.lorrilix.passenger.models.RideOrder;
import ir.lorrilix.passenger.models.VehicleModel;
import ir.lorrilix.passenger.models.ServiceLocation;
import android.speech.RecognizerIntent;
import java.util.Arrays;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.animation.AnimationUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import butterknife.ButterKnife;
import com.onesignal.OSSubscriptionStateChanges;
import ir.lorrilix.passenger.utils.BaseFragment;
import ir.lorrilix.passenger.utils.ScreenUtils;
import app.di.MainActivityComponent;
import injection.modules.MainActivityModule;
import android.content.ActivityNotFoundException;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import ir.lorrilix.passenger.models.ServiceModel;
import org.greenrobot.eventbus.EventBus;
import androidx.lifecycle.MutableLiveData;
import com.bluelinelabs.conductor.Conductor;
import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.builder.AnimateGifMode;
import androidx.core.app.ActivityCompat;
/**
 * Registers itself with the listeners.EventBus hub in onCreate as the activity, map and connection
 * callback, and onDestroy clears those three again. logout also clears the map event, map click
 * and camera-idle listeners. Camera-idle notifications arrive in onCameraIdle, which refreshes the
 * address panel for the current step.
 */
public class MainActivity extends RideMapActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        listeners.EventBus.MapEventListener, listeners.EventBus.OnMapClickListener, listeners.EventBus.OnCameraIdleListener,
        ConnectionCallbacks, ActivityCallback {

    /**
     * Simple FIFO queue backed by a LinkedList.
     */
    class MessageQueue<E> {
        /**
         * The outer class reads and clears this list directly as well as through the methods
         * below. onAsyncEvents keeps at most one server state string here, so the queue works as a
         * filter against the same state arriving twice in a row rather than as a backlog of
         * messages.
         */
        private LinkedList<E> items = new LinkedList<>();

        public void clear() {
            items.clear();
        }

        public void add(E item) {
            items.addLast(item);
        }

        public boolean hasItems() {
            return !items.isEmpty();
        }

        public int size() {
            return items.size();
        }
    }

    private BoldTextView destinationText;
    private RecyclerView bottomPanel;
    private CustomButton confirmButton;
    RelativeLayout taxiLayout;
    BoldTextView addressTxt;
    private FrameLayout mapOverlayLayout;
    private BoldTextView etaLabel;
    private CustomButton actionButton;
    CustomButton secondaryButton;
    private AppUtils uiHelper;
    BoldTextView shareButton;
    private java.lang.String pendingTravelId;
    Handler handler;
    private FavoriteAddressAdapter servicesAdapter;
    public ApiService apiService;
    private Dialog discountDialog;
    public ApiService addressApiService;
    /**
     * Travel-info refresh that startTaxiPolling posts on mainHandler every 5 seconds.
     * stopTaxiPolling and cancelPendingTask remove it and set it to null, so the next start builds
     * a new runnable instead of reposting a cancelled one.
     */
    private Runnable pendingRunnable;
    public Picasso picasso;
    /**
     * Travel-state check of startCheckingTaxi, reposted on checkHandler every 4 seconds while the
     * session state is taxi_founded. cancelTaxiCheck removes it and nulls both fields, which lets
     * a later startCheckingTaxi create them again from scratch.
     */
    private Runnable taxiCheckRunnable;
    UserSession userSession;
    /**
     * Calls requestLocation. scheduleLocationRetry builds it once and posts it on retryHandler2
     * with a 7 second delay, and cancelLocationRetry removes and releases it.
     */
    private Runnable locationRetryTask;
    MenuItemAdapter menuAdapter;
    /**
     * Calls pollTaxiStatus again. scheduleStatusRetry posts it on retryHandler 3 seconds after the
     * push id upload fails, and cancelMarkerRetry releases it.
     */
    private Runnable markerRetryTask;
    public TravelRepository apiClient;
    private CommentController commentController;
    BoldTextView statusText;
    private List<TravelOption> addressList;
    FrameLayout destinationLayout;
    public TextView titleTxt;
    public NoConnectionView bannerLayout;
    public TextView destinationText2;
    public LoadingDialog loadingDialog;
    public TextView priceText;
    private HurryUpDialogFragment hurryUpDialog;
    public ReceiptDialog receiptDialog;
    public TextView etaValueTxt;
    public TextView deliveryText;
    private ValueSequence valueSequence;
    public AppDialogManager dialogHelper;
    BoldTextView ab_cancel_btn;
    BoldTextView ab_center_txt;
    BoldTextView ab_support_btn;
    BoldTextView appNameTextView;
    RadialProgressView app_start_loading;
    FrameLayout app_start_loading_layout;
    BoldTextView app_start_loading_layout_try_txt;
    public AppCompatImageView closeButton;
    TextureVideoView videoView;
    public PayCostDialog payCostDialog;
    public SelectionDialog selectionDialog;
    private MapMarker mapMarker;
    DiscreteScrollView car_type_dialog_list;
    FrameLayout controllers_host;
    private View divider;
    private PaymentDialog paymentDialog;
    BoldTextView debug;
    ListView drawerListView;
    RelativeLayout drawer_header;
    AppCompatImageView drawer_icon;
    BoldTextView drawer_user_name;
    BoldTextView drawer_user_phonenumber;
    TextView driverPhoneText;
    private AppSettings appSettings;
    BoldTextView cashLabel;
    public int estimatedCost;
    private SelectionDialog cancelDialog;
    private ConstraintLayout searchLayout;
    public java.lang.String currentTitle;
    private ServiceTypeAdapter carTypeAdapter;
    private TextView driverNameText;
    private BoldTextView remainingTimeText;
    private BoldTextView remainingTimeLabel;
    /**
     * Created in onCreate; handlers that may run earlier test it for null before clearing it.
     */
    private MessageQueue<java.lang.String> messageQueue;
    BoldTextView creditPayTxt;
    public Animation fadeAnimation;
    private ImageView driverImage;
    private Animation popupAnimation;
    ViewStub loadingBg;
    RelativeLayout loading_content;
    AppCompatImageView logoImageView;
    private ConstraintLayout confirmationPanel;
    /**
     * Main-looper handler shared by runOnMainThread and startTaxiPolling. cancelPendingTask sets
     * it to null; after that, startTaxiPolling creates a new one on its next call.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    DrawerLayout mDrawerLayout;
    PercentRelativeLayout main_page_layout;
    FrameLayout map_controller_host;
    AppCompatImageView map_search_btn;
    private LinearLayout remainingTimePanel;
    private Handler taxiCheckHandler;
    private BoldTextView nearbyCountText;
    public boolean instantSupport;
    AppCompatImageView carImage;
    private Handler locationHandler;
    private AVLoadingIndicatorView loadingIndicator;
    private boolean freeTravelEnabled;
    private Handler dialogHandler;
    private RelativeLayout textLayout;
    private boolean cancelReasonsEnabled;
    private Handler retryHandler;
    public LinearLayout request_travel_popup;
    ProgressBar request_travel_popup_around_taxi_loading;
    public LinearLayout request_travel_popup_bottom_view_container;
    public RialTextView request_travel_popup_cost_txt;
    public BoldTextView request_travel_popup_cost_unit;
    FrameLayout request_travel_popup_discount_btn;
    public RialTextView request_travel_popup_discounted_txt;
    FrameLayout request_travel_popup_more_btn;
    public BoldTextView request_travel_popup_request_btn;
    public FrameLayout request_travel_popup_scheduled_btn;
    AppCompatImageView request_travel_popup_scheduled_img;
    MotionLayout rideForFriendContainer;
    private FrameLayout sourcePanel;
    private boolean confirmedFlag;
    BoldTextView second_destination;
    ImageView source_destination_chooser_marker_img;
    private LinearLayout bottomContainer;
    View travel_req_line;
    private FrameLayout destinationPanel;
    private BoldTextView outOfAreaTxt;
    BoldTextView view_main_header_ride_for_my_friend;
    BoldTextView view_main_header_ride_for_myself;
    private RadialProgressView progressView;
    private FrameLayout etaLayout;
    private FrameLayout arrivalLayout;
    private BoldTextView etaCountdownText;
    /**
     * Readiness ids added by markReady: 0 on the first onResume, 1 after onLocationReady has
     * placed the camera, 3 after checkMessages succeeds, and the value carried by
     * add_loading_state (2 once a travel state has been handled or none was found). postCallBack
     * and the call_back_function branch drop server travel states until both 0 and 1 are present.
     */
    public volatile Set<Integer> activeIds = new HashSet<>();
    /**
     * Splash steps recorded by onLoadingStepDone: 0 when checkLoadingTimeout runs, 1 when the 10
     * second minimum ends, 2 after the loading video's first full play, and 3 when the minimum had
     * already passed. The splash closes as soon as 0 and any other step are in the set.
     */
    public volatile Set<Integer> busyDriverIds = new HashSet<>();
    private boolean favoritesLoaded = false;
    /**
     * Favourite places set by showFavoriteList. They are handed to SearchController, to the
     * favourites strip adapter in setupServiceList, and serialized with Gson for the
     * second-destination picker.
     */
    private ArrayList<FavoritePlace> favoritePlaces = null;
    /**
     * Id stored by the int overload of postCallBack and copied into TravelInfo.markerId by
     * parseTravelState; clear_choose_level puts it back to -1.
     */
    private int lastMarkerId = -1;
    private java.lang.String currentScreen = "";
    /**
     * Hurry-up value used by the discount, options and fare-finalizing paths. requestFareEstimate
     * marks it active with the chosen value, and clear_choose_level resets it. The separate
     * hurryState field is replaced from each parsed ride order and is the one added into
     * estimatedCost.
     */
    private HurryState travelOptions = new HurryState();
    /**
     * Discount on the current price, in the same unit as estimatedCost. Every shown price is
     * estimatedCost minus this value, and 0 means no discount. It is written both from UI handlers
     * and from repository callbacks.
     */
    public volatile int discountAmount = 0;
    /**
     * Number of nearby taxis in the last list from updateNearbyDrivers or showAroundTaxis.
     * clearMarkers2 resets it to 0, and validateTravelRequest refuses an unscheduled request while
     * it is 0.
     */
    public int availableServices = 0;
    /**
     * Ride-building step: 0 while choosing the origin, 1 while choosing the destination, 2 on the
     * request popup with services and price. onLocationChanged2, updateMapState and onBackPressed
     * all branch on it, and clear_choose_level returns it to 0.
     */
    public int searchState = 0;
    /**
     * Stays 0 until the camera has zoomed to the user's position once. The location handlers set
     * it to 1 after that first zoom, and resetCameraState sets it back so the next fix zooms
     * again. scheduleLocationRetry also reads it to choose between re-reading an active travel and
     * polling location.
     */
    private int initialZoomDone = 0;
    /**
     * Drawer icons, matched index for index with itemTitles and itemKeys. Entry 4 is an empty slot
     * that updateDrawerItems fills with the messages icon when the notification inbox option is
     * on.
     */
    private int[] itemIcons = {ir.hi.passenger.R.drawable.ic_credit,
            ir.hi.passenger.R.drawable.ic_transactions, ir.hi.passenger.R.drawable.ic_list,
            ir.hi.passenger.R.drawable.ic_star_gray, 0, ir.hi.passenger.R.drawable.ic_share_gray,
            ir.hi.passenger.R.drawable.ic_person, ir.hi.passenger.R.drawable.ic_support,
            ir.hi.passenger.R.drawable.ic_about, ir.hi.passenger.R.drawable.ic_logout};
    public long lastUpdateTime = 0L;
    public boolean cashAllowed = false;
    public boolean friendRideFlag = false;
    public boolean costPaid = false;
    public boolean travelRequested = false;
    public boolean isPaymentReady = false;
    public java.lang.String originLat = "";
    public java.lang.String originLng = "";
    public java.lang.String cityName = "";
    public java.lang.String destinationLng = "";
    public java.lang.String driverPhone = "";
    public java.lang.String couponCode = "";
    public java.lang.String destinationAddress2 = "";
    public java.lang.String destinationName = "";
    public java.lang.String destinationAddress = "";
    public java.lang.String serviceType = "";
    public java.lang.String destinationName2 = "";
    public java.lang.String secondDestinationName2 = "";
    public java.lang.String discountCode = "";
    public java.lang.String lastTravelId = "";
    /**
     * Either "wallet" or "cash". Request building sends it as the payment type, and the payment
     * labels compare it against "wallet" case-insensitively.
     */
    public java.lang.String paymentMethod = "wallet";
    /**
     * Travel cost as text, parsed with Integer.valueOf by the payment dialogs and labels. It
     * defaults to "0", and resetTravelState restores "0", so those parses succeed before any price
     * exists.
     */
    public java.lang.String creditAmount = "0";
    public java.lang.String travelType = "";
    public java.lang.String originDetail = "";
    private java.lang.String shareText = "";
    private java.lang.String lastMessage = "";
    private java.lang.String pendingMessage = "";
    /**
     * Back-stack entry names of drawer fragments. When one of them is on top, onBackPressed lets
     * that BaseFragment handle back itself.
     */
    private java.lang.String[] drawerMenuItems = {"support_item", "travel_list_item",
            "setting_item", "free_travel_item",
            "transaction_list", "edit_info"};
    /**
     * Drawer titles, resolved when the activity is constructed. updateDrawerItems skips the empty
     * entry at index 4 unless the inbox option has replaced it.
     */
    private java.lang.String[] itemTitles = {AppUtils.getString(ir.hi.passenger.R.string.credit),
            AppUtils.getString(ir.hi.passenger.R.string.turnover),
            AppUtils.getString(ir.hi.passenger.R.string.travelsList),
            AppUtils.getString(ir.hi.passenger.R.string.favoriteAddress),
            "",
            AppUtils.getShareTitle(),
            AppUtils.getString(ir.hi.passenger.R.string.userInformation),
            AppUtils.getString(ir.hi.passenger.R.string.support),
            AppUtils.getString(ir.hi.passenger.R.string.aboutUs),
            AppUtils.getString(ir.hi.passenger.R.string.exit)};

    private java.lang.String[] drawerActions = {"increase_credit",
            "transaction_list", "travel_list_item",
            "favorite_list", "",
            "free_travel_item",
            "edit_info", "support_item",
            "aboutus_item", "logout"};

    /**
     * Socket event names whose extra listeners logout removes, keeping only the first one
     * registered for each event.
     */
    private java.lang.String[] travelStateKeys = {"taxi_arrived", "taxi_get_offline",
            "support_canceled_travel", "taxi_put_off_travel", "taxi_not_found", "taxi_canceled_travel",
            "travel_finished", "taxi_confirmed", "travel_started", "travel_is_paid",
            "taxi_tracking_activate", "exit"};
    /**
     * Service list behind the carousel. setupCarTypeList starts it empty and then replaces it with
     * the server's list in reverse order. validateTravelRequest reads its size to tell whether
     * services have loaded.
     */
    public ArrayList<ServiceType> carTypeList = null;
    private List<OptionItem> selectedServices;
    public ServiceType currentTravel;
    private Receiver receiver;
    /**
     * Nearby-taxi markers keyed by location id, kept between updates so known taxis can be moved
     * instead of redrawn. null means no markers yet; clearMarkers2 removes them all and sets it
     * back to null.
     */
    private HashMap<java.lang.String, MapMarker> markerMap;
    private Handler statusHandler;
    /**
     * updateNearbyDrivers sets this to false while a marker image request is pending and back to
     * true when that request answers. That method wipes all markers at the start of an update only
     * when it is false.
     */
    boolean isOffline;
    /**
     * False while the ride-for-a-friend mode is chosen through setRideForFriend. In that mode
     * sendTravelRequest opens the passenger-details dialog instead of submitting, requestTravel
     * with recipient details refuses, and onTravelInfoLoaded keeps the reservation button hidden.
     */
    boolean isSignedIn;
    /**
     * Command channel to handleCommand, which runs on the main thread through the observer added
     * in onCreate. postValue lets background callbacks use it, but LiveData delivers only the
     * latest value, so two posts before delivery result in a single command.
     */
    private MutableLiveData<java.lang.String> commentEvents;
    /**
     * 0 while a taxi is being searched for and 1 after the not-found state. The try and cost
     * buttons use it to choose between opening the hurry-up dialog and re-confirming the travel.
     */
    int hurryUpState;

    /**
     * currentTravel starts as a "normal" placeholder so getType() has a value before any service
     * is loaded. isSignedIn starts true, which means the ride is for the user.
     */
    public MainActivity() {
        selectedServices = new ArrayList<>();
        currentTravel = new ServiceType("normal", "");
        receiver = new Receiver();
        markerMap = null;
        statusHandler = null;
        isOffline = true;
        isSignedIn = true;
        commentEvents = new MutableLiveData<>();
        hurryUpState = 0;
    }

    /**
     * Enters the request popup step (searchState 2) for setupCarTypeList. It resets the
     * per-request fields through showGoodTravelMessage, hides the centre pin, clears any
     * struck-through or discounted price left from an earlier request, sets payment back to wallet
     * and asks the repository for the wallet balance.
     */
    private void showSecondDestinationStep(boolean secondStep) {

        showGoodTravelMessage();

        /* 1. Sync search state */
        searchState = 2;

        /* 2. Hide map marker image */
        source_destination_chooser_marker_img.setVisibility(View.GONE);

        /* 3. Remove strike-through on cost */
        request_travel_popup_cost_txt.setPaintFlags(
                request_travel_popup_cost_txt.getPaintFlags()
                        & ~Paint.STRIKE_THRU_TEXT_FLAG
        );

        /* 4. Clear discounted price */
        request_travel_popup_discounted_txt.setText("");

        // Only sets the paymentMethod field; the payment labels are left as they are.
        setPaymentWallet(true);

        apiClient.requestWallet(2);

        /* 6. Update label */
        second_destination.setText(
                AppUtils.getString(ir.hi.passenger.R.string.secondDestination)
        );

        /* 7. Open popup */
        request_travel_popup.setVisibility(View.VISIBLE);
    }


    /**
     * Final checks before a request is sent when the pin is confirmed on step 2. The button is
     * disabled first so a second tap can't send twice, and every early exit below turns it back
     * on. Any new check must do the same, or the button stays disabled.
     */
    private void validateTravelRequest() {

        /* 1. Disable request button */
        request_travel_popup_request_btn.setEnabled(false);

        /* 2. Internet check */
        if (!App.getInstance().getNetworkHelper().isConnected()) {

            request_travel_popup_request_btn.setEnabled(true);

            showToast(
                    AppUtils.getString(ir.hi.passenger.R.string.err_internet_no_connection)
            );

            return;
        }

        /* 3. Out of area check */
        if (addressTxt != null &&
                addressTxt.getText().toString()
                        .contains(
                                AppUtils.getString(ir.hi.passenger.R.string.outOfArea)
                        )) {

            request_travel_popup_request_btn.setEnabled(true);

            showToast(
                    AppUtils.getString(ir.hi.passenger.R.string.notSelectOutOfArea)
            );

            return;
        }

        /* 4. Cost not calculated check */
        if (request_travel_popup_cost_txt
                .getText()
                .toString()
                .equals(
                        AppUtils.getString(ir.hi.passenger.R.string.calculatCost)
                )
                || estimatedCost == 0) {

            request_travel_popup_request_btn.setEnabled(true);

            showToast(
                    AppUtils.getString(ir.hi.passenger.R.string.calculatCost)
            );

            return;
        }

        /* 5. Reselect destination check */
        if (request_travel_popup_cost_txt
                .getText()
                .toString()
                .equals(
                        AppUtils.getString(ir.hi.passenger.R.string.reselectDestination)
                )) {

            request_travel_popup_request_btn.setEnabled(true);

            showToast(
                    AppUtils.getString(ir.hi.passenger.R.string.reselectDestination)
            );

            return;
        }

        /* 6. Cash allowed */
        if (cashAllowed) {

            sendTravelRequest();

            return;
        }

        /* 7. Services not loaded */
        if (carTypeList.size() == 0) {

            request_travel_popup_request_btn.setEnabled(true);

            showToast(
                    AppUtils.getString(ir.hi.passenger.R.string.loadingServices)
            );

            return;
        }

        /* 8. Services busy or unavailable */
        if (!cashAllowed && availableServices == 0) {

            request_travel_popup_request_btn.setEnabled(true);

            showToast(
                    AppUtils.getString(ir.hi.passenger.R.string.servicesbusy)
            );

            return;
        }

        /* 9. Continue flow */
        if (canSendRequest()) {
            sendTravelRequest();
        } else {

            request_travel_popup_request_btn.setEnabled(true);

            source_destination_chooser_marker_img.setEnabled(true);
        }
    }


    /**
     * Completion handler for the fused last-location request in requestLocation. On success it
     * stores the position in customerLat/customerLan and zooms there once. On the origin step
     * without a travel it also loads nearby taxis and schedules the next poll. A failed or empty
     * task only schedules the retry. Exceptions are swallowed, so a bad result leaves the fields
     * unchanged.
     */
    private void handleLastLocation(Task task) {

        if (task.isSuccessful() && task.getResult() != null) {

            try {

                Location loc = (Location) task.getResult();

                customerLat = loc.getLatitude();
                customerLan = loc.getLongitude();

                LatLng2 userLatLng =
                        new LatLng2(customerLat, customerLan);

                // Initial zoom
                if (initialZoomDone == 0 && isMapReady()) {

                    // Zoom level 14 on the first fix only; initialZoomDone stays 1 until
                    // resetCameraState.
                    animateCamera(userLatLng, 14);
                    initialZoomDone = 1;
                }

                // Show around taxis
                if (searchState == 0
                        && userSession != null
                        && userSession.getTravelId() == null) {

                    if (isMapReady()) {

                        if (getCurrentLocation() != null) {

                            apiClient.getAroundTaxies(
                                    new LocationRequest2.LocationRequestBuilder()
                                            .setLatitude(
                                                    java.lang.String.valueOf(
                                                            getCurrentLocation().latitude))
                                            .setLongitude(
                                                    java.lang.String.valueOf(
                                                            getCurrentLocation().longitude))
                                            .build());
                        }

                        // Keeps the nearby-taxi list fresh: scheduleLocationRetry posts
                        // requestLocation 7 seconds later, and requestLocation reloads taxis and
                        // reschedules itself while on the origin step.
                        scheduleLocationRetry();
                    }
                }

                // Fetch city name
                if (initialZoomDone == 0 && isMapReady()) {

                    animateCamera(userLatLng, 14);
                    initialZoomDone = 1;

                    apiClient.getCurrentCity(
                            customerLat,
                            customerLan,
                            new ResponseCallback() {

                                @Override
                                public void onSuccess(Object... result) {

                                    try {

                                        City address =
                                                (City) result[0];

                                        onAddressChosen(address);

                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onError(java.lang.String error) {
                                }
                            });
                }

            } catch (Exception e) {

            }

        } else {

            // No location yet, or the task failed: try again in 7 seconds.
            scheduleLocationRetry();
        }
    }

    /**
     * Handles commands.
     */
    private void handleCommand(java.lang.String cmd) {

        // Commands arrive from commentEvents on the main thread: show_comment_view after a
        // finished travel, show_map once checkMessages succeeds, and dismissHurryUpDialog from
        // dismissPopup. Unknown strings are ignored.
        switch (cmd) {

            case "show_comment_view":

                loadComments();

                break;

            case "show_map":

                showMap();

                break;

            case "dismissHurryUpDialog":

                try {

                    if (hurryUpDialog != null) {
                        hurryUpDialog.dismiss();
                    }

                    // Cleared even when dismiss throws, so showHurryUpDialog and
                    // requestFareEstimate stop addressing a dialog that is gone.
                    hurryUpDialog = null;

                } catch (Exception e) {
                    // Ignore
                }

                break;

            default:
                // Unknown command → ignore
                break;
        }
    }

    /**
     * Drawer icon click, ignored while the session holds a travel id. On the origin step the icon
     * is the menu: it clears the route and second destination and opens the drawer. On later steps
     * setSource has turned it into a back arrow, and it resets the flow to origin picking through
     * resetSearch.
     */
    private void onLocateClick(View view) {

        if (userSession.getTravelId() != null && !userSession.getTravelId().equals("")) {
            return;
        }

        if (searchState == 0) {

            clearMap();
            openDrawer();

        } else {

            resetSearch();
        }
    }

    private void onEditInfoClick(View view) {
        handleDrawerItem("edit_info", false);
    }

    /**
     * Scheduled button, which needs a price first. In scheduled mode (cashAllowed) it opens the
     * EDT schedule sheet through showPopup(4). Otherwise it opens the reservation date sheet with
     * the limits stored by updateTravelCost.
     */
    private void onRequestTravelClick(View view) {

        /* Cost not calculated */
        if (request_travel_popup_cost_txt.getText().toString()
                .equals(AppUtils.getString(ir.hi.passenger.R.string.calculatCost))) {

            showToast(
                    AppUtils.getString(ir.hi.passenger.R.string.calculatCost)
            );

            return;
        } else if (cashAllowed) {

            showPopup(4);
        } else {

            showPopup(0);
        }
    }


    /**
     * Shows the horizontal favourite-places strip under the destination panel. The adapter is
     * created once and later only given the new list, so setFavoritePlaces nulls servicesAdapter
     * to force a fresh one. The layout is reversed unless the app runs right-to-left.
     */
    private void setupServiceList() {

        bottomPanel.setVisibility(View.VISIBLE);

        if (bottomPanel != null) {

            /** Layout manager */
            LinearLayoutManager manager =
                    new LinearLayoutManager(
                            this,
                            LinearLayoutManager.HORIZONTAL,
                            !AppUtils.isRtl()
                    );

            /** Add decoration once */
            if (bottomPanel.getItemDecorationCount() == 0) {

                bottomPanel.addItemDecoration(
                        new SpaceItemDecoration(
                                0,
                                0,
                                AppUtils.dpToPx(5)
                        )
                );
            }

            bottomPanel.setLayoutManager(manager);

            /** Disable animations */
            if (bottomPanel.getItemAnimator() != null) {

                if (bottomPanel.getItemAnimator()
                        instanceof SimpleItemAnimator) {

                    ((SimpleItemAnimator)
                            bottomPanel.getItemAnimator())
                            .setSupportsChangeAnimations(false);
                }

                bottomPanel.getItemAnimator()
                        .setChangeDuration(0L);

                bottomPanel.setItemAnimator(null);
            }

            /** Bind adapter */
            if (servicesAdapter == null) {

                servicesAdapter =
                        new FavoriteAddressAdapter(this, favoritePlaces);

                bottomPanel.setAdapter(servicesAdapter);

                servicesAdapter.notifyDataSetChanged();
            } else {

                servicesAdapter.setFavorites(favoritePlaces);
            }
        }
    }


    /**
     * Opens place search for the current step with the user's position and favourites.
     * showController drops an existing search_controller first, so only one is stacked.
     */
    private void onSearchClick(View view) {

        SearchController searchBottomSheet =
                new SearchController(
                        this,
                        searchState,
                        customerLat,
                        customerLan,
                        favoritePlaces);

        showController(
                searchBottomSheet,
                "search_controller");
    }


    /**
     * Header cancel button: opens the cancel dialog for the current travel, except once the travel
     * has started.
     */
    private void onTrackClick(View view) {
        if (userSession.getTravelId() != null) {
            if (!userSession.getTravelStatus().equalsIgnoreCase("travel_started")) {

                showSnackMessage(userSession.getTravelId());
            }
        }
    }

    /**
     * Shares alertText, the share link taken from the ride order in parseTravelState, as plain
     * text through the system chooser.
     */
    private void onShareClick(View view) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.getShareSubject());
        shareIntent.putExtra(Intent.EXTRA_TEXT, alertText);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, getString(ir.hi.passenger.R.string.share_dialog_title)));
    }


    /**
     * Registers the chosen city with the server, then saves it locally through applyAddressResult
     * and reloads support data. isOrigin decides whether the camera moves to the city centre.
     * Server errors are ignored and leave the session city unchanged.
     */
    private void loadPlaceAndApply(
            java.lang.String cityId,
            java.lang.String cityName,
            double lat,
            double lon,
            boolean isOrigin) {

        if (getTravelRepository() == null) {
            return;
        }

        getTravelRepository().setSelectedCity(
                new City(cityId),
                new ResponseCallback() {

                    @Override
                    public void onSuccess(Object... result) {

                        // The centroid list is built as [longitude, latitude], the order
                        // applyAddressResult reads back: index 1 as latitude and index 0 as
                        // longitude.
                        ArrayList<Double> coords = new ArrayList<>();
                        coords.add(Double.valueOf(lon));
                        coords.add(Double.valueOf(lat));

                        City city =
                                new City(
                                        cityId,
                                        cityName,
                                        coords);

                        applyAddressResult(
                                city,
                                isOrigin);

                        loadSupportData();
                    }

                    @Override
                    public void onError(java.lang.String error) {
                    }
                });
    }


    /**
     * Sends the request only when a price is shown; while the placeholder is still visible it
     * repeats the placeholder text as a toast.
     */
    private void onConfirmClick(View view) {

        if (request_travel_popup_cost_txt
                .getText()
                .toString()
                .equals(
                        AppUtils.getString(
                                ir.hi.passenger.R.string.calculatCost))) {

            showToast(
                    AppUtils.getString(
                            ir.hi.passenger.R.string.calculatCost));

        } else {

            sendTravelRequest();
        }
    }


    /**
     * Runs for every service change through onRideUpdate. It sets the request button label by
     * service category, then clears the shown price and asks for a new estimate for the route,
     * options and schedule. An unknown category only gets a toast, but the estimate is still
     * requested when the carousel has its adapter.
     */
    private void updateRequestButton(ServiceType type) {

        switch (type.getType()) {

            case "normal":

                if (car_type_dialog_list.getAdapter() != null
                        && carTypeAdapter != null) {

                    getCarTypeAdapter().onSelectionToggled(false);

                    if (cashAllowed) {

                        // In scheduled mode the label appends the reservation text kept in
                        // destinationAddress2.
                        request_travel_popup_request_btn.setText(
                                AppUtils.getString(ir.hi.passenger.R.string.acceptReserve)
                                        + " (" + destinationAddress2 + ")");

                    } else {

                        request_travel_popup_request_btn.setText(
                                AppUtils.getRequestButtonText(isSignedIn));
                    }
                }

                break;

            case "delivery":

                if (car_type_dialog_list.getAdapter() != null
                        && carTypeAdapter != null) {

                    getCarTypeAdapter().onSelectionToggled(false);

                    request_travel_popup_request_btn.setText(
                            AppUtils.getString(ir.hi.passenger.R.string.enterDetails));
                }

                break;

            default:

                showToast(
                        AppUtils.getString(ir.hi.passenger.R.string.serviceNotSupport));

                break;
        }

        if (car_type_dialog_list.getAdapter() != null
                && carTypeAdapter != null) {

            // Zeroes estimatedCost and shows the placeholder, so no request can go out with the
            // previous service's price.
            resetCostState();

            if (apiClient != null) {

                // The new price is not read from this callback. On success it only reloads nearby
                // taxis of the selected service around the origin.
                apiClient.requestTravelCost(
                        currentTravel.hasReservation(),
                        0,
                        false,
                        discountCode,
                        discountAmount,
                        new TripRequest.TripRequestBuilder()
                                .withSourceLat(requestParams.get("source_lat"))
                                .withSourceLan(requestParams.get("source_lan"))
                                .withDestinationLat(requestParams.get("destination_lat"))
                                .withDestinationLan(requestParams.get("destination_lan"))
                                .withSecondDestinationLat(secondDestinationLat)
                                .withSecondDestinationLan(secondDestinationLan)
                                .withOptions(selectedServices)
                                .withScheduled(cashAllowed)
                                .withServiceType(currentTravel.getType())
                                .withServiceTypeId(serviceType)
                                .build(),
                        new ResponseCallback() {

                            @Override
                            public void onSuccess(Object... result) {
                                refreshAddressFromCenter();
                            }

                            // estimatedCost stays 0 from resetCostState, so validateTravelRequest
                            // keeps refusing until a price arrives.
                            @Override
                            public void onError(java.lang.String error) {

                                request_travel_popup_cost_txt.setTextSize(16f);
                                request_travel_popup_cost_txt.setText(
                                        AppUtils.getString(ir.hi.passenger.R.string.selectAgain));

                                request_travel_popup_cost_unit.setVisibility(View.GONE);

                                request_travel_popup_cost_txt.setPaintFlags(
                                        request_travel_popup_cost_txt.getPaintFlags()
                                                & ~Paint.STRIKE_THRU_TEXT_FLAG);

                                request_travel_popup_discounted_txt.setText("...");
                                request_travel_popup_discounted_txt.setVisibility(View.GONE);

                                showToast(AppUtils.getString(ir.hi.passenger.R.string.err_server));
                            }
                        });
            }
        }
    }

    /**
     * Shown by checkLoadingTimeout when a logged-in user has no saved city.
     */
    private void openSelectCity() {
        SelectCityController controller = new SelectCityController(this);
        showController(controller, "select_city_controller");
    }

    /**
     * Options open only once a price has been calculated.
     */
    private void onScheduleClick(View view) {
        if (request_travel_popup_cost_txt.getText().toString().equals(AppUtils.getString(ir.hi.passenger.R.string.calculatCost))) {
            showToast(AppUtils.getString(ir.hi.passenger.R.string.calculatCost));
            return;
        }
        showOptions();
    }
    private TextView carModelText;
    private BoldTextView paymentTypeText;
    private BoldTextView payButton;
    public AppCompatImageView instantSupportIcon;
    BoldTextView arrivalTimeText;
    private BoldTextView shareTravelButton;

    /**
     * Whether the driver call goes through the server, taken from the ride order.
     * prepareSecureCall clears it while a call request is pending, so a second tap in that window
     * dials directly; finishSecureCall restores it from secureCall.
     */
    private boolean sendCallEnabled = false;
    private BoldTextView callButton;
    private BoldTextView moreButton;
    private RadialProgressView nearbyProgress;
    MenuItemAdapter adapter;
    private FrameLayout myLocationButton;

    /**
     * Action keys of the drawer rows, matched index for index with itemTitles and itemIcons;
     * handleDrawerItem receives them. Index 4 becomes "message_box" when the inbox option is on.
     */
    private String[] itemKeys = new String[]{
            "increase_credit",
            "transaction_list",
            "travel_list_item",
            "favorite_list",
            "",
            "free_travel_item",
            "edit_info",
            "support_item",
            "aboutus_item",
            "logout"
    };

    private LinearLayout bottomLayout;
    private Handler handler2;
    private AppCompatImageView bannerImage;
    private BoldTextView taxiFindBigText;
    private CustomButton taxiFindCancelButton;
    private RelativeLayout cancelLayout;
    /**
     * Taxi-finding panel; non-null means it is attached to main_page_layout. Many handlers test it
     * to tell whether that panel is showing, and dismissPopup, clearTravelViews and setFindingTaxi
     * remove it and set it to null.
     */
    private ConstraintLayout bottomPanel2;
    /**
     * Splash minimum-time timer. checkLoadingTimeout creates it only when null, and
     * onLoadingStepDone and clear_choose_level release it.
     */
    private Handler loadingHandler;

    /**
     * Builds the taxi-finding panel and adds it full-size to main_page_layout, hiding the request
     * popup and drawer icon, then calls cb synchronously. Its big text, cancel button and banner
     * image are also stored in statusText, secondaryButton and carImage, which showSearchState
     * uses. Callers check bottomPanel2 first, since a second call would add a second panel.
     */
    private void setupTaxiFindLayout(ResponseCallback cb) {
        // A new search starts, so the try button goes back to opening the hurry-up dialog.
        hurryUpState = 0;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bottomPanel2 = (ConstraintLayout) inflater.inflate(R.layout.taxi_find_layout, null);
        remainingTimeText = bottomPanel2.findViewById(R.id.taxi_find_cost_text);
        remainingTimePanel = bottomPanel2.findViewById(R.id.costContainer);
        loadingIndicator = bottomPanel2.findViewById(R.id.taxi_find_search_loading);
        bannerImage = bottomPanel2.findViewById(R.id.taxi_find_lay_banner_image);
        taxiFindBigText = bottomPanel2.findViewById(R.id.taxi_find_big_text);
        taxiFindCancelButton = bottomPanel2.findViewById(R.id.taxi_find_lay_cancel_btn_lay);
        actionButton = bottomPanel2.findViewById(R.id.taxi_find_lay_try_btn_lay);
        statusText = taxiFindBigText;
        secondaryButton = taxiFindCancelButton;
        carImage = bannerImage;
        remainingTimePanel.setOnClickListener(view -> onCostContainerClick(view));
        actionButton.setOnClickListener(view -> onTryAgainClick(view));
        taxiFindCancelButton.setOnClickListener(view -> onCancelSearchClick(view));
        RelativeLayout.LayoutParams lay_param_main = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        bottomPanel2.setLayoutParams(lay_param_main);

        if (request_travel_popup != null)
            request_travel_popup.setVisibility(View.GONE);
        if (drawer_icon != null)
            drawer_icon.setVisibility(View.GONE);
        main_page_layout.addView(bottomPanel2);
        cb.onSuccess();
    }

    /**
     * Request button: passes the current location to onLocationChanged2, which confirms the
     * origin, the destination or the request depending on searchState. Without a location, or if
     * that throws, it tells the user the map is still loading.
     */
    private void onRequestClick(View view) {
        try {
            if (getCurrentLocation() != null)
                onLocationChanged2(getCurrentLocation().latitude, getCurrentLocation().longitude);
            else
                showToast(AppUtils.getString(R.string.waitingLoadMap));
        } catch (Exception e) {
            showToast(AppUtils.getString(R.string.waitingLoadMap));
        }
    }

    /**
     * Fills the drawer list, binds it to adapter, and gives the drawer icon and header their click
     * handlers.
     */
    private void setupDrawer() {
        updateDrawerItems();
        drawerListView.setBackgroundColor(Color.WHITE);
        drawerListView.setAdapter(adapter);
        drawerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        drawerListView.setVerticalScrollBarEnabled(false);
        drawer_icon.setOnClickListener(view -> onLocateClick(view));
        drawer_header.setOnClickListener(view -> onEditInfoClick(view));
    }

    /**
     * Builds the in-travel panel with driver, car, price, payment, call and share views, and
     * inserts it at child index 2 of main_page_layout. removeSecondaryView detaches it and nulls
     * searchLayout, and updateTravelInfo rebuilds it through prepareRideView whenever searchLayout
     * is null.
     */
    private void setupTravelPopup(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        searchLayout = (ConstraintLayout) inflater.inflate(R.layout.travel_popup_top_layout, null);
        payButton = searchLayout.findViewById(R.id.bottom_travel_popup_pay_btn);
        paymentTypeText = searchLayout.findViewById(R.id.bottom_travel_popup_payment_type);
        etaValueTxt = searchLayout.findViewById(R.id.bottom_travel_popup_car_code_txt);
        divider = searchLayout.findViewById(R.id.bottom_travel_popup_car_base_line_pelak);
        deliveryText = searchLayout.findViewById(R.id.bottom_travel_popup_car_base_bike);
        destinationText2 = searchLayout.findViewById(R.id.bottom_travel_popup_car_base_txt);
        arrivalTimeText = searchLayout.findViewById(R.id.arriveTimeTxt);
        arrivalLayout = searchLayout.findViewById(R.id.arriveTimeContainer);
        callButton = searchLayout.findViewById(R.id.bottom_travel_popup_call_btn);// call btn
        moreButton = searchLayout.findViewById(R.id.bottom_travel_popup_more_btn);
        mapOverlayLayout = searchLayout.findViewById(R.id.bottom_travel_popup_my_location_btn);
        moreButton = searchLayout.findViewById(R.id.bottom_travel_popup_more_btn);
        titleTxt = searchLayout.findViewById(R.id.bottom_travel_popup_discount_code_btn);
        instantSupportIcon = searchLayout.findViewById(R.id.bottom_travel_popup_close_btn);

        shareTravelButton = searchLayout.findViewById(R.id.share_travel_btn);//share my travel button

        shareTravelButton.setOnClickListener(view -> onShareClick(view));
        titleTxt.setOnClickListener(view -> onDiscountCodeClick(view));

        instantSupportIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a travel in the taxi_confirmed state this button opens the cancel dialog;
                // in any other travel state it opens the SOS dialog. Without a travel it does
                // nothing.
                if (userSession.getTravelId() != null && !userSession.getTravelId().equals("")) {
                    if (userSession.getTravelStatus().equals("taxi_confirmed")) {
                        if (userSession.getTravelId() != null) {
                            if (!userSession.getTravelStatus().equalsIgnoreCase("travel_started"))
                                showSnackMessage(userSession.getTravelId());
                        }
                    } else {
                        if (dialogHelper != null)
                            dialogHelper.showSosDialog();
                    }
                }
            }
        });


        payButton.setOnClickListener(view -> onPayClick(view));
        paymentTypeText.setOnClickListener(view -> onChangePaymentClicked(view));

        // The payment labels start from the current paymentMethod.
        if (paymentMethod.equalsIgnoreCase("wallet"))
            setPaymentType(true);
        else
            setPaymentType(false);


        mapOverlayLayout.setOnClickListener(view -> onTravelMyLocationClick(view));

        moreButton.setOnClickListener(view -> onTravelMoreClick(view));
        driverImage = searchLayout.findViewById(R.id.bottom_travel_popup_driver_img); // driver image
        priceText = searchLayout.findViewById(R.id.bottom_travel_popup_cost_txt); //price text view of bottom Travel pop up
        priceText.setSelected(true);

        driverNameText = searchLayout.findViewById(R.id.bottom_travel_popup_driver_name); // driver name
        carModelText = searchLayout.findViewById(R.id.bottom_travel_popup_driver_car_model);//taxi model text view

        ConstraintLayout.LayoutParams lay_param_main = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT);

        searchLayout.setLayoutParams(lay_param_main);

        // Children of the panel enter with the slide-up animation loaded into fadeAnimation in
        // onCreate.
        LayoutAnimationController controller = new LayoutAnimationController(fadeAnimation);
        searchLayout.setLayoutAnimation(controller);

        drawer_icon.setVisibility(View.GONE);
        main_page_layout.addView(searchLayout, 2);
    }

    private void onMarkerClick(View view) {
        try {
            if (getCurrentLocation() != null)
                onLocationChanged2(getCurrentLocation().latitude, getCurrentLocation().longitude);
            else
                showToast(AppUtils.getString(R.string.waitingLoadMap));
        } catch (Exception e) {
            showToast(AppUtils.getString(R.string.waitingLoadMap));
        }
    }

    /**
     * Rebuilds the drawer rows from itemTitles, itemKeys and itemIcons, skipping entries whose
     * title is empty. With the inbox option on, slot 4 becomes the messages row, with a red icon
     * when App.isPlaybackReady is set. Row 0 also shows the credit and an increase-credit text,
     * and the last row (logout) gets the error colour. Example: with the option off, the 10
     * entries give 9 rows.
     */
    private void updateDrawerItems() {
        if (freeTravelEnabled) {
            itemTitles[4] = AppUtils.getString(R.string.messages);
            itemKeys[4] = "message_box";
            itemIcons[4] = App.isPlaybackReady ? R.drawable.ic_messages_red : R.drawable.ic_message;
        }
        ArrayList<TripDraft> items = new ArrayList<>();

        for (int i = 0; i < itemTitles.length; i++) {
            if (!TextUtils.isEmpty(itemTitles[i])) {
                TripDraft item;
                if (i == 0) {
                    item = new TripDraft(itemTitles[i], itemKeys[i], itemIcons[i]);
                    // The session credit followed by a fixed text suffix.
                    item.setLabel(userSession.getCredit() + " تومان");
                    item.setUnit(AppUtils.getString(R.string.increaseCredit));
                    item.setMinimum(Color.parseColor("#19f5a623"));
                } else
                    item = new TripDraft(itemTitles[i], itemKeys[i], itemIcons[i]);
                if (i == itemTitles.length - 1)
                    item.setMaximum(getResources().getColor(R.color.error));
                items.add(item);
            }

        }
        adapter.setAddresses(items);
    }

    /**
     * Opens place search from the origin label. Unlike onSearchClick, it pushes without first
     * removing an existing search_controller.
     */
    private void openSearch(View view) {
        sendRequest(new SearchController(this, searchState, customerLat, customerLan, favoritePlaces), "search_controller");
    }

    private void onMyLocationPopupClick(View view) {
        centerOnMyLocation();
    }

    private void showLoadingScreen() {
        app_start_loading.setVisibility(View.VISIBLE);
        app_start_loading_layout_try_txt.setText(AppUtils.getString(R.string.progress_dialog_content));
        removeBannerLayout();
    }

    /**
     * Keeps the splash up for at least 10 seconds after onCreate (lastUpdateTime). It records step
     * 0, then either schedules step 1 for the rest of the 10 seconds or records step 3 at once if
     * they have passed. Example: called 4 s after start, step 1 is posted 6 s later, though the
     * splash closes sooner if the video has already recorded step 2. It also opens the city picker
     * for a logged-in user without a city.
     */
    private void checkLoadingTimeout() {
        onLoadingStepDone(0);
        try {
            long now = System.currentTimeMillis();
            long dev = now - lastUpdateTime;
            if (dev < 10 * 1000) {
                // Only one timer at a time; loadingHandler is set back to null when the splash
                // closes.
                if (loadingHandler == null) {
                    loadingHandler = new Handler(Looper.getMainLooper());
                    loadingHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onLoadingStepDone(1);
                        }
                    }, Math.abs(10 * 1000 - dev));
                }
            } else {
                onLoadingStepDone(3);
            }
        } catch (Exception ignored) {

        }

        //-------Check City ---------------
        if (TextUtils.isEmpty(userSession.getCityId()) && userSession.isLoggedIn()) {
            openSelectCity();
        }
        //-------Check City ---------------
    }

    private void showLoadingText() {
        app_start_loading.setVisibility(View.VISIBLE);
        app_start_loading_layout_try_txt.setText(AppUtils.getString(R.string.progress_dialog_content));
    }

    /**
     * Shows the loading text through handler2 and removes the no-connection banner at once.
     */
    private void postLoadingText() {
        handler2.post(() -> showLoadingText());
        removeBannerLayout();
    }

    /**
     * confirmedFlag is the reservation option from App.getTaxiData(), set on check_app_options.
     */
    private void updateScheduledButton() {
        if (confirmedFlag) {
            request_travel_popup_scheduled_btn.setVisibility(View.VISIBLE);
        } else {
            request_travel_popup_scheduled_btn.setVisibility(View.GONE);
        }
    }

    /**
     * hasepet true also puts the no-internet text on the splash before the no-connection view is
     * shown.
     */
    private void showConnectionError(boolean hasepet) {
        if (hasepet)
            app_start_loading_layout_try_txt.setText(AppUtils.getString(R.string.err_internet_no_connection));
        app_start_loading.setVisibility(View.GONE);
        showNoConnectionView();
    }

    /**
     * Wires the header and the request popup. Both the request button and the centre pin confirm
     * the current map position through onLocationChanged2. Choosing ride for a friend or for
     * yourself flips isSignedIn. The second-destination button either opens the favourites picker
     * (request code 5) or, when a second destination is set, re-prices without it (flag 6).
     */
    private void setupListeners() {
        view_main_header_ride_for_my_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRideForFriend(true);
            }
        });
        view_main_header_ride_for_myself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRideForFriend(false);
            }
        });

        request_travel_popup_scheduled_btn.setOnClickListener(view -> onRequestTravelClick(view));
        map_search_btn.setOnClickListener(view -> onSearchClick(view));
        ab_cancel_btn.setOnClickListener(view -> onTrackClick(view));
        ab_support_btn.setOnClickListener(view -> onSupportClick(view));
        request_travel_popup_discount_btn.setOnClickListener(view -> onDiscountClick(view));
        request_travel_popup_more_btn.setOnClickListener(view -> onMoreClick(view));

        second_destination.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No second destination yet: open the picker with the first destination and the
                // favourites. Its answer is handled in onActivityResult by result code 5 or 6.
                if (TextUtils.isEmpty(secondDestinationName)) {
                    Intent favoriteIntent = new Intent();
                    favoriteIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    favoriteIntent.putExtra("type", 2);
                    favoriteIntent.putExtra("destination_lat", Double.parseDouble(requestParams.get("destination_lat")));
                    favoriteIntent.putExtra("destination_lan", Double.parseDouble(requestParams.get("destination_lan")));
                    Gson gson = new Gson();
                    gson.toJson(favoritePlaces);
                    favoriteIntent.putExtra("fave_list", gson.toJson(favoritePlaces).toString());
                    favoriteIntent.setClass(MainActivity.this, FavoriteLocationViewerActivity.class);
                    startActivityForResult(favoriteIntent, 5);
                } else {
                    sendTravelRequest(6, true);
                }
            }
        });


        createLocationRequest();

        source_destination_chooser_marker_img.setVisibility(View.VISIBLE);
        request_travel_popup_request_btn.setOnClickListener(view -> onRequestClick(view));
        source_destination_chooser_marker_img.setOnClickListener(view -> onMarkerClick(view));
    }

    private void hideLoadingWithError(boolean hasEpet) {
        if (hasEpet)
            app_start_loading_layout_try_txt.setText(AppUtils.getString(R.string.err_internet_no_connection));
        app_start_loading.setVisibility(View.GONE);
        showNoConnectionView();
    }

    /**
     * Builds the address panel (origin and destination labels, confirm button, nearby-taxi count,
     * favourites strip) the first time; later calls only set its visibility. It is hidden while
     * the session has a travel id. cb.onSuccess runs on every path, including when building
     * throws, so callers always continue.
     */
    private void setupChooseAddressPopup(ResponseCallback cb) {
        if (cancelLayout == null) {
            try {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                cancelLayout = (RelativeLayout) inflater.inflate(R.layout.choose_address_popup_layout, null);
                myLocationButton = cancelLayout.findViewById(R.id.address_popups_my_location_btn);
                bottomLayout = cancelLayout.findViewById(R.id.choose_address_popup_address_container);
                destinationPanel = cancelLayout.findViewById(R.id.destination_popup);
                sourcePanel = cancelLayout.findViewById(R.id.source_popup);
                outOfAreaTxt = cancelLayout.findViewById(R.id.mf_source_address);
                outOfAreaTxt.setSelected(true);
                confirmButton = cancelLayout.findViewById(R.id.chooseLocationButton);
                destinationText = cancelLayout.findViewById(R.id.mf_destination_address);
                destinationText.setSelected(true);
                destinationLayout = cancelLayout.findViewById(R.id.parentTaxiCountFrameLayout);
                nearbyCountText = cancelLayout.findViewById(R.id.taxiCountTextView);
                nearbyProgress = cancelLayout.findViewById(R.id.taxiCountProgressBar);
                bottomPanel = cancelLayout.findViewById(R.id.favRecyclerView);

                // On the destination step the nearby-taxi count is hidden.
                if (searchState == 1)
                    destinationLayout.setVisibility(View.GONE);

                outOfAreaTxt.setOnClickListener(view -> openSearch(view));
                destinationText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendRequest(new SearchController(MainActivity.this, searchState, customerLat, customerLan, favoritePlaces), "search_controller");
                    }
                });
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getCurrentLocation() != null)
                            onLocationChanged2(getCurrentLocation().latitude, getCurrentLocation().longitude);
                    }
                });
                myLocationButton.setOnClickListener(view -> onMyLocationPopupClick(view));

                RelativeLayout.LayoutParams lay_param_main = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lay_param_main.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                if (cancelLayout != null)
                    cancelLayout.setLayoutParams(lay_param_main);

                // On the request step the address container is hidden and the request popup takes
                // its place.
                if (searchState == 2)
                    bottomLayout.setVisibility(View.GONE);

                main_page_layout.addView(cancelLayout, 2);

                if (userSession.getTravelId() != null) // hide address panels when we have a travel
                    cancelLayout.setVisibility(View.GONE);
                else
                    cancelLayout.setVisibility(View.VISIBLE);
                cb.onSuccess();
            } catch (Exception e) {
                cb.onSuccess();
            }
        } else {
            if (userSession.getTravelId() != null) // hide address panels when we have a travel
                cancelLayout.setVisibility(View.GONE);
            else
                cancelLayout.setVisibility(View.VISIBLE);
            cb.onSuccess();
        }
    }

    private void postConnectionError(boolean hasEpet) {
        handler2.post(() -> hideLoadingWithError(hasEpet));
    }

    /**
     * Clears the nearby markers and reloads taxis of the selected service around the origin stored
     * in requestParams.
     */
    private void refreshAddressFromCenter() {
        clearMarkers2();
        if (apiClient != null && isMapReady() && getCurrentLocation() != null) {
            apiClient.getAroundTaxisByService(requestParams.get("source_lat"), requestParams.get("source_lan"), currentTravel);
        }
    }

    private void onDriverPhoneClick(TravelInfo info, View view) {
        if (userSession.getTravelId() != null) {
            if (!userSession.getTravelStatus().equalsIgnoreCase("travel_started"))
                showSnackMessage(info.travelId);
        }
    }

    /**
     * Calls the driver. A number that starts with 98 and has at least 10 characters gets a leading
     * '+', so a 12-digit value 98… becomes +98…; other numbers are used as given. When online with
     * secure call allowed, the server is asked to connect the call, and the normalised number is
     * dialled only if that fails. Otherwise it dials at once. Every path posts
     * dismiss_wait_loading.
     */
    private void onSecureCallClick(TravelInfo info, View view) {

        String phone = null;
        if (info.phoneNumber.startsWith("98") && info.phoneNumber.length() >= 10)
            phone = "+" + info.phoneNumber;
        else
            phone = info.phoneNumber;
        if (App.getInstance().getNetworkHelper().isConnected() && sendCallEnabled) {
            if (getTravelRepository() != null) {
                // Blocks another secure-call request until this one answers.
                prepareSecureCall();
                String finalPhone = phone;
                getTravelRepository().requestSecureCall(userSession.getTravelId(), phone, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object... data) {
                        showToast(AppUtils.getString(R.string.waitingForCall));
                        EventBus.getDefault().post(new RequestItem("dismiss_wait_loading"));
                        finishSecureCall();
                    }

                    @Override
                    public void onError(String error) {
                        dialPhone(finalPhone);
                        EventBus.getDefault().post(new RequestItem("dismiss_wait_loading"));
                        finishSecureCall();
                    }
                });
            }
        } else {
            dialPhone(phone);
            EventBus.getDefault().post(new RequestItem("dismiss_wait_loading"));
        }
    }
    /**
     * Pay dialog shown from onPayClick. updateTravelInfo refreshes its figures while it is open,
     * and clear_choose_level closes it.
     */
    public PayCostDialog cancelDialog2;
    private CancelReasonsDialog cancelReasonsDialog;

    private PaymentDialog creditDialog;
    private java.lang.String driverFullName = "";
    UserSession session;
    private ValueSequence coupon;
    /**
     * Dialog for presence-manager calls. Callbacks close it by posting dismiss_loading with it,
     * which onUiEvents handles on the main thread.
     */
    private common.LoadingDialog loadingDialog2;

    /**
     * Shows the rating screen after a finished travel. It removes the travel panels and other
     * dialogs, builds driver data from the fields parseDriverInfo filled, and pushes a
     * CommentController tagged comment-view or reuses the existing one. driverFullName must hold
     * at least two whitespace-separated words; otherwise the split throws and the swallowed
     * exception skips the screen. Nothing is shown while creditAmount is empty.
     */
    private void loadComments() {
        try {
            clearTravelViews();
            removeSecondaryView();
            EventBus.getDefault().post(new RequestItem("dismiss_all_dialogs"));
            EventBus.getDefault().post(new RequestItem("removeTaxiTrackMarker"));
            TaxiDataResponse response = new TaxiDataResponse();
            response.getTaxiData().update(driverPhone, couponCode, driverFullName.split("\\s+")[0], driverFullName.split("\\s+")[1]);
            if(requestManager != null && !creditAmount.equalsIgnoreCase("")) {
                synchronized (this) {
                    if(requestManager.getControllerWithTag("comment-view") == null) {
                        commentController = new CommentController(response);
                        requestManager.pushController(RouterTransaction.with(commentController).pushChangeHandler(new FadeChangeHandler()).popChangeHandler(new FadeChangeHandler()).tag("comment-view"));
                    }
                    else {
                        commentController = (CommentController) requestManager.getControllerWithTag("comment-view");
                        commentController.showDriverInfo(response);
                    }
                }
            }
        } catch (Exception e) {

        }

    }


    /**
     * Enters the request step, sets up the service carousel around a fresh empty list, then loads
     * the services offered at the origin. The server list is reversed and refreshCarTypes selects
     * its last item, so the first service the server returned ends up selected. Example: [A, B, C]
     * becomes [C, B, A] and index 2 (A) is chosen.
     */
    private void setupCarTypeList() {
        showSecondDestinationStep(true);
        carTypeList = new ArrayList<>();
        LinearLayoutManager mmLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        carTypeAdapter = new ServiceTypeAdapter(this, carTypeList, this, getResources().getDisplayMetrics().density, picasso);
        car_type_dialog_list.setAdapter(carTypeAdapter);
        carTypeAdapter.notifyDataSetChanged();
        car_type_dialog_list.setItemTransitionTimeMillis(300);
        car_type_dialog_list.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.7f).build());
        car_type_dialog_list.setOrientation(DSVOrientation.HORIZONTAL);
        car_type_dialog_list.setSlideOnFling(true);
        car_type_dialog_list.setSlideOnFlingThreshold(5000);
        // When scrolling settles on a different position while online, it vibrates for 20 ms,
        // records the previous and new index on the adapter, and applies the new service through
        // onRideUpdate. Offline it only shows a toast and keeps the previous service.
        car_type_dialog_list.addScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>(){

            @Override
            public void onScrollEnd(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                if (ir.lorrilix.passenger.utils.AppUtils.isNetworkConnected(MainActivity.this)) {
                    if (carTypeAdapter.selection.selectedIndex != adapterPosition) {
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        // VibrationEffect exists from API 26; older devices use the duration-only
                        // call.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE));
                        else
                            vibrator.vibrate(20);
                        carTypeAdapter.selection.previousIndex = carTypeAdapter.selection.selectedIndex;
                        carTypeAdapter.selection.selectedIndex = adapterPosition;
                        onRideUpdate(carTypeList.get(adapterPosition));
                        scrollToCarType(adapterPosition);
                    }
                }else
                    showToast(AppUtils.getString(R.string.not_connected_toast_txt));
            }

            @Override
            public void onScroll(float offset, int adapterPositionCurrent, int adapterPositionNew, RecyclerView.ViewHolder current, RecyclerView.ViewHolder next) {

            }

            @Override
            public void onScrollStart(RecyclerView.ViewHolder viewHolder, int adapterPosition) {

            }

        });
        apiClient.getServiceTypes(requestParams.get("source_lat"), requestParams.get("source_lan"), new ResponseCallback() {
            @Override
            public void onSuccess(Object... results) {
                if (results[0] != null) {
                    carTypeList = (ArrayList<ServiceType>) results[0];
                    Collections.reverse(carTypeList);
                    refreshCarTypes();
                }
            }

            // Without services the request step can't go on, so back returns to destination
            // picking.
            @Override
            public void onError(java.lang.String error) {
                showToast(AppUtils.getString(R.string.default_error_message));
                onBackPressed();
            }
        });
    }

    /**
     * Shows a new discount dialog, closing any earlier one. An empty code, or the code already
     * applied, is refused locally with a message. Otherwise the code is checked against the server
     * with the route and the cost minus the hurry value. Example: estimatedCost 50000 with hurry
     * 5000 sends "45000". onDiscountChecked and applyDiscount close the dialog.
     */
    private void showDiscountDialog() {
        if (discountDialog != null) {
            discountDialog.dismiss();
            discountDialog = null;
        }
        discountDialog = new Dialog(this);
        discountDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        discountDialog.setContentView(R.layout.discount_dialog);
        Window window = discountDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CustomeEditText discountInput = (CustomeEditText) discountDialog.findViewById(R.id.discountEditText);
        BoldTextView btnOk = (BoldTextView) discountDialog.findViewById(R.id.checkDiscountCode);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (discountInput.getText().toString().trim().equals(""))
                    changeLanguage(AppUtils.getString(R.string.insertDiscountCode));
                else if (discountInput.getText().toString().trim().equals(discountCode))
                    changeLanguage(AppUtils.getString(R.string.war_repeated_discount_code));
                else {
                    showLoading();
                    apiClient.checkDiscountCode(destinationName2, requestParams.get("source_lat"), requestParams.get("source_lan"), requestParams.get("destination_lat"), requestParams.get("destination_lan"), secondDestinationName2, "" + (estimatedCost - travelOptions.getSelectedValue()), cashAllowed, discountInput.getText().toString().trim());
                }
            }
        });
        discountDialog.show();
    }

    /**
     * Finds the top fragment by its back-stack entry name. It needs at least one entry, which
     * onBackPressed checks before calling.
     */
    private Fragment getTopFragment() {
        FragmentManager fm = getSupportFragmentManager();
        return fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
    }

    /**
     * Confirms the map position as the destination, moving from step 1 to 2. Offline, out-of-area
     * and too-far-zoomed-out positions are refused with a toast. Otherwise the address panels are
     * hidden, the price is put in its placeholder state, the point is stored through
     * onLocationTypeSelected(1, …) and the services are loaded.
     */
    private void setDestination(double lat, double lng) {
        if (!App.getInstance().getNetworkHelper().isConnected()) {
            showToast(AppUtils.getString(R.string.err_internet_no_connection));
        } else if (isOutOfArea())
            showToast(AppUtils.getString(R.string.outOfArea));
        else if (isZoomTooLow())
            showToast(AppUtils.getString(R.string.war_zoom_level_is_low));
        else {
            if (destinationPanel != null)
                destinationPanel.setVisibility(View.GONE);
            if (destinationLayout != null)
                destinationLayout.setVisibility(View.VISIBLE);
            if (rideForFriendContainer != null)
                rideForFriendContainer.setVisibility(View.GONE);
            setupServiceList();
            map_search_btn.setVisibility(View.GONE);

            if (cancelLayout != null)
                cancelLayout.setVisibility(View.GONE);
            if(sourcePanel !=null)
                sourcePanel.setVisibility(View.GONE);
            // validateTravelRequest and the option buttons test for this placeholder text, so
            // nothing can be requested until a price replaces it.
            request_travel_popup_cost_txt.setTextSize(16);
            request_travel_popup_cost_txt.setText(AppUtils.getString(R.string.calculatCost));
            request_travel_popup_cost_unit.setVisibility(View.GONE);
            onLocationTypeSelected(1, lat, lng);
            setupCarTypeList();
        }
    }

    /**
     * Sets the title, resets the per-request fields and shows the request popup.
     */
    private void showGoodTravelMessage() {
        ab_center_txt.setText(AppUtils.getString(R.string.goodTravel));
        resetTravelState();
        request_travel_popup.setVisibility(View.VISIBLE);
    }

    /**
     * Confirms the map position as the origin, moving from step 0 to 1. Ride data and chosen
     * options are cleared even when the point is refused. For an accepted point it switches the
     * panel to destination search, turns the drawer icon into a back arrow and locks the drawer,
     * stores the origin through onLocationTypeSelected(0, …), adds the session token to
     * requestParams, and clears the nearby markers and the repository's state.
     */
    private void setSource(double lat, double lng) {

        session.setRideData(null);
        selectedServices = new ArrayList<>();
        if (isOutOfArea())
            showToast(AppUtils.getString(R.string.outOfArea));
        else if (isZoomTooLow())
            showToast(AppUtils.getString(R.string.war_zoom_level_is_low));
        else {
            if (rideForFriendContainer != null && App.isDebugMode)
                rideForFriendContainer.setVisibility(View.VISIBLE);
            confirmButton.setText(AppUtils.getString(R.string.selectOrigin));
            if (destinationPanel != null)
                destinationPanel.setVisibility(View.VISIBLE);
            if (destinationText != null)
                destinationText.setText(AppUtils.getString(R.string.searching_destination_txt));
            if (destinationLayout != null)
                destinationLayout.setVisibility(View.GONE);
            if (bottomPanel != null)
                bottomPanel.setVisibility(View.GONE);
            if(sourcePanel != null)
                sourcePanel.setVisibility(View.GONE);
            // The icon now acts as back; onLocateClick resets to origin when it is tapped on a
            // later step.
            drawer_icon.setImageResource(R.drawable.ic_back_gray);
            drawer_icon.setContentDescription(AppUtils.getString(R.string.back));
            setDrawerLocked(true);
            searchState = 1;
            ab_center_txt.setText(AppUtils.getString(R.string.searching_destination_actionbar_txt));
            onLocationTypeSelected(0, lat, lng);
            requestParams.put("token", session.getToken());
            source_destination_chooser_marker_img.setImageResource(R.drawable.pin_destination);
            source_destination_chooser_marker_img.setVisibility(View.VISIBLE);
            clearMarkers2();
            getTravelRepository().reset();
        }
    }


    /**
     * Loads the options of the current serviceType into addressList and currentTravel;
     * parseTravelState uses this when a restored travel has no options yet. Errors leave both
     * unchanged.
     */
    private void loadTravelDetails() {
        apiClient.getServiceType(false, serviceType, new ResponseCallback() {
            @Override
            public void onSuccess(Object... results) {
                currentTravel = (ServiceType) results[0];
                addressList = ((ServiceType) results[0]).getOptions();
            }

            @Override
            public void onError(java.lang.String error) {

            }
        });

    }


    /**
     * Applies options from OptionsController before any travel exists (submit_travel_options with
     * no travel status). The server estimate is updated first. On success the request's options
     * and second destination are adopted and the route is redrawn. A second-destination latitude
     * of 0 means there is none.
     */
    private void requestTravel(TripRequest request) {
        showLoading();
        apiClient.updateTravel(currentTravel.getServiceId(), 0, true, discountCode, discountAmount, new TripRequest.TripRequestBuilder().withSourceLat(requestParams.get("source_lat")).withSourceLan(requestParams.get("source_lan")).withDestinationLat(requestParams.get("destination_lat")).withDestinationLan(requestParams.get("destination_lan")).withSecondDestinationLat(request.getSecondDestinationLat()).withSecondDestinationLan(request.getSecondDestinationLan()).withOptions(request.getOptions()).withCash(cashAllowed).withServiceType(serviceType).withCategory(currentTravel.getType()).build(), new ResponseCallback() {
            @Override
            public void onSuccess(Object... results) {
                hideLoading();
                selectedServices = request.getOptions();
                secondDestinationName = request.getSecondPlaceName();
                secondDestinationLat = request.getSecondDestinationLat();
                secondDestinationLan = request.getSecondDestinationLan();

                if (secondDestinationLat != 0) {
                    second_destination.setText(AppUtils.getString(R.string.deleteSecondDestination));
                    setSecondDestination(true, secondDestinationLat, secondDestinationLan);
                } else {
                    second_destination.setText(AppUtils.getString(R.string.second_destination_actionbar_title));
                    setSecondDestination(false, 0, 0);
                }
                int offset = getBottomSheetOffset();
                // Route padding is 257 dp while no travel is active and a fixed 160 otherwise.
                int padding = session.getActiveTravel() == null ? AppUtils.dp(257) : 160;
                LatLng2[] points = new LatLng2[3];
                points[0] = new LatLng2(java.lang.Double.parseDouble(requestParams.get("source_lat")), java.lang.Double.parseDouble(requestParams.get("source_lan")));
                points[1] = new LatLng2(java.lang.Double.parseDouble(requestParams.get("destination_lat")), java.lang.Double.parseDouble(requestParams.get("destination_lan")));
                points[2] = secondDestinationLat != 0 ? new LatLng2(secondDestinationLat, secondDestinationLan) : null;
                showRoute(offset, padding, points);
            }
            @Override
            public void onError(java.lang.String error) {
                hideLoading();
                showToast(AppUtils.getString(R.string.err_server));
            }
        });
    }

    /**
     * Reads the first phone number of a picked contact and removes all whitespace, e.g. "12 34 56"
     * becomes "123456". It returns "" when nothing is found and null when reading throws;
     * onActivityResult ignores both. The cursor is closed on both normal paths.
     */
    private java.lang.String getContactPhoneNumber(Intent data) {

        try {

            Uri result = data.getData();

            java.lang.String[] projection = {ContactsContract.CommonDataKinds.Phone.NUMBER};

            Cursor cursor = (result != null) ? getContentResolver().query(result, projection, null, null, null) : null;

            if (cursor != null && cursor.moveToFirst()) {

                int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                java.lang.String number = cursor.getString(numberIndex).replaceAll("\\s+", "");
                cursor.close();
                return number;

            }

            if (cursor != null)
                cursor.close();

            return "";

        } catch (Exception e) {

            e.printStackTrace();

            return null;

        }
    }

    /**
     * Used when cancelTravel answers with a second payload. Its state, travel data and taxi data
     * are re-posted as taxi_confirmed_emit, which empties the message queue and replays the state
     * through postCallBack. A malformed payload is logged and reported to Sentry.
     */
    private void handleTaxiConfirmed(JSONObject data) {
        try {
            JSONObject travelDataObject = data.getJSONObject("result").getJSONObject("travel_data");
            JSONObject taxiDataObject = data.getJSONObject("result").getJSONObject("taxi_data");
            java.lang.String state = travelDataObject.getString("state");
            EventBus.getDefault().post(new RequestItem("taxi_confirmed_emit", state, travelDataObject, taxiDataObject, true));
        } catch (JSONException e) {
            AppLogger.logException(MainActivity.class.getSimpleName(), "CancelBtnOperations", e);
            Sentry.captureException(e, "CancelBtnOperations");
        }

    }

    /**
     * Records a splash step and closes the splash once step 0 and at least one other step are
     * present. Example: the video finishing first gives {2} and nothing happens;
     * checkLoadingTimeout then adds 0, giving {0, 2}, and the splash closes. Closing also unlocks
     * the drawer and stops the video. In debug mode, with no active travel and outside step 2, it
     * also shows the ride-for-a-friend switch.
     */
    private void onLoadingStepDone(int stepId) {
        busyDriverIds.add(stepId);
        if (busyDriverIds.contains(0) && busyDriverIds.size() > 1) {
            loadingHandler = null;
            app_start_loading_layout_try_txt.setText(AppUtils.getString(R.string.progress_dialog_content));
            app_start_loading.setVisibility(View.GONE);
            app_start_loading_layout.setVisibility(View.GONE);
            if(session.getActiveTravel() == null && App.isDebugMode && searchState != 2 )
                rideForFriendContainer.setVisibility(View.VISIBLE);
            removeBannerLayout();
            setDrawerLocked(false);
            if(videoView !=null)
                videoView.stop();
        }
    }

    /**
     * Adds the full-screen no-connection view once; a second call returns while bannerLayout is
     * set, and removeBannerLayout clears it.
     */
    private void showNoConnectionView(){
        try {
        if(bannerLayout != null)
            return;
        bannerLayout = new NoConnectionView(this);
        main_page_layout.addView(bannerLayout.buildLayout(), LayoutParamsUtils.createLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY));

        bannerLayout.getNoConnectionTryBtn().setOnClickListener(view -> {
            onNoConnectionRetry(view);
        });
        }catch (Exception e){
            // do nothing
        }

    }

    /**
     * Out of area is read from the origin or destination label containing the out-of-area text;
     * both labels must exist.
     */
    private boolean isOutOfArea() {
        return (outOfAreaTxt !=null && destinationText != null && (outOfAreaTxt.getText().toString().contains(AppUtils.getString(R.string.outOfArea)) || destinationText.getText().toString().contains(AppUtils.getString(R.string.outOfArea))));
    }

    /**
     * Retry from the no-connection view: once a connection is back it shows the loading screen,
     * which also removes the banner.
     */
    private void onNoConnectionRetry(View view) {
        try {
        if (checkInternetConnection()) {
            runOnMainThread(true, false);
        }
        } catch (Exception e) {
            /// nothing to do
        }
    }


    /**
     * The dismiss listener calls this very method, so it is removed before dismiss to stop dismiss
     * from re-entering here. Any failure is ignored.
     */
    private void dismissLoadingDialog(DialogInterface dialog) {
        try {
            loadingDialog.setOnDismissListener(null);
            loadingDialog.dismiss();
            loadingDialog = null;
        } catch (Exception e) {
        }
    }
    private void dismissCancelReasonsDialog(){
        if (cancelReasonsDialog != null) {
            if (cancelReasonsDialog.isShowing())
                cancelReasonsDialog.dismiss();
            cancelReasonsDialog = null;
        }
    }

    public ApiService mapController2;
    public boolean pendingFlag = false;
    private String alertText = "";

    /**
     * Applies changed options or a changed hurry value to a travel that already exists, through
     * finalizeTravel. When withLoading is false the waiting dialog is shown first. On a true
     * result the discount, options, cost and second destination adopt the request, and the route
     * and price are redrawn. With withLoading the hurry value is also marked active and an open
     * hurry-up dialog is told it worked. A false result or a failure tells that dialog it failed.
     */
    private void requestFareEstimate(boolean withLoading, TripRequest tripRequest, int discountAmount, String discountCode, int hurrySelectedValue) {
        if (!withLoading)
            prepareFareRequest();
        if (getTravelRepository() != null)
            getTravelRepository().getPresenceManager().finalizeTravel(new FinalizeTravelRequest(tripRequest.getSecondDestinationLat(), tripRequest.getSecondDestinationLan(), discountCode, discountAmount, tripRequest.getCost(), tripRequest.getOptions(), hurrySelectedValue), new EventCallback() {
                @Override
                public void onResult(Object... args) {
                    EventBus.getDefault().post(new RequestItem("dismiss_loading", loadingDialog2));
                    // The presence callback may arrive off the main thread, so all view work runs
                    // through runOnUiThread.
                    runOnUiThread(() -> {
                        if ((Boolean) args[0]) {
                            MainActivity.this.discountCode = discountCode;
                            MainActivity.this.discountAmount = discountAmount;
                            MainActivity.this.selectedServices = tripRequest.getOptions();
                            MainActivity.this.estimatedCost = tripRequest.getCost();
                            // creditAmount mirrors the new cost, so the payment dialogs parse the
                            // same figure.
                            creditAmount = String.valueOf(tripRequest.getCost());
                            secondDestinationName = tripRequest.getSecondPlaceName();
                            secondDestinationLat = tripRequest.getSecondDestinationLat();
                            secondDestinationLan = tripRequest.getSecondDestinationLan();
                            if (secondDestinationLat != 0)
                                setSecondDestination(true, secondDestinationLat, secondDestinationLan);
                            else
                                setSecondDestination(false, 0, 0);
                            showRoute(getBottomSheetOffset(),
                                    userSession.getCurrentTravelId() != null ? 160 : AppUtils.dpToPx(257),
                                    new LatLng2(Double.parseDouble(requestParams.get("source_lat")), Double.parseDouble(requestParams.get("source_lan"))),
                                    new LatLng2(Double.parseDouble(requestParams.get("destination_lat")), Double.parseDouble(requestParams.get("destination_lan"))),
                                    secondDestinationLat != 0 ? new LatLng2(secondDestinationLat, secondDestinationLan) : null);
                            // Example: a cost of 60000 with a 10000 discount shows 50000; without
                            // a discount the cost text itself is shown.
                            if (priceText != null) {
                                if (discountAmount != 0) {
                                    priceText.setText(AppUtils.formatPrice(estimatedCost - discountAmount));
                                } else {
                                    priceText.setText(AppUtils.formatPrice(creditAmount));
                                }
                            }
                            if (withLoading) {
                                travelOptions.setActive(true);
                                travelOptions.setSelectedValue(hurrySelectedValue);
                                updateRemainingTime();
                                if (getSupportFragmentManager().findFragmentByTag("hurryUp") != null &&
                                        hurryUpDialog != null && hurryUpDialog.getDialog() != null && hurryUpDialog.getDialog().isShowing() && !hurryUpDialog.isRemoving()) {
                                    hurryUpDialog.onHurryUpApplied();
                                }
                            }
                        } else {
                            runOnUiThread(() -> {
                                if (getSupportFragmentManager().findFragmentByTag("hurryUp") != null &&
                                        hurryUpDialog != null && hurryUpDialog.getDialog() != null && hurryUpDialog.getDialog().isShowing() && !hurryUpDialog.isRemoving()) {
                                    hurryUpDialog.onHurryUpFailed();
                                }
                            });
                            EventBus.getDefault().post(new RequestItem("dismiss_loading", loadingDialog2));
                            showToast(AppUtils.getString(R.string.err_server));
                        }
                    });
                }

                @Override
                public void onFailure() {
                    try {
                        runOnUiThread(() -> {
                            if (getSupportFragmentManager().findFragmentByTag("hurryUp") != null &&
                                    hurryUpDialog != null && hurryUpDialog.getDialog() != null && hurryUpDialog.getDialog().isShowing() && !hurryUpDialog.isRemoving()) {
                                hurryUpDialog.onHurryUpFailed();
                            }
                        });
                        EventBus.getDefault().post(new RequestItem("dismiss_loading", loadingDialog2));
                        showToast(AppUtils.getString(R.string.err_internet_no_connection));
                    } catch (Exception ignored) {
                    }
                }
            });
    }

    /**
     * Opens the cancel-travel dialog for the given travel id, only while online.
     */
    private void showSnackMessage(String msg) {
        if (checkInternetConnection())
            dialogHelper.showCancelTravelDialog(msg, false);
    }

    /**
     * Same re-entry guard as dismissLoadingDialog, applied to the selection dialog.
     */
    private void dismissCancelDialog(DialogInterface dialog) {
        try {
            cancelDialog.setOnDismissListener(null);
            cancelDialog.dismiss();
            cancelDialog = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Detaches the no-connection view if it is attached, and always clears the field so
     * showNoConnectionView can add a new one.
     */
    private void removeBannerLayout() {
        try {
            if (bannerLayout != null && bannerLayout.getParent() != null) {
                ViewGroup parent = (ViewGroup) bannerLayout.getParent();
                parent.removeView(bannerLayout);
            }
            bannerLayout = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * True when the selected service's hurry settings (coupon) are active; only then does the
     * searching panel offer the hurry-up button.
     */
    private boolean hasTravelDetail() {
        return coupon != null && coupon.isActive();
    }

    private void onStepButtonClick(View view) {
        if (hurryUpState == 0)
            showHurryUpDialog();
    }

    private void dismissProgressDialog() {
        try {
            if (this.loadingDialog != null) {
                this.loadingDialog.setOnDismissListener(null);
                if (this.loadingDialog.isShowing()) {
                    this.loadingDialog.dismiss();
                }
                this.loadingDialog = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Try button of the taxi-finding panel. While searching (hurryUpState 0) it opens the hurry-up
     * dialog. After no taxi was found, it asks the server to confirm the travel again, and a true
     * result posts try_btn_operations, which puts the panel back into its searching look.
     */
    private void onConfirmClicked(View view) {
        if (hurryUpState == 0)
            showHurryUpDialog();
        else {
            loadingDialog2.show();
            apiClient.getPresenceManager().confirmTravel(new EventCallback() {
                @Override
                public void onResult(Object... args) {
                    EventBus.getDefault().post(new RequestItem("dismiss_loading", loadingDialog2));
                    if (args[0] != null) {
                        try {
                            if (((JSONObject) args[0]).getJSONObject("result").getBoolean("result")) {
                                EventBus.getDefault().post(new RequestItem("try_btn_operations"));
                            } else {
                                EventBus.getDefault().post(new RequestItem("server_error_dialog"));
                            }
                        } catch (JSONException ex) {
                            AppLogger.logError(MainActivity.class.getSimpleName(), "customerConfirmTravelEmit", ex);
                            Sentry.captureException(ex, "customerConfirmTravelEmit");
                        }
                    }
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    private void releaseCancelDialog() {
        try {
            if (this.cancelDialog != null) {
                this.cancelDialog.setOnDismissListener(null);
                if (this.cancelDialog.isShowing()) {
                    this.cancelDialog.dismiss();
                }
                this.cancelDialog = null;
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Cancel button of the taxi-finding panel. After no taxi was found, or with no travel id, it
     * just returns to origin picking; otherwise it opens the cancel dialog with feedback enabled.
     */
    private void onRouteButtonClicked(View view) {
        if (hurryUpState == 1 || userSession.getCurrentTravelId() == null) {
            postClearChooseLevel(true);
        } else {
            if (checkInternetConnection())
                dialogHelper.showCancelTravelDialog(userSession.getCurrentTravelId(), true);
        }
    }

    private void onShareClicked(View view) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.getShareSubject());
        shareIntent.putExtra(Intent.EXTRA_TEXT, this.alertText);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_dialog_title)));
    }


    private void onRequestButtonClicked(View view) {
        showDiscountDialog();
    }

    /**
     * Clears everything that belongs to one request: schedule mode (handleAction(3)), service id,
     * discount, cost, options and second destination. creditAmount returns to "0" rather than
     * empty, so Integer.valueOf on it still works.
     */
    private void resetTravelState() {
        handleAction(3);
        secondDestinationName = "";
        serviceType = "";
        discountCode = "";
        discountAmount = 0;
        estimatedCost = 0;
        creditAmount = "0";
        setSecondDestination(false, 0, 0);
        selectedServices = new ArrayList<>();
        second_destination.setText(AppUtils.getString(R.string.secondDestination));
    }

    /**
     * Picks the payment-change question to show. If the wallet can't cover the cost minus the
     * discount, it offers a top-up (mode 0) for the shortfall. Otherwise it offers wallet to cash
     * (1) or cash to wallet (2). After the travel has started, only unpaid non-delivery travels
     * may change; a paid one gets a message and a started delivery gets nothing. Example: credit
     * 20000, creditAmount "50000" and discount 5000 give 20000 − 45000 < 0, so it asks for 25000
     * more.
     */
    private void onChangePaymentClicked(View view) {
        if (userSession.getTravelStatus() != null && userSession.getTravelStatus().equalsIgnoreCase("travel_started")) {
            if (!currentTravel.getType().equals("delivery")) {
                if (!costPaid)
                    if (userSession.getCredit() - (Integer.valueOf(creditAmount) - this.discountAmount) < 0) {
                        dialogHelper.showQuestionDialog(AppUtils.getString(R.string.changeToCredit), String.format(AppUtils.getString(R.string.yourCreditLow1), Integer.valueOf(creditAmount) - this.discountAmount - userSession.getCredit()), AppUtils.getString(R.string.changeToCredit), AppUtils.getString(R.string.cancel2), 0);
                    } else if (paymentMethod.equalsIgnoreCase("wallet"))
                        dialogHelper.showQuestionDialog(AppUtils.getString(R.string.changeToCash), AppUtils.getString(R.string.payByCash), AppUtils.getString(R.string.yesChange), AppUtils.getString(R.string.no), 1);
                    else
                        dialogHelper.showQuestionDialog(AppUtils.getString(R.string.changeToCredit), AppUtils.getString(R.string.payByCredit), AppUtils.getString(R.string.yesChange), AppUtils.getString(R.string.no), 2);
                else
                    showMessage(AppUtils.getString(R.string.travelCostPaid));
            }
        } else if (currentTravel.getType().equals("delivery")) {
            if (userSession.getCredit() - (Integer.valueOf(creditAmount) - this.discountAmount) < 0)
                dialogHelper.showQuestionDialog(AppUtils.getString(R.string.changeToCredit), String.format(AppUtils.getString(R.string.yourCreditLow1), Integer.valueOf(creditAmount) - this.discountAmount - userSession.getCredit()), AppUtils.getString(R.string.changeToCredit), AppUtils.getString(R.string.cancel2), 0);
            else {
                if (paymentMethod.equalsIgnoreCase("wallet")) {
                    dialogHelper.showQuestionDialog(AppUtils.getString(R.string.changeToCash), AppUtils.getString(R.string.payByCash), AppUtils.getString(R.string.yesChange), AppUtils.getString(R.string.no), 1);
                } else
                    dialogHelper.showQuestionDialog(AppUtils.getString(R.string.changeToCredit), AppUtils.getString(R.string.payByCredit), AppUtils.getString(R.string.yesChange), AppUtils.getString(R.string.no), 2);
            }

        } else if (userSession.getCredit() - (Integer.valueOf(creditAmount) - this.discountAmount) < 0) {
            dialogHelper.showQuestionDialog(AppUtils.getString(R.string.changeToCredit), String.format(AppUtils.getString(R.string.yourCreditLow1), Integer.valueOf(creditAmount) - this.discountAmount - userSession.getCredit()), AppUtils.getString(R.string.changeToCredit), AppUtils.getString(R.string.cancel2), 0);
        } else if (paymentMethod.equalsIgnoreCase("wallet"))
            dialogHelper.showQuestionDialog(AppUtils.getString(R.string.changeToCash), AppUtils.getString(R.string.payByCash), AppUtils.getString(R.string.yesChange), AppUtils.getString(R.string.no), 1);
        else
            dialogHelper.showQuestionDialog(AppUtils.getString(R.string.changeToCredit), AppUtils.getString(R.string.payByCredit), AppUtils.getString(R.string.yesChange), AppUtils.getString(R.string.no), 2);

    }

    private void onSubmitClicked(View view) {
        performSubmit();
    }

    /**
     * Sends the request for the current route and choices. Delivery orders open LoadingDialog
     * through showPromoDialog instead and re-enable the button. Other orders build a TravelRequest
     * from requestParams; in ride-for-a-friend mode (isSignedIn false) the SelectionDialog
     * receives it, otherwise it is submitted. The centre pin stays disabled until another path
     * re-enables it, such as save_travel_error or clear_choose_level.
     */
    private void sendTravelRequest() {
        source_destination_chooser_marker_img.setEnabled(false);
        if (isDeliveryOrder(currentTravel)) {
            request_travel_popup_request_btn.setEnabled(true);
            showPromoDialog();
        } else {
            TravelRequest travelRequest = new TravelRequest.TravelRequestBuilder()
                    .setSourceLat(this.requestParams.get("source_lat"))
                    .setSourceLan(this.requestParams.get("source_lan"))
                    .setDestinationLat(this.requestParams.get("destination_lat"))
                    .setDestinationLan(this.requestParams.get("destination_lan"))
                    .setCustomerLat(this.requestParams.get("customer_lat"))
                    .setCustomerLan(this.requestParams.get("customer_lan"))
                    .setCost(this.estimatedCost)
                    .setPaymentType(paymentMethod)
                    .setDiscountCode(this.discountCode)
                    .setServiceType(currentTravel.getServiceTitle())
                    .setServiceTypeId(currentTravel.getServiceId())
                    .setSecondDestinationLat(secondDestinationLat)
                    .setSecondDestinationLan(secondDestinationLan)
                    .setOptions(selectedServices)
                    .setScheduled(cashAllowed)
                    .setAddress2(destinationAddress2).build();
            if (!isSignedIn) {
                request_travel_popup_request_btn.setEnabled(true);
                showTaxiDialog(travelRequest);
            } else
                submitTravel(travelRequest);
        }
    }

    /**
     * Options button during a travel: refused once the cost is paid, and for a started delivery
     * unless friendRideFlag is set.
     */
    private void onScheduleClicked(View view) {
        if (checkInternetConnection()) {
            if (currentTravel.getType().equalsIgnoreCase("delivery") && "travel_started".equalsIgnoreCase(userSession.getTravelStatus()) && !friendRideFlag)
                showToast(AppUtils.getString(R.string.cantChangeOption));
            else if (costPaid)
                showToast(AppUtils.getString(R.string.cantChangeOption));
            else
                showOptions();
        }
    }

    private void onRequestError(Exception ex) {
        scheduleLocationRetry();
    }

    /**
     * Stores the passenger support phone from the user info when the result is true and
     * support_data is not JSON null. Errors are ignored.
     */
    private void loadSupportData() {
        if (getTravelRepository() != null)
            getTravelRepository().getUserInfo(new ResponseCallback() {
                @Override
                public void onResponse(Object... args) {
                    JsonObject jsonObject = (JsonObject) args[0];
                    if (jsonObject.get("result").getAsBoolean()) {
                        if (!jsonObject.get("support_data").isJsonNull()) {
                            JsonObject supportData = jsonObject.getAsJsonObject("support_data");
                            userSession.setSupportPhone(supportData.get("passenger_support").getAsString());
                        }
                    }
                }

                @Override
                public void onError(String error) {
                }
            });

    }
    /**
     * Adopts a newly selected service. Its hurry settings go to coupon, its id to serviceType and
     * its options to addressList, while the chosen options, second destination and discounted
     * label are cleared and the route is redrawn. Services that take reservations get the
     * scheduled button unless ride-for-a-friend is on, and a service marked as ignored opens the
     * block dialog.
     */
    @Override
    public void onTravelInfoLoaded(ServiceType serviceItem) {
        coupon = serviceItem.getHurry();
        currentTravel = serviceItem;
        serviceType = currentTravel.getServiceId();
        selectedServices = new ArrayList<>();
        setSecondDestination(false, 0, 0);
        second_destination.setText(AppUtils.getString(R.string.secondDestination));
        request_travel_popup_discounted_txt.setVisibility(View.GONE);
        addressList = currentTravel.getOptions();
        showRoute(getBottomSheetOffset(), AppUtils.dpToPx(257),
                new LatLng2(Double.parseDouble(requestParams.get("source_lat")), Double.parseDouble(requestParams.get("source_lan"))),
                new LatLng2(Double.parseDouble(requestParams.get("destination_lat")), Double.parseDouble(requestParams.get("destination_lan"))),
                secondDestinationLat != 0 ? new LatLng2(secondDestinationLat, secondDestinationLan) : null);
        handleAction(3);
        if (currentTravel.hasReservation() && isSignedIn) {
            request_travel_popup_request_btn.setBackground(getResources().getDrawable(R.drawable.travel_req_btn_selector));
            request_travel_popup_scheduled_btn.setVisibility(View.VISIBLE);
            travel_req_line.setVisibility(View.VISIBLE);
        } else {
            request_travel_popup_request_btn.setBackground(getResources().getDrawable(R.drawable.register_btn_selector));
            request_travel_popup_scheduled_btn.setVisibility(View.GONE);
            travel_req_line.setVisibility(View.GONE);
        }
        if (currentTravel.isIgnored()) {
            dialogHelper.showBlockDialog(AppUtils.getString(R.string.block));
        }
    }

    /**
     * Reconciles the city at the user's position with the saved one; centroid index 1 is latitude
     * and index 0 longitude. With no saved city it registers the city, saves it and moves the
     * camera there. The same city is registered again without moving. A different city is saved
     * without moving, then registered at once or, when the dep-service flag is on, after the user
     * agrees, in which case the camera moves on success.
     */
    public void onAddressChosen(City address) {
        boolean depService = userSession.isDepServiceEnabled();
        if (TextUtils.isEmpty(userSession.getCityId())) {
            loadPlaceAndApply(address.getId(), address.getName(), (Double) address.getCentroid().get(1), (Double) address.getCentroid().get(0), depService);
            applyAddressResult(address, true);
        } else if (userSession.getCityId().equalsIgnoreCase(address.getId())) {
            loadPlaceAndApply(address.getId(), address.getName(), (Double) address.getCentroid().get(1), (Double) address.getCentroid().get(0), false);
            applyAddressResult(address, false);
        } else {
            applyAddressResult(address, false);
            if (dialogHelper != null) {
                if (depService) {
                    dialogHelper.showSelectCityDialog(address.getName(), new ResponseCallback() {
                        @Override
                        public void onResponse(Object... results) {
                            loadPlaceAndApply(address.getId(), address.getName(), (Double) address.getCentroid().get(1), (Double) address.getCentroid().get(0), depService);
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                } else {
                    loadPlaceAndApply(address.getId(), address.getName(), (Double) address.getCentroid().get(1), (Double) address.getCentroid().get(0), depService);
                }
            }
        }
    }
    /**
     * Recipient details of a delivery (name, phone, address, note, pay-later).
     * updatePaymentButtons reads isAfterpay from it, and clear_choose_level sets it to null.
     */
    private Receiver paymentMethodHelper;

    /**
     * Asks the presence manager for the startup state while online. App options go to App.taxiData
     * and are applied through check_app_options. If a travel is known locally or in the answer,
     * its state is replayed through postCallBack; otherwise add_loading_state 2 marks that step
     * ready. Errors are logged and reported to Sentry.
     */
    public void checkTravelState() {
        if (getApiClient() != null && App.getInstance().getNetworkHelper().isConnected())
            getApiClient().getPresenceManager().requestInitialState(new EventCallback() {
                @Override
                public void onResult(Object... callArgs) {
                    try {
                        if (callArgs[0] == null) {
                            return;
                        }

                        try {

                            JsonHelper jsonHelper = new JsonHelper();
                            InitResponse initResponse = (InitResponse) jsonHelper.parseResult((JSONObject) callArgs[0]);
                            App.taxiData = initResponse.getAppOption();
                            EventBus.getDefault().post(new RequestItem("check_app_options"));
                            if ((session.getTravelId() != null && !session.getTravelId().isEmpty()) || (initResponse.getTravelData() != null && initResponse.getTravelData().has("state"))) {

                                JSONObject res = ((JSONObject) callArgs[0]).getJSONObject("travel_data");
                                JSONObject taxiData = null;
                                if (initResponse.getTaxiData() != null) {
                                    taxiData = ((JSONObject) callArgs[0]).getJSONObject("taxi_data");
                                }
                                String state = res.getString("state");

                                postCallBack(state, res, taxiData, true);
                            } else {
                                EventBus.getDefault().post(new RequestItem("add_loading_state", 2));
                            }

                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                                Sentry.captureException(e, "Loading_fragment_update_state");
                                AppLogger.logError(MainActivity.class.getSimpleName(), "Loading_fragment_update_state", e);
                            } catch (Exception e1) {

                                Sentry.captureException(e1, "Loading_fragment_update_state2");
                                AppLogger.logError(MainActivity.class.getSimpleName(), "Loading_fragment_update_state2", e1);
                            }
                        }
                    } catch (Exception e) {
                        Sentry.captureException(e, "Loading_fragment_update_state2");
                        AppLogger.logError(MainActivity.class.getSimpleName(), "Loading_fragment_update_state2", e);
                    }

                }

                @Override
                public void onFailure() {

                }
            });


    }


    /**
     * Sends a delivery request with recipient details, refused with a toast in ride-for-a-friend
     * mode. The details are also kept in paymentMethodHelper for the payment labels. Unlike
     * sendTravelRequest, it sends the service category rather than the service title as the
     * service type.
     */
    public void requestTravel(String name, String phone, String destination, String desc, boolean payLater, boolean prePaymentFlag) {

        if (!isSignedIn) {
            dismissProgressDialog();
            showToast(String.format(AppUtils.getString(R.string.war_request_for_ther_denied), currentTravel.getName()));
            return;
        }
        if (paymentMethodHelper == null) paymentMethodHelper = new Receiver();
        paymentMethodHelper.setFullName(name);
        paymentMethodHelper.setPhoneNumber(phone);
        paymentMethodHelper.setAddress(destination);
        paymentMethodHelper.setInfo(desc);
        paymentMethodHelper.setAfterpay(payLater);
        TravelRequest request = new TravelRequest.TravelRequestBuilder()
                .setSourceLat(requestParams.get("source_lat"))
                .setSourceLan(requestParams.get("source_lan"))
                .setDestinationLat(requestParams.get("destination_lat"))
                .setDestinationLan(requestParams.get("destination_lan"))
                .setCustomerLat(requestParams.get("customer_lat"))
                .setCustomerLan(requestParams.get("customer_lan"))
                .setCost(estimatedCost)
                .setPaymentType(paymentMethod)
                .setDiscountCode(discountCode)
                .setServiceType(currentTravel.getType())
                .setServiceTypeId(currentTravel.getServiceId())
                .setSecondDestinationLat(secondDestinationLat)
                .setSecondDestinationLan(secondDestinationLan)
                .setFullName(name)
                .setPhoneNumber(phone)
                .setAddress(destination)
                .setInfo(desc)
                .setAfterPay(payLater)
                .setOptions(selectedServices)
                .setScheduled(cashAllowed)
                .setAddress2(destinationAddress2)
                .build();

        submitTravel(request);

    }

    /**
     * Lets onAsyncEvents decide the next startup step once the screen has resumed (0) or the map
     * is placed (1).
     */
    public void notifyLoadingUpdate() {
        if (activeIds.contains(1) || activeIds.contains(0))
            EventBus.getDefault().post(new JsonResult("Loading_fragment_update_state"));
    }

    /**
     * The flag reaches clear_choose_level, where true also removes the taxi-finding panel.
     */
    public void postClearChooseLevel(boolean state) {
        EventBus.getDefault().post(new RequestItem("clear_choose_level", state));
    }

    /**
     * Sends the OneSignal user id to the server when one exists. A failed upload retries after 3
     * seconds through scheduleStatusRetry, and onOSSubscriptionChanged calls this again once an id
     * appears. Any exception is swallowed.
     */
    public void pollTaxiStatus() {
        try {
            String push_id = OneSignal.getDeviceState().getUserId();
            if (push_id != null) {
                apiClient.sendPushId(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object... callArgs) {

                    }

                    @Override
                    public void onError(String errorMessage) {
                        scheduleStatusRetry();
                    }
                });
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void scrollToCarType(int pos) {
        car_type_dialog_list.smoothScrollToPosition(pos);
    }

    /**
     * Removes every overlay and the nearby-taxi markers, and sets markerMap to null so the next
     * list starts a fresh map. It also zeroes availableServices, so immediate requests wait for a
     * new list.
     */
    public void clearMarkers2() {
        clearOverlaysSafe();
        clearOverlays();
        if (markerMap != null) {

            int size = markerMap.size();
            for (int i = 0; i < size; i++) {
                removeOverlay((MapMarker) markerMap.values().toArray()[i]);
                if (i == size - 1) {
                    markerMap.clear();
                    markerMap = null;
                }
            }
        }
        availableServices = 0;

    }

    /**
     * Retries the push id upload after 3 seconds, reusing one runnable.
     */
    public void scheduleStatusRetry() {
        try {
            if (retryHandler == null) retryHandler = new Handler(Looper.getMainLooper());
            if (markerRetryTask == null) markerRetryTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        pollTaxiStatus();
                    } catch (Exception e) {

                    }
                }
            };
            if (retryHandler != null && markerRetryTask != null)
                retryHandler.postDelayed(markerRetryTask, 3000);
        } catch (Exception e) {

        }


    }


    /**
     * Creates a new LoadingDialog for the current price and service; its dismiss listener clears
     * loadingDialog.
     */
    public void showPromoDialog() {
        loadingDialog = null;
        loadingDialog = new LoadingDialog(MainActivity.this, this, estimatedCost, true, currentTravel.getName());
        loadingDialog.setOnDismissListener(dialog -> dismissLoadingDialog(dialog));
        loadingDialog.show();
    }

    /**
     * Scheduled requests (cashAllowed) go through requestTravelWithoutLogin, immediate ones
     * through saveTravel.
     */
    public void submitTravel(TravelRequest request) {
        if (cashAllowed) getApiClient().requestTravelWithoutLogin(request);
        else getApiClient().saveTravel(request);
    }

    /**
     * Cancels the travel with the chosen reasons. On success the session records it as cancelled
     * and the screen returns to origin picking. On error the dialog stays open and is told the
     * send failed.
     */
    @Override
    public void sendTravelMessage(String travelId, JsonArray reasons) {

        if (getApiClient() != null) {
            getApiClient().cancelTravelWithReason(travelId, reasons, new ResponseCallback() {
                @Override
                public void onSuccess(Object... callArgs) {
                    session.setCanceledTravelId(session.getTravelId());
                    dismissCancelReasonsDialog();

                    showToast(AppUtils.getString(R.string.sendingSuccessfully));
                    postClearChooseLevel(true);
                }

                @Override
                public void onError(String errorMessage) {
                    showToast(AppUtils.getString(R.string.default_error_message));
                    if (cancelReasonsDialog != null) cancelReasonsDialog.onSendError();
                }
            });
        }
    }


    public void showScheduleSheet() {
        EDTScheduleBottomSheet dialogFragment = new EDTScheduleBottomSheet();
        dialogFragment.show(getSupportFragmentManager(), "ScheduledBottomSheet");
    }


    public void sendRequest() {
        apiClient.getPresenceManager().sendRequest(new EventCallback() {
            @Override
            public void onResult(Object... callArgs) {

                if ((Boolean) callArgs[0]) {

                    showToast(AppUtils.getString(R.string.sendingRequestSuccessfully));

                } else {
                    showToast(AppUtils.getString(R.string.default_error_message));

                }
            }

            @Override
            public void onFailure() {

                showToast(AppUtils.getString(R.string.default_error_message));
            }
        });
    }

    public void setStateLocked(boolean isLocked) {
        session.setStateLocked(isLocked);
    }

    /**
     * Opens the favourites screen in mode 0 with request code 10, bringing an existing instance to
     * the front.
     */
    @Override
    public void openFavoriteLocations() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("type", 0);
        intent.setClass(this, FavoriteLocationViewerActivity.class);
        startActivityForResult(intent, 10);
    }

    /**
     * Opens the options controller with a snapshot of the route, options, schedule, service and
     * hurry value. If the service's options haven't been loaded (addressList null), they are
     * fetched first. Nothing opens while no service is selected.
     */
    public void showOptions() {

        TripRequest optionsRequest = new TripRequest.TripRequestBuilder().withSourceLat(requestParams.get("source_lat"))
                .withSourceLan(requestParams.get("source_lan"))
                .withDestinationLat(requestParams.get("destination_lat"))
                .withDestinationLan(requestParams.get("destination_lan"))
                .withSecondDestinationLat(secondDestinationLat)
                .withSecondDestinationLan(secondDestinationLan)
                .withSecondPlaceName(secondDestinationName)
                .withOptions(selectedServices)
                .withScheduled(cashAllowed)
                .withServiceTypeId(serviceType)
                .withServiceType(currentTravel.getType())
                .withTripType(estimatedCost)
                .withHurrySelectedValue(travelOptions.getSelectedValue()).build();


        if (!TextUtils.isEmpty(serviceType) && addressList == null) {
            apiClient.getServiceType(true, serviceType, new ResponseCallback() {
                @Override
                public void onSuccess(Object... callArgs) {

                    currentTravel = (ServiceType) callArgs[0];
                    addressList = ((ServiceType) callArgs[0]).getOptions();
                    pushController(new OptionsController(MainActivity.this, new PriceDetails(optionsRequest, addressList, paymentMethodHelper, estimatedCost, destinationName2, secondDestinationName2, discountAmount, discountCode)), "options_controller");
                }

                @Override
                public void onError(String errorMessage) {
                    showToast(getString(R.string.error_message_with_try_txt));
                }
            });


        } else if (!TextUtils.isEmpty(serviceType))
            pushController(new OptionsController(MainActivity.this, new PriceDetails(optionsRequest, addressList, paymentMethodHelper, estimatedCost, destinationName2, secondDestinationName2, discountAmount, discountCode)), "options_controller");

    }

    /**
     * Saves the city id, name and centroid to the session as text, with latitude from index 1 and
     * longitude from index 0; e.g. centroid [10.0, 20.0] saves latitude "20.0" and longitude
     * "10.0". The camera moves only when isNewCity is true.
     */
    public void applyAddressResult(City address, boolean isNewCity) {
        session.setCityId(address.getId());
        session.setCityName(address.getName());
        session.setCityLat(address.getCentroid().get(1) + "");
        session.setCityLng(address.getCentroid().get(0) + "");
        if (isNewCity)
            moveCameraTo(new LatLng2(address.getCentroid().get(1), address.getCentroid().get(0)));


    }

    public void showTaxiDialog(TravelRequest scheduledRequest) {
        cancelDialog = null;
        cancelDialog = new SelectionDialog(this, currentTravel.getName(), scheduledRequest);
        cancelDialog.setOnDismissListener(dialog -> dismissCancelDialog(dialog));
        cancelDialog.show();
    }

    /**
     * Passes the reservation limits and the current choice to the sheet. The reused fields hold
     * these values: originLat is the maximum date, originLng the minimum date, cityName the
     * minimum time and destinationLng the message, all stored by updateTravelCost from
     * onTravelCostReceived. destinationAddress and destinationName hold the second and first
     * values given to setDestination(String, String).
     */
    public void showScheduledSheet() {
        ScheduledBottomSheet dialogFragment = new ScheduledBottomSheet();
        Bundle args = new Bundle();
        args.putString("max_reservation_date", originLat);
        args.putString("min_reservation_date", originLng);
        args.putString("min_reservation_time", cityName);
        args.putString("reservation_message", destinationLng);
        args.putString("selected_date", destinationAddress);
        args.putString("selected_time", destinationName);
        dialogFragment.setArguments(args);
        dialogFragment.show(getSupportFragmentManager(), "ScheduledBottomSheet");
    }

    /**
     * Closes the drawer, then handles a drawer key. increase_credit opens the payment dialog,
     * logout asks for confirmation before logout(0), and any other key opens DrawerActivity
     * showing the fragment for that key.
     */
    public void handleDrawerItem(String item, boolean addToBackStack) {

        if (mDrawerLayout.isDrawerOpen(GravityCompat.START))
            mDrawerLayout.closeDrawer(GravityCompat.START, false);
        if (item.equals("increase_credit")) {
            creditDialog = new PaymentDialog(this, false, 0);

            creditDialog.show();
        } else if (item.equals("logout")) {
            ConfirmDialog dialog = new ConfirmDialog(this, AppUtils.getString(R.string.exit), AppUtils.getString(R.string.agree_dialog_description), AppUtils.getString(R.string.yes), AppUtils.getString(R.string.cancel));
            dialog.setOnPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    logout(0);
                }
            });
            dialog.setOnNegativeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else {
            Intent intent = new Intent();
            if (item.equalsIgnoreCase("favorite_list"))
                intent.putExtra("from_search", false);
            intent.setClass(this, DrawerActivity.class);
            intent.putExtra("replaced_fragment", item);
            intent.putExtra("addtobackstack", addToBackStack);
            startActivity(intent);

        }

    }


    /**
     * Cancels requests that no longer match the step: nearby taxis on the origin step, price and
     * centre address on the destination step. When no travel exists it also resets the panel
     * labels to their searching text.
     */
    @Override
    public void updateSearchHints() {
        try {
            if (searchState == 0)
                apiClient.cancelRequest("get_Around_taxies");
            if (session.getTravelId() == null) {
                if (searchState == 1) {
                    apiClient.cancelRequest("costreq");
                    apiClient.cancelRequest("centermarkeraddress");
                }
                if (searchState == 0) {
                    if (sourcePanel != null) {
                        {
                            confirmButton.setText(AppUtils.getString(R.string.selectOrigin));
                            sourcePanel.setVisibility(View.VISIBLE);
                            if (destinationPanel != null)
                                destinationPanel.setVisibility(View.GONE);
                            if (bottomPanel != null)
                                bottomPanel.setVisibility(View.GONE);
                            outOfAreaTxt.setText(AppUtils.getString(R.string.searching_source_txt));
                        }

                    }
                }
                if (searchState == 1) {

                    if (destinationPanel != null) {
                        confirmButton.setText(AppUtils.getString(R.string.selectDestination));
                        destinationPanel.setVisibility(View.VISIBLE);
                        setupServiceList();
                        if (sourcePanel != null)
                            sourcePanel.setVisibility(View.GONE);
                        destinationText.setText(AppUtils.getString(R.string.searching_destination_txt));
                    }
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Single confirm action for the map position: 0 confirms the origin, 1 the destination, and 2
     * validates and sends the request. Nothing happens before the map is ready.
     */
    @Override
    public void onLocationChanged2(double lat, double lng) {
        switch (searchState) {
            case 0:
                if (isMapReady()) setSource(lat, lng);
                break;
            case 2:
                if (isMapReady()) validateTravelRequest();
                break;
            case 1:
                if (isMapReady()) setDestination(lat, lng);
                break;
        }

    }


    /**
     * Marks the customer as confirmed in the session and lets onUiEvents show the taxi-finding
     * panel.
     */
    public void confirmCustomer() {
        EventBus.getDefault().post(new RequestItem("customer_confirmed"));
        session.setTravelState("customer_confirmed");
    }


    public void setDrawerLocked(boolean locked) {
        if (locked)
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        else
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Fills the open cancel-reasons dialog with the server's reasons. On error it shows the
     * message and tells the dialog that loading failed.
     */
    @Override
    public void loadCancelReasons() {
        if (getApiClient() != null) {
            getApiClient().getTravelCancelReasons(new ResponseCallback() {
                @Override
                public void onSuccess(Object... callArgs) {

                    if (cancelReasonsDialog != null) {
                        cancelReasonsDialog.setReasons((ArrayList) callArgs[0]);

                    }

                }

                @Override
                public void onError(String errorMessage) {
                    showError(errorMessage);
                    if (cancelReasonsDialog != null)
                        cancelReasonsDialog.onLoadError();
                }
            });

        }
    }

    /**
     * Routes the dismissal through commentEvents, so it runs on the main thread whatever thread
     * calls it.
     */
    void dismissHurryUpDialog() {
        if (null != commentEvents)
            commentEvents.postValue("dismissHurryUpDialog");

    }


    public void selectPaymentIndex(int index) {
        sendWalletUpdate(index);
    }


    public void dismissLoading() {

        try {
            if (!isFinishing() && loadingDialog2 != null && loadingDialog2.isShowing())
                loadingDialog2.dismiss();
        } catch (Exception e) {

        }

    }

    /**
     * Shows the loaded services, selects the last one, then applies it and scrolls to it. With an
     * empty list the index is -1 and the resulting exception is swallowed, leaving nothing
     * selected.
     */
    public void refreshCarTypes() {

        try {
            carTypeAdapter.setItems(carTypeList);
            ((ServiceTypeAdapter) car_type_dialog_list.getAdapter()).select(carTypeList.size() - 1);
            if (carTypeList.size() > 0)
                car_type_dialog_list.smoothScrollToPosition(carTypeList.size() - 1);
            onRideUpdate(carTypeList.get(carTypeList.size() - 1));
            scrollToCarType(carTypeList.size() - 1);
        } catch (Exception e) {

        }


    }

    /**
     * With callback 0 it logs out fully. It stops the EventBus and map listeners, disconnects the
     * presence manager, clears the session but writes back the token read before clearing, drops
     * the cached App value, opens Intro as a new task, and trims the socket listeners. Every value
     * finishes this activity.
     */
    @Override
    public void logout(int callback) {


        if (callback == 0) {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
            listeners.EventBus.getInstance().setMapEventListener(null);
            listeners.EventBus.getInstance().setMapClickListener(null);
            listeners.EventBus.getInstance().setCameraIdleListener(null);
            if (apiClient != null) {
                if (apiClient.getPresenceManager() != null)
                    apiClient.getPresenceManager().disconnect();
                apiClient.presenceManager = null;
                apiClient.preferences = null;
            }
            apiClient = null;
            // Read before session.clear() so the same token value can be stored again afterwards.
            java.lang.String token = App.getInstance().getSessionManager().getToken();
            if (session != null) session.clear();
            App.getInstance().getSessionManager().setToken(token);
            App.cachedValue = null;

            Intent intent = new Intent(MainActivity.this, Intro.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("from_login", true);
            startActivity(intent);

            listeners.EventBus.getInstance().setState(0);

            // Keep only the first listener registered for each travel event
            for (int i = 0; i < travelStateKeys.length; i++) {
                App.getInstance().getSocket().listeners(travelStateKeys[i]);
                // index marks the first listener seen, which is kept; each later listener for the
                // same event is removed with off.
                int index = 0;
                for (Emitter.Listener f : App.getInstance().getSocket().listeners(travelStateKeys[i])) {
                    if (index == 0)
                        index = 1;
                    else
                        App.getInstance().getSocket().off(travelStateKeys[i], f);
                }
            }

        }

        finish();
    }


    public void setPaymentType(int type) {
        session.setPaymentType(type);
    }

    @Override
    public void openLocationSettings() {
        if (dialogHelper != null)
            dialogHelper.showGpsDialog(new ActionCallback() {
                @Override
                public void onAction(Object... callArgs) {

                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(myIntent);
                }

                @Override
                public Activity getActivity() {
                    return MainActivity.this;
                }
            });
    }

    public void installUpdate(String location) {
        if (hasStoragePermission()) {
            File file = new File(android.os.Environment.getExternalStorageDirectory(), "rahtak/apk/app.apk");
            if (file.exists() && String.valueOf(file.length()).equals(session.getApkSize())) {

                Uri path = Uri.parse("file://" + file.getAbsolutePath());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    path = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(path, "application/vnd.android.package-archive");
                startActivity(intent);
            } else {
                if (file.exists())
                    file.delete();
                new ApkDownloadTask(this, "app.apk").execute(location);
            }
        }
    }
    private Runnable refreshRunnable;
    private Runnable pollRunnable;
    private Handler periodHandler;
    /**
     * Hurry state from the last parsed ride order. showTravelCost and updateTravelCost add its
     * selected value to the server cost, and showSearchState checks whether it is active.
     */
    private ir.lorrilix.passenger.models.HurryState hurryState = new ir.lorrilix.passenger.models.HurryState();
    private java.lang.String currentTravelId = "";
    private Handler retryHandler2;

    /**
     * Plays the raw resource named loading behind the splash, if the app has one; getIdentifier
     * returns 0 when it doesn't. The view comes from inflating the loadingBg stub, and the first
     * completed play records splash step 2.
     */
    public void playLoadingVideo() {

        final Resources resources = App.getAppContext().getResources();
        final java.lang.String packageName = App.getAppContext().getPackageName();
        final int id = resources.getIdentifier("loading",
                "raw", packageName);
        if (id == 0) {
            return;
        }
        loadingBg.setLayoutResource(ir.hi.passenger.R.layout.video_bg);
        videoView = (TextureVideoView) loadingBg.inflate().findViewById(ir.hi.passenger.R.id.videoView);
        videoView.setVideoURI(new Uri.Builder()
                .scheme(android.content.ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(packageName)
                .path(id + "")
                .build());
        videoView.setSoundEffectsEnabled(false);
        videoView.setScaleType(ScaleType.FIT_CENTER);
        videoView.setLooping(false);
        videoView.setMediaPlayerCallback(new TextureVideoView.MediaPlayerCallback() {
            @Override
            public void onPrepared(MediaPlayer mp) {

            }

            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

            }

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                // after the first full play the video keeps looping
                onLoadingStepDone(2);
                videoView.setLooping(true);
                videoView.restart();
            }
        });

        videoView.start();

    }

    /**
     * Stores a reservation chosen in a schedule sheet (handleAction 1). The two values are joined,
     * second then first, into destinationAddress2 and reserveTime for the button label, and kept
     * separately for showScheduledSheet. Then scheduled mode is turned on and the price
     * recalculated with flag 1. Example: ("A", "B") gives the label text "B A".
     */
    public void setDestination(java.lang.String lat, java.lang.String lon) {
        destinationAddress2 = lon + " " + lat;
        destinationName = lat;
        destinationAddress = lon;
        reserveTime = destinationAddress2;
        cashAllowed = true;
        sendTravelRequest(1, true);
    }

    public void onOperationsFinished() {
        EventBus.getDefault().post(new RequestItem("finished_operations"));
        postClearChooseLevel(true);
    }


    /**
     * before true shows the loading screen; false shows the connection error, with param adding
     * the no-internet text. From the main thread the call is posted through mainHandler, so it
     * runs after the current call returns; from other threads runOnUiThread is used.
     */
    public void runOnMainThread(final boolean before, boolean param) {
        if (before) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mainHandler.post(() -> showLoadingScreen());
            } else {
                runOnUiThread(() -> postLoadingText());
            }
        } else {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mainHandler.post(() -> showConnectionError(param));
            } else {
                runOnUiThread(() -> postConnectionError(param));
            }
        }
    }


    /**
     * Refreshes the in-travel panel from one TravelInfo. It keeps an open pay dialog current,
     * takes cost, discount and payment method from the info, and closes the taxi-finding panel.
     * The first time (searchLayout null) it builds the panel and the route. It then fills the
     * price, driver, arrival time and vehicle texts, rebinds cancel, share and call to this info,
     * and hides the picking UI.
     */
    public void updateTravelInfo(TravelInfo travelInfo) {
        clearMarkers2();
        if (cancelDialog2 != null && cancelDialog2.isShowing()) {
            // Remaining amount for the wallet: creditAmount minus discount minus wallet credit,
            // e.g. 50000 − 5000 − 30000 = 15000.
            cancelDialog2.updateCost(Integer.valueOf(travelInfo.estimatedCost), travelInfo.discountAmount,
                    userSession.getWalletCredit(),
                    Integer.valueOf(creditAmount).intValue() - discountAmount - userSession.getWalletCredit());
        }
        if (periodHandler == null)
            EventBus.getDefault().post(new RequestItem("period_update"));
        map_search_btn.setVisibility(View.GONE);

        if (isMapReady()) {
            setLocationEnabled(true);
        }

        request_travel_popup_request_btn.setEnabled(true);
        estimatedCost = Integer.valueOf(travelInfo.estimatedCost);
        discountAmount = travelInfo.discountAmount;
        if (bottomPanel2 != null) dismissPopup();
        paymentMethod = travelInfo.paymentMethod;
        if (searchLayout == null) {
            prepareRideView();
            showRideRoute(travelInfo);
            if (secondDestinationLat == 0.0) {
                setSecondDestination(false, 0.0, 0.0);
            }
        }
        setPaymentType(paymentMethod.equalsIgnoreCase("wallet"));
        // The shown price is the estimate minus the discount, e.g. 50000 with 5000 off shows
        // 45000.
        if (priceText != null)
            priceText.setText(AppUtils.formatPrice(
                    Integer.valueOf(Integer.valueOf(travelInfo.estimatedCost).intValue() - travelInfo.discountAmount)));
        if (instantSupportIcon != null)
            if (userSession.getTravelStatus().equalsIgnoreCase("travel_started"))
                if (instantSupport) {
                    instantSupportIcon.setVisibility(View.VISIBLE);
                    instantSupportIcon.setImageResource(ir.hi.passenger.R.drawable.ic_instant_support);
                } else {
                    instantSupportIcon.setVisibility(View.GONE);
                }
        updatePaymentButtons(paymentMethod, Integer.valueOf(travelInfo.estimatedCost), travelInfo.discountAmount, costPaid);
        if (driverImage != null)
            picasso.load(App.socketUrl + "/" + travelInfo.driverImagePath).fit().centerCrop().config(Bitmap.Config.RGB_565)
                    .placeholder(ir.hi.passenger.R.drawable.grey_circle).into(driverImage);

        if (arrivalLayout != null && arrivalTimeText != null) {
            // An arrivalMinutes of -1 means no estimate and hides the row; otherwise arrivedToEnd
            // picks the text for reaching the destination rather than the origin.
            if (travelInfo.arrivalMinutes != -1) {
                if (travelInfo.arrivedToEnd)
                    arrivalTimeText.setText(java.lang.String.format(AppUtils.getString(ir.hi.passenger.R.string.arriveTimeToEnd), travelInfo.arrivalMinutes));
                else
                    arrivalTimeText.setText(java.lang.String.format(AppUtils.getString(ir.hi.passenger.R.string.arriveTimeToOrigin), travelInfo.arrivalMinutes));
                arrivalLayout.setVisibility(View.VISIBLE);
            } else
                arrivalLayout.setVisibility(View.GONE);
        }
        if (destinationText2 != null) {
            destinationText2.setText(currentTitle + "");
        }
        if (etaValueTxt != null) {
            // Delivery travels show the code in etaValueTxt and the detail text in deliveryText;
            // other travels show the detail in etaValueTxt.
            if (travelType.equals("delivery")) {
                destinationText2.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                deliveryText.setVisibility(View.VISIBLE);
                etaValueTxt.setText(currentTitle + "");
                etaValueTxt.setGravity(Gravity.RIGHT);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                        etaValueTxt.getLayoutParams();
                params.leftMargin = AppUtils.dpToPx(10f);
                etaValueTxt.setLayoutParams(params);
                deliveryText.setText(originDetail + "");
            } else {
                destinationText2.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                etaValueTxt.setVisibility(View.VISIBLE);
                deliveryText.setVisibility(View.GONE);
                StringBuilder s = new StringBuilder(originDetail);
                etaValueTxt.setText(s.toString());
            }
        }
        if (driverNameText != null) driverNameText.setText(travelInfo.driverName);
        if (carModelText != null) carModelText.setText(travelInfo.driverVehicle);
        if (driverPhoneText != null) driverPhoneText.setText(driverPhone);
        currentTravelId = travelInfo.travelId;
        ab_cancel_btn.setOnClickListener(v -> onCancelClicked(travelInfo, v));
        shareButton.setOnClickListener(v -> onDetailsClicked(travelInfo, v));
        callButton.setOnClickListener(v -> onSecureCallClick(travelInfo, v));
        source_destination_chooser_marker_img.setVisibility(View.GONE);
        request_travel_popup.setVisibility(View.GONE);
        if (cancelLayout != null)
            cancelLayout.setVisibility(View.GONE);
        if (priceText != null)
            priceText.setSelected(true);
    }

    public ServiceTypeAdapter getCarTypeAdapter() {
        return (ServiceTypeAdapter) car_type_dialog_list.getAdapter();
    }

    /**
     * Once the camera has been placed and the session holds a current travel, location polling
     * stops and the travel state is read again. Otherwise requestLocation runs again after 7
     * seconds, reusing one runnable.
     */
    public void scheduleLocationRetry() {
        try {
            if (initialZoomDone != 0 && userSession.getCurrentTravel() != null) {
                resumeTravelRequest();
            } else {
                if (retryHandler2 == null) retryHandler2 = new Handler(Looper.getMainLooper());
                if (locationRetryTask == null) {
                    locationRetryTask = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                requestLocation();
                            } catch (Exception e) {

                            }
                        }
                    };
                }
                if (retryHandler2 != null && locationRetryTask != null)
                    retryHandler2.postDelayed(locationRetryTask, 7000L);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Keeps the driver fields that loadComments needs after a finished travel. driverFullName
     * becomes model and colour joined by a space, which loadComments splits into two words.
     */
    void parseDriverInfo(JSONObject object) {
        if (object != null) {
            DriverInfo model = JsonHelper.fromJsonObject(object, DriverInfo.class);
            if (model.getModel() != null) {
                driverFullName = model.getModel() + " " + model.getCarColor();
                driverPhone = model.getDriverName();
                couponCode = model.getDriverAvatar();
            }
        }
    }

    /**
     * Opens the dialer with the number filled in; ACTION_DIAL needs no call permission.
     */
    public void dialPhone(java.lang.String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    /**
     * While the taxi-finding panel exists, shows the estimate minus the discount in its cost row.
     * During the search it also hides the action button and shows that row.
     */
    void updateRemainingTime() {
        try {
            if (bottomPanel2 != null) {
                if (remainingTimePanel != null)
                    remainingTimeText.setText(AppUtils.formatPrice(Integer.valueOf(estimatedCost - discountAmount)));
                if (hurryUpState == 0) {
                    if (actionButton != null) {
                        actionButton.setVisibility(View.GONE);
                    }
                    remainingTimePanel.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reconciles the nearby-taxi markers with a new list keyed by location id. Markers at an
     * unchanged position are placed again, moves of up to 200 m are animated with a bearing, and
     * longer moves jump. Unknown ids get a marker once their image loads, or the default pin if it
     * doesn't. Ids missing from the list are removed. With gps false all markers go and the count
     * shows 0. Any exception is swallowed.
     */
    public synchronized void updateNearbyDrivers(boolean gps, JsonArray locations) {
        try {
            if (!isOffline)
                clearMarkers2();
        } catch (Exception e) {

        }
        try {
            if (nearbyProgress != null) nearbyProgress.setVisibility(View.GONE);
            if (nearbyCountText != null) nearbyCountText.setVisibility(View.VISIBLE);


            if (gps) {
                Set<java.lang.String> newMarkers = new HashSet<>();

                List<ir.lorrilix.passenger.models.ServiceLocation> locations2 = JsonHelper.parseTariffList(locations.toString());

                // The count uses the raw list size, before any marker image has loaded.
                availableServices = locations.size();

                if (markerMap != null) {
                    // move known markers, add new ones, then drop the ones no longer reported
                    for (int i = 0; i < locations.size(); i++) {
                        if (markerMap.containsKey(locations2.get(i).getLocationId())) {
                            MapMarker m = markerMap.get(locations2.get(i).getLocationId());
                            if (locations2.get(i).getLatitude() == m.latitude && locations2.get(i).getLongitude() == m.longitude) {
                                newMarkers.add(locations2.get(i).getLocationId());
                                mapController.moveMarker(markerMap.get(locations2.get(i).getLocationId()), locations2.get(i).getLatitude(), locations2.get(i).getLongitude());

                                continue;
                            }

                            Location loc1 = new Location("point A");
                            loc1.setLatitude(m.latitude);
                            loc1.setLongitude(m.longitude);
                            Location loc2 = new Location("point B");
                            loc2.setLatitude(locations2.get(i).getLatitude());
                            loc2.setLongitude(locations2.get(i).getLongitude());
                            // Short moves animate: a taxi reported 150 m away glides there, while
                            // one 350 m away is rotated and moved at once.
                            if (loc1.distanceTo(loc2) <= 200) {
                                animateMarker((MapMarker) m, locations2.get(i).getLatitude(), locations2.get(i).getLongitude(), calculateBearing(m.latitude, m.longitude, locations2.get(i).getLatitude(), locations2.get(i).getLongitude()));
                            } else {
                                if (isMapReady()) {
                                    mapController.setMarkerBearing(m, calculateBearing(m.latitude, m.longitude, locations2.get(i).getLatitude(), locations2.get(i).getLongitude()));
                                    mapController.moveMarker(m, locations2.get(i).getLatitude(), locations2.get(i).getLongitude());
                                }
                            }
                            newMarkers.add(locations2.get(i).getLocationId());

                        } else {
                            newMarkers.add(locations2.get(i).getLocationId());
                            int finalI = i;
                            isOffline = false;
                            // The marker is drawn only when its image request answers, so its map
                            // entry appears later than this loop.
                            apiClient.loadMapMarker(locations2.get(i).getServiceType(), new ResponseCallback() {
                                @Override
                                public void onSuccess(Object... response) {
                                    markerMap.put(locations2.get(finalI).getLocationId(), (MapMarker) addMarkerWithBitmap(new MapMarker(locations2.get(finalI).getServiceType(), locations2.get(finalI).getLatitude().doubleValue(), locations2.get(finalI).getLongitude().doubleValue()), (Bitmap) response[0]));
                                    isOffline = true;
                                }

                                @Override
                                public void onError(java.lang.String message) {
                                    markerMap.put(locations2.get(finalI).getLocationId(), (MapMarker) addMarker(new MapMarker(locations2.get(finalI).getServiceType(), locations2.get(finalI).getLatitude().doubleValue(), locations2.get(finalI).getLongitude().doubleValue()), ir.hi.passenger.R.drawable.map_marker_normal));
                                    isOffline = true;
                                }
                            });
                        }
                    }
                    Iterator<java.lang.String> iterator = markerMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        java.lang.String m = iterator.next();
                        if (!newMarkers.contains(m)) {
                            removeOverlay(markerMap.get(m));
                            iterator.remove();
                            markerMap.remove(m);
                        }


                    }
                } else {
                    // First list: start the map and request a marker for every taxi.
                    markerMap = new HashMap<>();
                    for (int i = 0; i < locations.size(); i++) {

                        int finalI1 = i;
                        isOffline = false;
                        apiClient.loadMapMarker(locations2.get(i).getServiceType(), new ResponseCallback() {
                            @Override
                            public void onSuccess(Object... response) {
                                markerMap.put(locations2.get(finalI1).getLocationId(), (MapMarker) addMarkerWithBitmap(new MapMarker(locations2.get(finalI1).getServiceType(), locations2.get(finalI1).getLatitude().doubleValue(), locations2.get(finalI1).getLongitude().doubleValue()), (Bitmap) response[0]));
                                isOffline = true;
                            }

                            @Override
                            public void onError(java.lang.String message) {
                                markerMap.put(locations2.get(finalI1).getLocationId(), (MapMarker) addMarker(new MapMarker(locations2.get(finalI1).getServiceType(), locations2.get(finalI1).getLatitude().doubleValue(), locations2.get(finalI1).getLongitude().doubleValue()), ir.hi.passenger.R.drawable.map_marker_normal));
                                isOffline = true;
                            }
                        });


                    }

                }

                if (nearbyCountText != null) {
                    nearbyCountText.setText(locations.size() + "");
                }
            } else {
                if (nearbyCountText != null) {
                    nearbyCountText.setText("0");
                }
                clearMarkers2();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Opens the hurry-up dialog on the main thread with a snapshot of the current request, price
     * and hurry settings. Nothing happens while a fragment tagged hurryUp already exists.
     */
    void showHurryUpDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TripRequest tripRequest = new TripRequest.TripRequestBuilder()
                        .withSourceLat(requestParams.get("source_lat"))
                        .withSourceLan(requestParams.get("source_lan"))
                        .withDestinationLat(requestParams.get("destination_lat"))
                        .withDestinationLan(requestParams.get("destination_lan"))
                        .withSecondDestinationLat(secondDestinationLat)
                        .withSecondDestinationLan(secondDestinationLan)
                        .withSecondPlaceName(secondDestinationName)
                        .withOptions(selectedServices)
                        .withScheduled(cashAllowed)
                        .withServiceTypeId(serviceType)
                        .withServiceType(currentTravel.getType())
                        .withTripType(estimatedCost)
                        .withHurrySelectedValue(hurryState.getSelectedValue()).build();

                if (getSupportFragmentManager().findFragmentByTag("hurryUp") == null) {
                    hurryUpDialog = new HurryUpDialogFragment(new PriceDetails(tripRequest, addressList, receiver, estimatedCost, destinationName2, secondDestinationName2, discountAmount, discountCode), coupon);
                    hurryUpDialog.show(getSupportFragmentManager(), "hurryUp");
                }
            }
        });

    }

    /**
     * Location poll. With location off, permission missing, the client not connected or the map
     * not ready, it retries in 7 seconds. Before the first zoom it reads the fused last location,
     * whose completion goes to handleLastLocation. After that, on the origin step without a
     * travel, it reloads nearby taxis and reschedules itself.
     */
    public void requestLocation() {
        if (!isLocationEnabled()) {

            scheduleLocationRetry();
        } else if (googleApiClient != null && googleApiClient.isConnected() && isMapReady()) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                scheduleLocationRetry();
            } else {
                if (initialZoomDone == 0) {


                    LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnFailureListener(this, e -> {
                        onRequestError(e);
                    }).addOnSuccessListener(this, location -> {
                        handleLocation(location);
                    }).addOnCompleteListener(this, task -> {
                        handleLastLocation(task);
                    });

                } else if (searchState == 0) {
                    if (userSession != null && userSession.getCurrentTravel() == null && isMapReady()) {
                        if (getCurrentLocation() != null) {
                            apiClient.getAroundTaxies(new ir.lorrilix.passenger.models.LocationRequest2.LocationRequestBuilder()
                                    .setLatitude(java.lang.String.valueOf(getCurrentLocation().latitude))
                                    .setLongitude(java.lang.String.valueOf(getCurrentLocation().longitude)).build());
                        }
                        scheduleLocationRetry();
                    }
                }
            }
        } else {

            scheduleLocationRetry();
        }
    }

    /**
     * After a rating is sent: drops the comment controller, refreshes the drawer list and returns
     * to origin picking.
     */
    public void onCommentSent() {
        if (adapter != null) {
            clearCommentState();
            adapter.notifyDataSetChanged();
        }
        showToast(AppUtils.getString(ir.hi.passenger.R.string.comment_sending_success_toast_txt));
        removeRequest("comment-view");
        postClearChooseLevel(true);
    }
    private Handler checkHandler;
    private boolean secureCall = false;
    private ArrayList<FavoritePlace> favoriteList = null;
    private VehicleModel vehicleModel;
    public String driverRef;
    private boolean requestSent;
    private String driverVehicle;

    /**
     * Shows an address from search or the centre marker. state 0 fills the origin label and shows
     * only the source panel; any other value fills the destination label and shows the destination
     * panel with favourites. Missing views end it early.
     */
    public void showSelectedAddress(int state, String name) {
        if (addressTxt != null) {
            addressTxt.setText(name);
        }
        if (state == 0) {
            if (sourcePanel == null || outOfAreaTxt == null)
                return;
            confirmButton.setText(AppUtils.getString(R.string.selectOrigin));
            sourcePanel.setVisibility(View.VISIBLE);
            if (destinationPanel != null) {
                destinationPanel.setVisibility(View.GONE);
            }
            if (bottomPanel != null) {
                bottomPanel.setVisibility(View.GONE);
            }
            outOfAreaTxt.setText(name);
        } else {
            if (destinationPanel == null || destinationText == null)
                return;
            confirmButton.setText(AppUtils.getString(R.string.selectDestination));
            destinationPanel.setVisibility(View.VISIBLE);
            setupServiceList();
            if (sourcePanel != null) {
                sourcePanel.setVisibility(View.GONE);
            }
            destinationText.setText(name);
        }

    }

    /**
     * Switches the taxi-finding panel between searching (true) and not found (false). Searching
     * shows the status text, the cancel button and an animated image: the bundled one when
     * currentScreen is empty, otherwise the image at currentScreen once it loads. The hurry-up
     * button shows when the service supports hurry and no hurry is active. Not found sets
     * hurryUpState to 1 and shows try-again.
     */
    public void showSearchState(boolean state) {
        try {
            if (state) {
                hurryUpState = 0;
                secondaryButton.setVisibility(View.VISIBLE);
                statusText.setText(AppUtils.getString(R.string.searchingService));
                loadingIndicator.setVisibility(View.VISIBLE);
                carImage.setVisibility(View.GONE);
                if (carImage != null) {
                    if (currentScreen == null || currentScreen.equalsIgnoreCase("")) {
                        Ion.with(carImage).animateGif(AnimateGifMode.ANIMATE).load(
                                ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.drawable.img_app_loading_cars);

                        if (loadingIndicator != null)
                            loadingIndicator.setVisibility(View.GONE);
                        carImage.setVisibility(View.VISIBLE);


                    } else {
                        // Ion's caches are emptied so the image at currentScreen is fetched again
                        // rather than served from an earlier copy.
                        Ion.getDefault(this).getCache().clear();
                        Ion.getDefault(this).getBitmapCache().clear();
                        Ion.getDefault(this).configure().getResponseCache().clear();
                        Ion.getDefault(this).getStore().clear();

                        // Shows the remote image only once it has been loaded
                        Ion.with(this).load(currentScreen).withBitmap().animateGif(AnimateGifMode.ANIMATE).asBitmap()
                                .setCallback(new FutureCallback<Bitmap>() {
                            @Override
                            public void onCompleted(Exception exception, Bitmap result) {
                                if (exception == null) {
                                    Ion.with(carImage).animateGif(AnimateGifMode.ANIMATE).load(currentScreen);
                                    if (loadingIndicator != null) {
                                        loadingIndicator.setVisibility(View.GONE);
                                    }
                                    carImage.setVisibility(View.VISIBLE);
                                }
                            }
                        });


                    }
                }
                if (hasTravelDetail()) {
                    if (hurryState.isActive()) {
                        updateRemainingTime();
                    } else {
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText(AppUtils.getString(R.string.hurryUpBottomsheet_title));

                    }
                } else {
                    actionButton.setVisibility(View.GONE);
                }
            } else {
                hurryUpState = 1;
                remainingTimePanel.setVisibility(View.GONE);
                statusText.setText(AppUtils.getString(R.string.dontFindService));
                secondaryButton.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(AppUtils.getString(R.string.try_aging));
                carImage.setVisibility(View.GONE);
                loadingIndicator.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {

        }

    }

    public void releaseUserSession() {
        userSession.clear();
    }

    /**
     * Applies a checked discount. estimatedCost becomes the server cost plus the hurry value,
     * while the labels use the cost without it. Example: cost "60000" with discount 10000 shows
     * 60000 struck through and 50000 as the price. With no discount only 60000 is shown, in the
     * larger text size.
     */
    public void showTravelCost(int discount, String cost, String discountCodeTitle) {
        discountAmount = discount;
        estimatedCost = Integer.valueOf(cost) + hurryState.getSelectedValue();
        discountCode = discountCodeTitle;
        if (discount != 0) {

            request_travel_popup_discounted_txt.setText(AppUtils.formatPrice(cost));
            request_travel_popup_discounted_txt.setVisibility(View.VISIBLE);
            request_travel_popup_discounted_txt.setPaintFlags(request_travel_popup_discounted_txt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            request_travel_popup_discounted_txt.setVisibility(View.VISIBLE);
            request_travel_popup_cost_txt.setText(AppUtils.formatAmount(Integer.valueOf(Integer.parseInt(cost) - discount)));
            request_travel_popup_cost_unit.setVisibility(View.VISIBLE);
        } else {
            request_travel_popup_cost_txt.setTextSize(28);
            request_travel_popup_cost_txt.setText(AppUtils.formatAmount(cost));
            request_travel_popup_cost_unit.setVisibility(View.VISIBLE);
        }

    }

    public void showWaitingDialog() {
        try {
            if (!isFinishing()) {
                if (loadingDialog2 != null)
                    loadingDialog2.show();
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * Socket connected with no current travel. If at least three ids are ready, 3 (the message
     * check) among them, the app loading is dismissed; otherwise notifyLoadingUpdate pushes
     * startup on.
     */
    @Override
    public void onSocketConnected() {
        try {
            if (App.getInstance().getNetworkHelper().isConnected() && userSession.getCurrentTravel() == null) {
                if (activeIds.size() >= 3 && activeIds.contains(3)) {
                    if (EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().post(new RequestItem("dismiss_apploading_on_socket_connected"));
                    }

                } else {
                    notifyLoadingUpdate();
                }

            }
        } catch (Exception ignored) {

        }

    }

    // Restores the travel and driver state from their JSON forms
    TravelInfo parseTravelState(JSONObject order, JSONObject driver) {
        // Fills both the activity fields and the returned TravelInfo from the server JSON. Driver
        // data is read only when a first name is present. The order overwrites cost, discount,
        // payment, schedule, addresses and the requestParams coordinates, so later routes and
        // requests use the travel's own points. A null order leaves those fields as they were.
        TravelInfo travelInfo = new TravelInfo();
        if (driver != null) {
            DriverInfo driverInfo = (DriverInfo) JsonHelper.fromJsonObject(driver, DriverInfo.class);
            if (driverInfo.getFirstName() != null) {
                try {
                    driverFullName = driverInfo.getFirstName() + " " + driverInfo.getLastName();
                    originDetail = driverInfo.getDetail();
                    driverRef = driverInfo.getReference();
                    driverPhone = driverInfo.getPhone();
                    driverVehicle = driverInfo.getVehicle();
                    this.couponCode = driverInfo.getCode();
                    travelType = driverInfo.getType();
                    travelInfo.couponCode = this.couponCode;
                    travelInfo.driverName = driverFullName;
                    travelInfo.driverVehicle = driverVehicle;
                    travelInfo.phoneNumber = driverPhone;
                    travelInfo.driverImagePath = driverRef;
                    travelInfo.arrivalMinutes = driverInfo.getRemainingTime();
                    currentTitle = driverInfo.getCarCodeBase();
                } catch (Exception ignored) {

                }
            }
        }
        if (order != null) {
            RideOrder rideOrder = (RideOrder) JsonHelper.fromJsonObject(order, RideOrder.class);
            // creditAmount and estimatedCost both take the order cost, and prices shown later
            // subtract discountAmount from it.
            creditAmount = String.valueOf(rideOrder.getCost());
            estimatedCost = rideOrder.getCost();
            serviceType = rideOrder.getServiceTitle();
            currentTravel.setType(rideOrder.getServiceType());
            currentTravel.setServiceTitle(rideOrder.getServiceType());
            alertText = rideOrder.getShareLink();
            userSession.setDelivery(rideOrder.getServiceType().equals("delivery"));
            if (rideOrder.getOptions() != null) {
                selectedServices = rideOrder.getOptions();
            }
            if (rideOrder.getSchedule() != null) {
                cashAllowed = rideOrder.getSchedule().isScheduled();
            }
            secondDestination = rideOrder.getSecondDestination();
            waitingTime = rideOrder.getWaitingTime();
            roundTrip = rideOrder.getRoundTrip();
            destinationName2 = rideOrder.getSourceAddress();
            secondDestinationName2 = rideOrder.getDestinationAddress();
            discountCode = rideOrder.getDiscountCode();
            paymentMethod = rideOrder.getPaymentType();
            costPaid = rideOrder.isPaid();
            discountAmount = rideOrder.getDiscountAmount();
            sendCallEnabled = secureCall = rideOrder.isSecureCall();
            hurryState = rideOrder.getHurry();
            if (rideOrder.getVehicle() != null && rideOrder.getVehicle().getModel() != null) {
                vehicleModel = rideOrder.getVehicle().getModel();
            }
            requestParams.put("source_lat", String.valueOf(rideOrder.getSourceLat()));
            requestParams.put("source_lan", String.valueOf(rideOrder.getSourceLan()));
            requestParams.put("destination_lat", String.valueOf(rideOrder.getDestinationLat()));
            requestParams.put("destination_lan", String.valueOf(rideOrder.getDestinationLan()));
            // The service's options are fetched when none are cached.
            if (addressList == null) {
                loadTravelDetails();
            }
            paymentMethodHelper = rideOrder.getReceiver();
            travelInfo.cost = String.valueOf(rideOrder.getCost());
            travelInfo.estimatedCost = travelInfo.cost;
            travelInfo.discountAmount = rideOrder.getDiscountAmount();
            travelInfo.travelId = rideOrder.getOrderId();
            travelInfo.routeInfo = rideOrder.getRouteInfo();
            travelInfo.discount = rideOrder.getDiscountAmount();
            rideOrder.isPaid();
            travelInfo.sourceLat = rideOrder.getSourceLat();
            travelInfo.sourceLng = rideOrder.getSourceLan();
            travelInfo.destinationLat = rideOrder.getDestinationLat();
            travelInfo.destinationLng = rideOrder.getDestinationLan();
            travelInfo.paymentMethod = rideOrder.getPaymentType();
            travelInfo.arrivedToEnd = rideOrder.isArrived();
            travelInfo.extraInfo = rideOrder.getExtraInfo();
            travelInfo.markerId = lastMarkerId;
        }
        return travelInfo;
    }

    /**
     * Shows a new price and stores the reservation values, keeping earlier ones when a new text is
     * empty. estimatedCost is the cost plus the hurry value, while the label shows the raw cost.
     * An applied discount code is checked again for the new price. Example: cost 40000 with hurry
     * 5000 gives estimatedCost 45000, a label of 40000, and a recheck with "35000".
     */
    public void updateTravelCost(int cost, String costStr, int discount, String cityName, String originLat, String originLng, String destinationLng) {
        if (!TextUtils.isEmpty(cityName))
            this.cityName = cityName;
        if (!TextUtils.isEmpty(originLat))
            this.originLat = originLat;
        if (!TextUtils.isEmpty(originLng))
            this.originLng = originLng;
        if (!TextUtils.isEmpty(destinationLng))
            this.destinationLng = destinationLng;
        estimatedCost = hurryState.getSelectedValue() + cost;
        request_travel_popup_cost_txt.setTextSize(28);
        request_travel_popup_cost_txt.setText("" + cost);
        request_travel_popup_cost_unit.setVisibility(View.VISIBLE);
        if (!discountCode.equalsIgnoreCase(""))
            apiClient.checkDiscountCodeWithLoading(false, destinationName2, secondDestinationName2,
                    requestParams.get("source_lat"),
                    requestParams.get("source_lan"),
                    requestParams.get("destination_lat"),
                    requestParams.get("destination_lan"),
                    cost - hurryState.getSelectedValue() + "", discountCode);
    }

    public void showAroundTaxiLoading(boolean show) {
        try {
            if (show) {
                if (request_travel_popup_around_taxi_loading != null)
                    request_travel_popup_around_taxi_loading.setVisibility(View.VISIBLE);
            } else {
                if (request_travel_popup_around_taxi_loading != null)
                    request_travel_popup_around_taxi_loading.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * Stores the places in favoriteList and drops the strip adapter so setupServiceList builds a
     * new one. The strip is rebuilt right away only when the destination panel is visible.
     */
    public void setFavoritePlaces(ArrayList<FavoritePlace> addresses) {
        this.favoriteList = addresses;
        servicesAdapter = null;
        if (destinationPanel != null && destinationPanel.getVisibility() == View.VISIBLE) {
            setupServiceList();
        }
    }

    /**
     * My-location button. It asks the user to turn on location when it is off and requests
     * permission when missing. Otherwise it zooms to level 15 on the last known fix and stores
     * that fix as the customer position.
     */
    public void moveToCurrentLocation() {
        if (!isLocationEnabled()) {
            showLocationSettings();

        } else if (isMapReady()) {
            if (googleApiClient != null && googleApiClient.isConnected()) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestLocationPermissions();
                } else {
                    Location lastLoc = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
                    if (lastLoc != null) {
                        final double lat = lastLoc.getLatitude();
                        final double lng = lastLoc.getLongitude();
                        customerLat = lastLoc.getLatitude();
                        customerLan = lastLoc.getLongitude();
                        animateCamera(new LatLng2(lat, lng), 15);
                    }
                }
            }
        }
    }

    public void cancelLocationRetry() {
        if (retryHandler2 != null && locationRetryTask != null) {
            retryHandler2.removeCallbacks(locationRetryTask);
        }
        retryHandler2 = null;
        locationRetryTask = null;
    }

    /**
     * true selects ride for a friend (isSignedIn false) and animates the header switch to its end;
     * false returns to riding yourself.
     */
    public void setRideForFriend(boolean secureCall) {
        this.isSignedIn = !secureCall;
        if (secureCall) {
            rideForFriendContainer.transitionToEnd();
        } else {
            rideForFriendContainer.transitionToStart();
        }
    }

    public void cancelMarkerRetry() {
        if (retryHandler != null && markerRetryTask != null) {
            retryHandler.removeCallbacks(markerRetryTask);
        }
        retryHandler = null;
        markerRetryTask = null;
    }

    public void postSaveTravelError(int errorCode, String message) {
        EventBus.getDefault().post(new RequestItem("save_travel_error", errorCode, message));
    }

    /**
     * Stops the travel-info polling and drops mainHandler itself; startTaxiPolling creates a new
     * handler when needed.
     */
    public void cancelPendingTask() {
        try {
            if (mainHandler != null && pendingRunnable != null) {
                mainHandler.removeCallbacks(pendingRunnable);
            }

            mainHandler = null;
            pendingRunnable = null;
        } catch (Exception ignored) {

        }
    }

    public TravelRepository getApiClient() {
        return apiClient;
    }

    /**
     * The server saved the travel. This closes the request dialogs, starts the 4 second state
     * check, records the travel in the session as taxi_founded, and posts customer_confirm_travel,
     * which shows the taxi-finding panel.
     */
    public void onTravelSaved(String travelId) {
        dismissProgressDialog();
        dismissLoadingDialog();
        startCheckingTaxi();
        this.currentTravelId = travelId;
        userSession.setTravelId(travelId);
        userSession.setTravelState("taxi_founded");
        EventBus.getDefault().post(new RequestItem("customer_confirm_travel"));
    }

    public void cancelTaxiCheck() {
        if (checkHandler != null && taxiCheckRunnable != null) {
            checkHandler.removeCallbacks(taxiCheckRunnable);
        }
        checkHandler = null;
        taxiCheckRunnable = null;
    }

    @Override
    public void onTravelDetailsSet(String ticketStatus, String originFavorite, TravelRequest originHelper) {
        originHelper.setSomeoneElse(ticketStatus, originFavorite);
        submitTravel(originHelper);
    }

    /**
     * Applies a search result: hides the keyboard, closes search and zooms to the place. The tag
     * is stored as the origin name (destinationName2) on step 0 or the destination name
     * (secondDestinationName2) on step 1; these names go into the discount and option requests.
     */
    public void onSearchResultSelected(String value, double lat, double lng, String tag) {
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        if (hasRequest("search_controller")) {
            removeRequest("search_controller");
        }
        try {
            animateCamera(new LatLng2(lat, lng), 17);

            if (searchState == 0) {
                destinationName2 = tag;
                showSelectedAddress(0, value);
            } else if (searchState == 1) {
                secondDestinationName2 = tag;
                showSelectedAddress(1, value);
            }

        } catch (Exception ignored) {

        }

    }

    /**
     * Records id as lastMarkerId and forwards the state to onAsyncEvents, but only once ids 0 and
     * 1 are ready.
     */
    public void postCallBack(String key, JSONObject json, JSONObject headers, int id) {
        if (activeIds.contains(0) && activeIds.contains(1)) {
            lastMarkerId = id;
            EventBus.getDefault().post(new JsonResult("call_back_function", key, json, headers, false));
        }
    }

    public void goOffline() {
        postClearChooseLevel(true);
        EventBus.getDefault().post(new RequestItem("taxi_get_offline"));
    }
    public int aroundTaxiCount = 0;
    /**
     * When true, the next updateMapState skips its address refresh once and clears the flag.
     */
    public boolean skipAddressRefresh = false;
    public String reserveTime = "";
    private ir.lorrilix.passenger.utils.LoadingDialog loadingPopup;
    //endregion

    public void openDrawer() {
        // 5 is the value of Gravity.RIGHT.
        mDrawerLayout.openDrawer(5);
    }

    /**
     * Runs on every camera stop. Outside the request step it cancels the pending nearby-taxi
     * request. Unless skipAddressRefresh uses up this pass, it resets the panel for the step and
     * asks for the address at the map position. On the origin step it reloads nearby taxis; on the
     * destination step it writes the map position into requestParams as the destination.
     * Exceptions are swallowed.
     */
    @Override
    public void updateMapState() {
        try {
            if (searchState != 2 && apiClient != null) getApiClient().cancelRequest("get_Around_taxies");
            if (searchState != 2 && taxiLayout != null)
                if (userSession.getTravelId() == null) taxiLayout.setVisibility(View.VISIBLE);

            if (!skipAddressRefresh) {
                if (userSession.getTravelId() == null) {
                    if (searchState == 0) {
                        confirmButton.setText(AppUtils.getString(R.string.selectOrigin));
                        if (sourcePanel != null) sourcePanel.setVisibility(View.VISIBLE);
                        if (destinationPanel != null) destinationPanel.setVisibility(View.GONE);
                        if (bottomPanel != null) bottomPanel.setVisibility(View.GONE);
                        if (outOfAreaTxt != null) outOfAreaTxt.setText(AppUtils.getString(R.string.searching_source_txt));

                        if (isMapReady() && getCurrentLocation() != null) {
                            apiClient.getCenterMarkerAddress(
                                    0,
                                    String.valueOf(getCurrentLocation().latitude),
                                    String.valueOf(getCurrentLocation().longitude));

                            nearbyProgress.setVisibility(View.VISIBLE);
                            nearbyCountText.setVisibility(View.GONE);
                            apiClient.getAroundTaxies(new LocationRequest2.LocationRequestBuilder()
                                    .setLatitude(String.valueOf(getCurrentLocation().latitude))
                                    .setLongitude(String.valueOf(getCurrentLocation().longitude))
                                    .build());
                        }
                    } else if (searchState == 1) {
                        confirmButton.setText(AppUtils.getString(R.string.selectDestination));
                        if (sourcePanel != null) sourcePanel.setVisibility(View.GONE);
                        if (destinationPanel != null) destinationPanel.setVisibility(View.VISIBLE);
                        setupServiceList();
                        if (destinationPanel != null && destinationText != null) {
                            destinationText.setText(AppUtils.getString(R.string.searching_destination_txt));
                        }
                        if (isMapReady() && getCurrentLocation() != null)
                            apiClient.getCenterMarkerAddress(1,
                                    String.valueOf(getCurrentLocation().latitude),
                                    String.valueOf(getCurrentLocation().longitude));
                    }
                }
            } else skipAddressRefresh = false;

            if (userSession.getTravelId() == null) {
                if (searchState == 0) {
                    if (isMapReady() && getCurrentLocation() != null) {
                        getApiClient().getAroundTaxies(new
                                LocationRequest2.LocationRequestBuilder()
                                .setLatitude(String.valueOf(getCurrentLocation().latitude))
                                .setLongitude(String.valueOf(getCurrentLocation().longitude))
                                .build());
                    }
                } else if (searchState == 1) {
                    if (isMapReady()) {
                        // The destination follows the map position on every camera stop until
                        // setDestination confirms it.
                        requestParams.remove("destination_lat");
                        requestParams.remove("destination_lan");
                        requestParams.put("customer_id", userSession.getCustomerId());
                        requestParams.put("token", userSession.getToken());
                        requestParams.put("destination_lat", String.valueOf(getCurrentLocation().latitude));
                        requestParams.put("destination_lan", String.valueOf(getCurrentLocation().longitude));
                    }
                }
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Draws a marker for every taxi in the list, falling back to the default marker
     * when the taxi's own marker image can't be loaded.
     */
    public void showAroundTaxis(boolean dataList, JsonArray list) {
        // Markers from the previous list are removed first, so the map shows only this list.
        clearTaxiMarkers();

        if (dataList) {
            ArrayList<ServiceLocation> prList = JsonHelper.parseTariffList(list.toString());

            availableServices = list.size();
            for (int i = 0; i < list.size(); i++) {
                final ServiceLocation pr = prList.get(i);
                apiClient.loadMapMarker(pr.getServiceType(), new ResponseCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        addOverlay(addMarkerWithBitmap(new MapMarker(pr.getServiceType(),
                                pr.getLatitude(),
                                pr.getLongitude(),
                                0f),
                                (Bitmap) result[0]));
                    }

                    @Override
                    public void onError(String errorMessage) {
                        addOverlay(addMarker(new MapMarker(
                                        pr.getServiceType(),
                                        pr.getLatitude(),
                                        pr.getLongitude(),
                                        0f),
                                R.drawable.map_marker_normal));
                    }
                });
            }
        }
    }

    /**
     * Clearing lastTravelId stops onResume from verifying the payment again.
     */
    public void dismissCreditDialog() {
        lastTravelId = "";
        loadingPopup.dismiss();
    }

    public void onTaxiCanceled() {
        postClearChooseLevel(true);
        EventBus.getDefault().post(new RequestItem("taxi_canceled_travel"));
    }

    public void hideSourceMarker() {
        source_destination_chooser_marker_img.setVisibility(View.GONE);
    }

    /**
     * A top-up was verified. It stores the new credit, refreshes the drawer, closes the verifying
     * popup and stops further verification in onResume. It then asks the server for the travel and
     * replays its state through postCallBack.
     */
    public void onCreditIncreased(int credit) {
        showToast(AppUtils.getString(R.string.successIncreaseCredit));

        userSession.setCredit(credit);
        if (adapter != null) {
            refreshMenuItems();
            adapter.notifyDataSetChanged();
        }

        loadingPopup.dismiss();

        lastTravelId = "";
        if (getApiClient() != null)
            getApiClient().getPresenceManager().emitAppOpen(new EventCallback() {
                @Override
                public void onSuccess(Object... args) {
                    try {
                        if (args[0] != null) {
                            JSONObject txReq, dataReq;
                            try {
                                dataReq = ((JSONObject) args[0]).getJSONObject("travel_data");
                                txReq = ((JSONObject) args[0]).getJSONObject("taxi_data");
                                String state = dataReq.getString("state");

                                // Emptied so the replayed state passes the duplicate filter even
                                // if it was seen before.
                                messageQueue.items.clear();
                                postCallBack(
                                        state,
                                        dataReq,
                                        txReq, true);
                            } catch (JSONException e) {
                                AppLogger.logError(MainActivity.class.getSimpleName(), "customerAppOpenEmit", e);
                                Sentry.captureException(e, "appOpenPayEmit");
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.logError(MainActivity.class.getSimpleName(), "customerAppOpenEmit2", e);
                        Sentry.captureException(e, "appOpenPayEmit2");
                    }

                }

                @Override
                public void onFinish() {

                }
            });
    }

    /**
     * Only the session's own travel may show the not-found state.
     */
    public void onTaxiNotFound(String travel_id) {
        if (travel_id.equalsIgnoreCase(userSession.getTravelId())) {
            EventBus.getDefault().post(new RequestItem("taxi_not_found", travel_id));
        }
    }

    // Forwarded only once both ids 0 and 1 have been marked ready.
    @Override
    public void postCallBack(String method, JSONObject request, JSONObject response, boolean status) {
        // onAsyncEvents receives this on a background thread (ThreadMode.ASYNC).
        if (activeIds.contains(0) && activeIds.contains(1)) {
            EventBus.getDefault().post(new JsonResult("call_back_function", method, request, response, status));
        }
    }

    /**
     * Opens the top-up dialog for the shortfall: creditAmount minus discount minus credit.
     */
    public void showCreditDialog() {
        creditDialog = new PaymentDialog(this,
                true,
                Integer.valueOf(creditAmount) - discountAmount - userSession.getCredit());
        creditDialog.show();
    }

    public void dismissPaymentDialog() {
        loadingPopup.dismiss();
    }

    public void onTaxiPutOffTravel() {
        EventBus.getDefault().post(new RequestItem("taxi_put_off_travel"));
    }

    /**
     * Every new id gives onAsyncEvents another chance to move startup forward.
     */
    public void markReady(int id) {
        activeIds.add(id);
        notifyLoadingUpdate();
    }

    /**
     * Sets the two payment labels for the session's travel state. In taxi_confirmed and
     * travel_started, a wallet payment with enough credit offers cash, a wallet payment without
     * enough credit shows the cash-pay text, and a cash payment offers the wallet. A delivery paid
     * by the receiver disables switching, and in travel_started deliveries can't switch at all. A
     * paid wallet travel (confirmed) shows the receipt label. Example: with price 50000 and
     * discount 5000, a credit of 40000 is below 45000. Other states change nothing.
     */
    public void updatePaymentButtons(String payBy, int price, int discount, boolean confirmed) {
        try {
            if (userSession.getTravelState() != null && (userSession.getTravelState().equalsIgnoreCase("taxi_confirmed"))) {
                cashLabel.setEnabled(true);
                if (currentTravel.getType().equals("delivery")) {
                    if (paymentMethodHelper.isAfterpay()) {
                        creditPayTxt.setTextColor(getResources().getColor(R.color.textNormalColor));
                        creditPayTxt.setText(AppUtils.getString(R.string.payByReciver1));
                        cashLabel.setText(AppUtils.getString(R.string.payCredit));

                        cashLabel.setEnabled(false);
                        cashLabel.setTextColor(ir.lorrilix.passenger.utils.AppUtils.toFaintColor(getResources().getColor(R.color.secondaryColor)));
                    } else if (payBy.equalsIgnoreCase("wallet")) {
                        if (userSession.getCredit() >= (Integer.valueOf(price) - discount)) {
                            creditPayTxt.setTextColor(getResources().getColor(R.color.increaseCreditColor));
                            creditPayTxt.setText(AppUtils.getString(R.string.payCredit1));
                            cashLabel.setText(AppUtils.getString(R.string.payCash));
                        } else {
                            creditPayTxt.setTextColor(getResources().getColor(R.color.error));
                            creditPayTxt.setText(AppUtils.getString(R.string.payCash1));
                            cashLabel.setText(AppUtils.getString(R.string.increaseCredit));
                        }
                    } else {
                        creditPayTxt.setTextColor(getResources().getColor(R.color.error));
                        creditPayTxt.setText(AppUtils.getString(R.string.payCash1));
                        cashLabel.setText(AppUtils.getString(R.string.payCredit));
                    }
                } else if (payBy.equalsIgnoreCase("wallet")) {
                    if (userSession.getCredit() >= (Integer.valueOf(price) - discount)) {
                        creditPayTxt.setTextColor(getResources().getColor(R.color.increaseCreditColor));
                        creditPayTxt.setText(AppUtils.getString(R.string.payCredit1));
                        cashLabel.setText(AppUtils.getString(R.string.payCash));
                    } else {
                        creditPayTxt.setTextColor(getResources().getColor(R.color.error));
                        creditPayTxt.setText(AppUtils.getString(R.string.payCash1));
                        cashLabel.setText(AppUtils.getString(R.string.payCredit));
                    }
                } else {
                    creditPayTxt.setTextColor(getResources().getColor(R.color.error));
                    creditPayTxt.setText(AppUtils.getString(R.string.payCash1));
                    cashLabel.setText(AppUtils.getString(R.string.payCredit));

                }
            } else if (userSession.getTravelState() != null && (userSession.getTravelState().equalsIgnoreCase("travel_started"))) {
                cashLabel.setVisibility(View.VISIBLE);
                if (currentTravel.getType().equals("delivery")) {
                    cashLabel.setEnabled(false);
                    cashLabel.setTextColor(ir.lorrilix.passenger.utils.AppUtils.toFaintColor(getResources().getColor(R.color.secondaryColor)));

                    if (paymentMethodHelper.isAfterpay()) {
                        creditPayTxt.setTextColor(getResources().getColor(R.color.textNormalColor));
                        creditPayTxt.setText(AppUtils.getString(R.string.payByReciver1));
                        cashLabel.setText(AppUtils.getString(R.string.payCredit));
                    } else {
                        if (payBy.equalsIgnoreCase("wallet")) {
                            creditPayTxt.setTextColor(getResources().getColor(R.color.increaseCreditColor));
                            creditPayTxt.setText(AppUtils.getString(R.string.payCredit1));
                        } else {
                            creditPayTxt.setTextColor(getResources().getColor(R.color.error));
                            creditPayTxt.setText(AppUtils.getString(R.string.payCash1));
                        }

                        cashLabel.setText(AppUtils.getString(R.string.payCredit));
                        cashLabel.setEnabled(false);
                        cashLabel.setTextColor(ir.lorrilix.passenger.utils.AppUtils.toFaintColor(getResources().getColor(R.color.secondaryColor)));
                    }
                } else if (payBy.equalsIgnoreCase("wallet")) {
                    if (!confirmed) {
                        if (userSession.getCredit() >= (price - discount)) {
                            creditPayTxt.setTextColor(getResources().getColor(R.color.increaseCreditColor));
                            creditPayTxt.setText(AppUtils.getString(R.string.payCredit1));
                            cashLabel.setText(AppUtils.getString(R.string.payCash));
                        } else {
                            creditPayTxt.setTextColor(getResources().getColor(R.color.error));
                            creditPayTxt.setText(AppUtils.getString(R.string.payCash1));
                            cashLabel.setText(AppUtils.getString(R.string.payCredit));
                        }
                    } else {
                        cashLabel.setText(R.string.reciept_pay_btn_txt);
                    }
                } else {
                    creditPayTxt.setTextColor(getResources().getColor(R.color.error));
                    creditPayTxt.setText(AppUtils.getString(R.string.payCash1));
                    cashLabel.setText(AppUtils.getString(R.string.payCredit));
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Starts the presence connection, checks for updates, sends the push id, plays the splash
     * video, and shows either the loading screen or the offline view.
     */
    public void initMainPage() {
        if (getApiClient() != null) {
            getApiClient().getPresenceManager().connect();
        }

        checkMessages();
        pollTaxiStatus();
        loading_content.setVisibility(View.GONE);
        playLoadingVideo();
        appNameTextView.setText(AppUtils.getAppName());
        if (ir.lorrilix.passenger.utils.AppUtils.isNetworkConnected(this)) {
            runOnMainThread(true, false);
        } else {
            runOnMainThread(false, true);
        }
    }

    /**
     * Removes the view with id taxi_find_lay, but only when a view with id address_popups is
     * present.
     */
    public void removeTaxiFindView() {
        if (main_page_layout.findViewById(R.id.address_popups) != null) {
            main_page_layout.removeView(main_page_layout.findViewById(R.id.taxi_find_lay));
        }
    }

    // Refreshes the travel info every 5 seconds until the taxi is found or the travel ends.
    public synchronized void startTaxiPolling() {
        // The runnable ends itself through stopTaxiPolling when the session has no travel id or
        // its state is taxi_founded.
        try {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
            if (pendingRunnable == null) pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (userSession.getTravelId() != null && userSession.getTravelState() != null &&
                                !userSession.getTravelState().toString().equalsIgnoreCase("taxi_founded")) {
                            apiClient.updateTravelInfo(false);

                            if (mainHandler != null) mainHandler.postDelayed(this, 5000);
                        } else stopTaxiPolling();
                    } catch (Exception ignore) {
                    }
                }
            };

            if (mainHandler != null && pendingRunnable != null)
                mainHandler.postDelayed(pendingRunnable, 5000);
        } catch (Exception ignore) {
        }
    }

    // flag 1 and 2 send or reserve the travel, 5 applies the second destination and 6 removes it.
    public void sendTravelRequest(final int flag, final boolean cash, final Object... args) {
        // Each flag recalculates the price for the current route and options; the price itself
        // isn't read here. Flag 6 prices without the second destination. On success, 1 turns
        // scheduled mode on with the reservation label, 2 resets the schedule form, 5 shows and
        // routes the second destination, and 6 removes it. On error, 1 resets the form, 2 restores
        // scheduled mode, 5 forgets the second destination, and a server-error toast appears.
        if (apiClient != null) {
            apiClient.requestTravelCost(currentTravel.hasReservation(),
                    0,
                    cash,
                    discountCode,
                    discountAmount,
                    new TripRequest.TripRequestBuilder()
                            .withSourceLat(requestParams.get("source_lat"))
                            .withSourceLan(requestParams.get("source_lan"))
                            .withDestinationLat(requestParams.get("destination_lat"))
                            .withDestinationLan(requestParams.get("destination_lan"))
                            .withSecondDestinationLat(flag == 6 ? 0D : secondDestinationLat)
                            .withSecondDestinationLan(flag == 6 ? 0D : secondDestinationLan)
                            .withOptions(selectedServices)
                            .withScheduled(cashAllowed)
                            .withServiceType(currentTravel.getType())
                            .withServiceTypeId(serviceType)
                            .build(), new ResponseCallback() {
                        @Override
                        public void onSuccess(Object... response) {
                            switch (flag) {
                                case 1: {
                                    cashAllowed = true;
                                    if (!currentTravel.getType().equals("delivery")) {
                                        request_travel_popup_request_btn.setText(AppUtils.getString(R.string.acceptReserve) + " (" + reserveTime + ")");
                                    }

                                    request_travel_popup_scheduled_img.setImageResource(R.drawable.ic_close_secondary);
                                    request_travel_popup_scheduled_img.setVisibility(View.VISIBLE);
                                    break;
                                }
                                case 2: {
                                    handleAction(3);
                                    break;
                                }
                                case 5: {
                                    second_destination.setText(AppUtils.getString(R.string.deleteSecondDestination));
                                    if (secondDestinationLat != 0) {
                                        setSecondDestination(true, secondDestinationLat, secondDestinationLan);
                                    } else {
                                        setSecondDestination(false, 0, 0);
                                    }
                                    showRoute(getBottomSheetOffset(), AppUtils.dpToPx(257), new LatLng2(Double.parseDouble(requestParams.get("source_lat")), Double.parseDouble(requestParams.get("source_lan"))),
                                        new LatLng2(Double.parseDouble(requestParams.get("destination_lat")), Double.parseDouble(requestParams.get("destination_lan"))),
                                        secondDestinationLat != 0 ? new LatLng2(secondDestinationLat, secondDestinationLan) : null);
                                    break;
                                }
                                case 6: {
                                    secondDestinationName = "";
                                    secondDestinationLat = 0;
                                    secondDestinationLan = 0;
                                    second_destination.setText(AppUtils.getString(R.string.secondDestination));

                                    setSecondDestination(false, 0, 0);
                                    showRoute(getBottomSheetOffset(), AppUtils.dpToPx(257),
                                            new LatLng2(Double.parseDouble(requestParams.get("source_lat")),
                                                    Double.parseDouble(requestParams.get("source_lan"))),
                                            new LatLng2(Double.parseDouble(requestParams.get("destination_lat")),
                                                    Double.parseDouble(requestParams.get("destination_lan"))),

                                            secondDestinationLat != 0 ? new LatLng2(secondDestinationLat, secondDestinationLan) : null);

                                    break;
                                }
                            }
                        }

                        @Override
                        public void onError(String error) {
                            switch (flag) {
                                case 1: {
                                    handleAction(3);
                                    break;
                                }
                                case 2: {
                                    request_travel_popup_scheduled_img.setVisibility(View.VISIBLE);
                                    request_travel_popup_request_btn.setText(AppUtils.getString(R.string.acceptReserve) +
                                            " (" + reserveTime + ")");
                                    cashAllowed = true;
                                    break;
                                }
                                case 5: {
                                    secondDestinationName = "";
                                    secondDestinationLat = 0;
                                    secondDestinationLan = 0;
                                    break;
                                }
                            }
                            showToast(AppUtils.getString(R.string.err_server));
                        }
                    });
        }
    }

    private boolean travelOptionsFlag;

    public boolean originAddressChanged = false;


    /**
     * Dispatches on request and result codes. 1000 fills a picked contact's phone into the friend
     * dialog. Request 2 with result 2 applies a discount code, through the server when a travel
     * exists and locally otherwise. Request 100 forwards the first speech result. Result 4 sets
     * the origin, 5 posts second-destination details, and 6 adds a second destination and
     * re-prices with flag 5.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK. The phone is filled in only while the friend dialog is showing
        // and the lookup gave a non-empty number.
        if (requestCode == 1000 && resultCode == -1) {
            try {
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    String phoneNumber = getContactPhoneNumber(data);
                    if (phoneNumber != null && !phoneNumber.equalsIgnoreCase(""))
                        cancelDialog.setPhoneNumber(phoneNumber);
                }
            } catch (Exception e) {
            }
        }

        if (requestCode == 2) {

            if (resultCode == 2) {

                // With a travel, the discount is applied on the server first, and the local values
                // change only on a true answer.
                if (userSession.getTravelId() != null) {
                    showLoading();
                    apiClient.getPresenceManager().applyDiscount(new FinalizeTravelRequest(
                                    secondDestinationLat,
                                    secondDestinationLan,
                                    data.getStringExtra("discount_code"),
                                    data.getIntExtra("discount_value", 0),
                                    estimatedCost,
                                    selectedServices,
                                    travelOptions.getSelectedValue()
                            ),
                            new EventCallback() {
                                @Override
                                public void onSuccess(Object... results) {
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new RequestItem("dismiss_loading", loadingDialog2));
                                    MainActivity.this.runOnUiThread(() -> {
                                        if ((Boolean) results[0]) {
                                            discountAmount = data.getIntExtra("discount_value", 0);
                                            discountCode = data.getStringExtra("discount_code");

                                            org.greenrobot.eventbus.EventBus.getDefault().post(new RequestItem("update_discount_value"));
                                            if (priceText != null) {
                                                if (discountAmount != 0)
                                                    priceText.setText(AppUtils.formatPrice(estimatedCost - discountAmount));
                                                else
                                                    priceText.setText(AppUtils.formatPrice(creditAmount));
                                            }
                                        } else {
                                            showToast(AppUtils.getString(R.string.default_error_message));
                                        }
                                    });
                                }

                                @Override
                                public void onFailure() {
                                    dismissLoading();
                                    showToast(AppUtils.getString(R.string.default_error_message));
                                }
                            }
                    );

                } else {
                    // keep the discount value and code for the travel request
                    discountAmount = data.getIntExtra("discount_value", 0);
                    discountCode = data.getStringExtra("discount_code");
                    // show the struck-through original price next to the discounted one
                    if (discountAmount != 0) {
                        request_travel_popup_discounted_txt.setText(AppUtils.formatPrice(estimatedCost));
                        request_travel_popup_discounted_txt.setVisibility(View.VISIBLE);
                        request_travel_popup_discounted_txt
                                .setPaintFlags(request_travel_popup_cost_txt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        request_travel_popup_cost_txt.setTextSize(28);
                        request_travel_popup_cost_txt.setText(AppUtils.formatAmount(estimatedCost - discountAmount));
                        request_travel_popup_cost_unit.setVisibility(View.VISIBLE);

                    } else {
                        request_travel_popup_cost_txt.setTextSize(28);
                        request_travel_popup_cost_txt.setText(AppUtils.formatAmount(estimatedCost));
                        request_travel_popup_cost_unit.setVisibility(View.VISIBLE);
                    }
                }
            }

        } else if (requestCode == 100 && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            org.greenrobot.eventbus.EventBus.getDefault().post(new RequestItem("google_speech_result", result.get(0)));
        } else if (resultCode == 4) {
            this.originAddressChanged = true;
            setOriginAddress(
                    data.getStringExtra("address"),
                    data.getDoubleExtra("place_lat", 0),
                    data.getDoubleExtra("place_lan", 0),
                    data.getStringExtra("place_id")
            );
        } else if (resultCode == 5) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new RequestItem(
                    "second_destination_detail",
                    data.getStringExtra("second_destination_place_name"),
                    data.getDoubleExtra("second_destination_lat", 0),
                    data.getDoubleExtra("second_destination_lan", 0)
            ));
        } else if (resultCode == 6) {
            secondDestinationLat = data.getDoubleExtra("second_destination_lat", 0);
            secondDestinationLan = data.getDoubleExtra("second_destination_lan", 0);
            secondDestinationName = data.getStringExtra("second_destination_place_name");
            sendTravelRequest(5, true);
        }
    }

    /**
     * Runs on an EventBus background thread. Loading_fragment_update_state moves startup on: after
     * the message check (3) it reads the travel state, or dismisses the app loading if step 2 is
     * already done. Without step 3 it checks messages again and, unless step 2 is done, also reads
     * the travel state. Offline it shows the connection error. call_back_function applies one
     * server travel state to the session and posts the UI work as RequestItem events.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onAsyncEvents(JsonResult jsonTaskResult) {
        int stateValue;
        switch (jsonTaskResult.key) {
            case "Loading_fragment_update_state":
                if (App.getInstance().getNetworkHelper().isConnected()) {

                    if (activeIds.contains(3)) {
                        if (!activeIds.contains(2)) {
                            checkTravelState();
                        } else {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new RequestItem("dismiss_apploading_on_socket_connected"));
                        }
                    } else {
                        checkMessages();
                        if (!activeIds.contains(2)) {
                            checkTravelState();
                        }
                    }


                } else {
                    runOnMainThread(false, true);
                }

                break;
            case "call_back_function":
                if (activeIds.contains(0)) {
                    if (activeIds.contains(1)) {
                        try {

                            // skip a message that is already queued, otherwise replace the queue
                            if (jsonTaskResult.enabled) {
                                // Example: "searching" arriving twice in a row with the flag set
                                // drops the second copy; "taxi_founded" then replaces it. Handlers
                                // that empty the queue let a repeated state through again.
                                if (!messageQueue.hasItems() || messageQueue.size() == 0) {
                                    messageQueue.add(jsonTaskResult.message);
                                } else {
                                    if (!messageQueue.items.contains(jsonTaskResult.message)) {
                                        messageQueue.items.clear();
                                        messageQueue.add(jsonTaskResult.message);
                                    } else {
                                        return;
                                    }
                                }
                            }

                            // Any accepted state means a travel is in progress, so the centre pin
                            // is hidden.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new RequestItem("inTravelPrimaryOperation"));

                            try {
                                String messageKey = jsonTaskResult.message;
                                // Server state names are turned into numbers for the dispatch
                                // below; unknown names become -1.
                                switch (messageKey) {
                                    case "customer_confirmed":
                                        stateValue = 0;
                                        break;
                                    case "customer_waiting":
                                        stateValue = 1;
                                        break;
                                    case "taxi_refused":
                                        stateValue = 2;
                                        break;
                                    case "searching":
                                        stateValue = 3;
                                        break;
                                    case "taxi_founded":
                                        stateValue = 4;
                                        break;
                                    case "taxi_confirmed":
                                        stateValue = 5;
                                        break;
                                    case "travel_started":
                                        stateValue = 6;
                                        break;
                                    case "finish_commented":
                                        stateValue = 7;
                                        break;
                                    case "put_off_searching":
                                        stateValue = 8;
                                        break;
                                    case "taxi_canceled":
                                        stateValue = 9;
                                        break;
                                    case "support_canceled":
                                        stateValue = 10;
                                        break;
                                    case "customer_canceled":
                                        stateValue = 11;
                                        break;
                                    case "taxi_not_found":
                                        stateValue = 12;
                                        break;
                                    case "finished":
                                        stateValue = 13;
                                        break;
                                    case "none":
                                        stateValue = 14;
                                        break;
                                    default:
                                        stateValue = -1;
                                        break;
                                }

                                // States up to searching store the travel, mark the customer
                                // confirmed, and lead to the taxi-finding panel.
                                switch (stateValue) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                        parseTravelPayload(jsonTaskResult.payload, jsonTaskResult.extras);
                                        userSession.setTravelState(jsonTaskResult.message);
                                        String travelId = JsonHelper.getJsonString(jsonTaskResult.payload.toString(), "_id");
                                        userSession.setTravelId(travelId);
                                        confirmCustomer();
                                        break;
                                    case 4:
                                        parseTravelPayload(jsonTaskResult.payload, jsonTaskResult.extras);
                                        userSession.setTravelState(jsonTaskResult.message);
                                        travelId = JsonHelper.getJsonString(jsonTaskResult.payload.toString(), "_id");
                                        userSession.setTravelId(travelId);
                                        currentTravelId = userSession.getTravelId();
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new RequestItem("taxi_founded"));
                                        break;
                                    // A late taxi_confirmed is ignored once the travel has started
                                    // or finished, so the screen doesn't step backwards.
                                    case 5:
                                        if (!Arrays.asList("travel_started", "finished", "finish_commented").contains(userSession.getTravelState())) {
                                            userSession.setTravelState(jsonTaskResult.message);
                                            travelId = JsonHelper.getJsonString(jsonTaskResult.payload.toString(), "_id");
                                            userSession.setTravelId(travelId);
                                            org.greenrobot.eventbus.EventBus.getDefault().post(new RequestItem("taxi_confirmed",
                                                    parseTravelPayload(jsonTaskResult.payload, jsonTaskResult.extras)));
                                        }
                                        break;
                                    // Same guard for travel_started once the travel has finished.
                                    case 6:
                                        if (!Arrays.asList("finished", "finish_commented").contains(userSession.getTravelState())) {
                                            userSession.setTravelState(jsonTaskResult.message);
                                            travelId = JsonHelper.getJsonString(jsonTaskResult.payload.toString(), "_id");
                                            userSession.setTravelId(travelId);
                                            org.greenrobot.eventbus.EventBus.getDefault().post(new RequestItem("travel_started",
                                                    parseTravelPayload(jsonTaskResult.payload, jsonTaskResult.extras)));
                                        }
                                        break;
                                    case 7:
                                        userSession.setTravelState(jsonTaskResult.message);
                                        travelId = JsonHelper.getJsonString(jsonTaskResult.payload.toString(), "_id");
                                        userSession.setTravelId(travelId);
                                        onFinishCommented();
                                        break;
                                    case 8:
                                        parseTravelPayload(jsonTaskResult.payload, jsonTaskResult.extras);
                                        userSession.setTravelState(jsonTaskResult.message);
                                        travelId = JsonHelper.getJsonString(jsonTaskResult.payload.toString(), "_id");
                                        userSession.setTravelId(travelId);
                                        onTaxiPutOffTravel();
                                        break;
                                    case 9:
                                        userSession.setTravelState(jsonTaskResult.message);
                                        travelId = JsonHelper.getJsonString(jsonTaskResult.payload.toString(), "_id");
                                        userSession.setTravelId(travelId);
                                        onTaxiCanceled();
                                        break;
                                    case 10:
                                        userSession.setTravelState(jsonTaskResult.message);
                                        travelId = JsonHelper.getJsonString(jsonTaskResult.payload.toString(), "_id");
                                        userSession.setTravelId(travelId);
                                        onSupportCanceled();
                                        break;
                                    case 11:
                                        userSession.setTravelState(jsonTaskResult.message);
                                        travelId = JsonHelper.getJsonString(jsonTaskResult.payload.toString(), "_id");
                                        userSession.setTravelId(travelId);
                                        if (cancelReasonsDialog == null) {
                                            org.greenrobot.eventbus.EventBus.getDefault().post(new RequestItem("customer_canceled_operations"));
                                        }
                                        break;
                                    // Not found is shown only while the taxi-finding panel is
                                    // visible; otherwise the screen returns to origin picking.
                                    case 12:
                                        travelId = JsonHelper.getJsonString(jsonTaskResult.payload.toString(), "_id");
                                        userSession.setTravelState(jsonTaskResult.message);
                                        userSession.setTravelId(travelId);
                                        if (bottomPanel2 != null && bottomPanel2.getVisibility() == View.VISIBLE) {
                                            parseTravelPayload(jsonTaskResult.payload, jsonTaskResult.extras);
                                            onTaxiNotFound(travelId);
                                        } else {
                                            postClearChooseLevel(true);
                                        }
                                        break;
                                    // Finished: keeps the driver fields for the rating screen,
                                    // refreshes the wallet, and asks the main thread to show the
                                    // comment view. Ignored when the session has no travel id.
                                    case 13:
                                        if (userSession.getTravelId() != null) {
                                            userSession.setTravelState(jsonTaskResult.message);
                                            travelId = JsonHelper.getJsonString(jsonTaskResult.payload.toString(), "_id");
                                            userSession.setTravelId(travelId);
                                            parseDriverInfo(jsonTaskResult.extras);
                                            if (getTravelRepository() != null)
                                                getTravelRepository().requestWallet(1);
                                            if (commentEvents != null)
                                                commentEvents.postValue("show_comment_view");
                                        }
                                        break;
                                    // "none" and unknown states return to origin picking.
                                    default:
                                        postClearChooseLevel(true);
                                        break;
                                }
                            } catch (Exception e) {
                                AppLogger.logError(MainActivity.class.getSimpleName(), "call_back_functionSwitch", e);
                                Sentry.captureException(e, "call_back_functionSwitch");
                            } finally {
                                // Step 2 is marked ready after each handled state, whether or not
                                // it threw.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new RequestItem("add_loading_state", 2));
                            }
                        } catch (Exception e) {
                            Sentry.captureException(e, "call_backWhole");
                            AppLogger.logError(MainActivity.class.getSimpleName(), "call_backWhole", e);

                        }
                    }
                }
                break;

        }

    }

    private MutableLiveData<String> commandLiveData;

    /**
     * Back closes, in order: the open drawer, the city picker once a city is saved, search,
     * options, and the loading dialog. After that it steps back through the ride flow; during a
     * travel or while finding a taxi, handleBackPress decides. With fragments on the back stack, a
     * drawer fragment on top handles back itself.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) mDrawerLayout.closeDrawer(Gravity.START);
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
                    // Destination picking goes back to origin picking through clear_choose_level,
                    // without removing a taxi-finding panel.
                    case 1: {
                        ab_center_txt.setText(R.string.searching_source_actionbar_txt);
                        postClearChooseLevel(false);
                    }
                    break;
                    case 2: {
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
        session = userSession;

        logoImageView.setVisibility(View.VISIBLE);
        commentEvents.observe(this, command -> handleCommand(command));
        fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slideup);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_anim);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        setDrawerLocked(true);
        dialogHelper = new AppDialogManager(this);
        requestManager = Conductor.attachRouter(this, controllers_host, null).setPopsLastView(true);
        Conductor.attachRouter(this, map_controller_host, null).setPopsLastView(true);


        listeners.EventBus.getInstance().setActivityCallback(this);
        listeners.EventBus.getInstance().setMapCallback(this);


        // Older platforms need a wrapped drawable to tint the progress indicator
        if (Build.VERSION.SDK_INT < 21) {
            Drawable wrapDrawable = DrawableCompat.wrap(request_travel_popup_around_taxi_loading.getIndeterminateDrawable());
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(this, R.color.secondaryColor));
            request_travel_popup_around_taxi_loading.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        } else {
            request_travel_popup_around_taxi_loading.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_IN);

        }
        App app = (App) App.getAppContext();

        AnimationUtils.loadAnimation(this, R.anim.shake);
        AnimationUtils.loadAnimation(this, R.anim.bottom_arrow_shake);

        setupViews();
        initMainPage();

        listeners.EventBus.getInstance().setConnectionCallback(this);

        loadingPopup = new ir.lorrilix.passenger.utils.LoadingDialog(this);
        loadingDialog2 = new common.LoadingDialog(this, 0).setCancelable(false);
        refreshDrawer();
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                refreshDrawer();
                drawer_user_name.setText(
                        userSession.getFirstName() + " " + userSession.getLastName());
                drawer_user_phonenumber.setText(userSession.getPhoneNumber());
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }
        });

        EventBus.getDefault().post(new RequestItem("check_app_options"));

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
        listeners.EventBus.getInstance().setActivityCallback(null);
        listeners.EventBus.getInstance().setMapCallback(null);
        listeners.EventBus.getInstance().setConnectionCallback(null);
        if (apiClient != null) {
            if (apiClient.getPresenceManager() != null)
                apiClient.getPresenceManager().shutdown();
            apiClient.presenceManager = null;
            apiClient.preferences = null;
        }
        apiClient = null;

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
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
                                    EventBus.getDefault().post(new RequestItem("track_taxi", driverLocation));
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


    public void onOSSubscriptionChanged(OSSubscriptionStateChanges observer) {
        if (observer.getTo().getUserId() != null)
            pollTaxiStatus();
        else
            scheduleStatusRetry();
    }

    @Override
    public void onPause() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        userSession.setAppOpen(false);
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
        userSession.setAppOpen(true);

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
        super.onStart(); if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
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
    public ReceiptDialog rideDialog;
    public TextView infoText;


    /**
     * Event Bus operations handler
     *
     * @param requestItem requestItem
     */

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onUiEvents(RequestItem requestItem) {
        switch (requestItem.key) {
            case "support_canceled_operations":
                onSupportCanceled();
                break;

            case "submit_travel_options":
                if (!requestItem.enabled)
                    removeRequest("options_controller");
                if (userSession.getTravelStatus() == null) {

                    requestTravel(requestItem.serviceType);
                } else {
                    requestFareEstimate(requestItem.enabled, requestItem.serviceType, requestItem.typeCode, requestItem.typeName, requestItem.extraCode);
                }
                break;

            case "taxi_canceled_operations":
                onTaxiCanceled();
                break;

            case "taxi_put_off_travel_operations":
                onTaxiPutOffTravel();
                break;


            case "period_update":
                onPeriodUpdate();
                break;

            case "remove_taxi_find_popup":
                dismissPopup();
                break;
            case "dismiss_loading":
                requestItem.dialogBuilder.dismiss();
                break;

            case "dismiss_apploading_on_socket_connected":
                checkLoadingTimeout();
                if (userSession.getTravelStatus() == null && cancelLayout == null && searchState != 2 && isMapReady()) {
                    prepareMapView(new ResponseCallback() {
                        @Override
                        public void onResponse(Object... items) {
                            try {
                                if (rideForFriendContainer != null) {
                                    if (App.rideForFriendEnabled)
                                        rideForFriendContainer.setVisibility(View.VISIBLE);
                                }
                                if (sourcePanel != null && titleTxt != null && titleTxt.getText().toString().equalsIgnoreCase(AppUtils.getString(R.string.action_search))
                                        || titleTxt.getText().toString().equalsIgnoreCase(AppUtils.getString(R.string.searching_source_txt))
                                        || isMapReady() && userSession.getTravelStatus() == null && searchState != 2) {
                                    updateMapState();
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {

                        }
                    });
                }

                if (isMapReady() && userSession.getTravelStatus() == null && searchState != 2)
                    zoomTo(0, -5);

                if (App.taxiData != null) {
                    refreshTaxiData();
                }
                break;
            case "customer_confirm_travel":
                searchState = 0;
                clearMarkers2();
                resetTravelViews();
                resetRoute();

                loadTravelData(new ResponseCallback() {
                    @Override
                    public void onResponse(Object... items) {
                        setTryButtonEnabled(true);
                    }

                    @Override
                    public void onError(String errorMessage) {

                    }
                });

                break;


            case "try_btn_operations":
                setTryButtonEnabled(true);
                break;

            case "change_pay_type_error":
                showToast(requestItem.value);
                break;

            case "add_loading_state":
                markReady(requestItem.intValue);
                break;

            case "dismiss_wait_loading":
                dismissLoading();
                break;


            case "showOptionsResult":
                setSecondDestination(true, secondDestinationLat, secondDestinationLan);
                break;

            case "check_app_options":
                if (App.getTaxiData() != null) {
                    cancelReasonsEnabled = App.getTaxiData().isCustomerCancellationReason();
                    freeTravelEnabled = App.getTaxiData().isCustomerNotificationInbox();

                    instantSupport = App.getTaxiData().isCustomerSosRequest();
                    confirmedFlag = App.getTaxiData().isReservation();


                    updatePaymentInfo();
                    updateOptions();

                }
                break;


            case "taxi_get_offline":
                userSession.setTravelId(null);
                userSession.setTravelStatus(null);
                if (searchLayout != null) {
                    removeSecondaryView();
                }
                break;

            case "update_ui_with_wallet":
                if (requestItem.intValue > userSession.getCredit()) {
                    userSession.setCredit(requestItem.intValue);
                    if (adapter != null) {
                        updatePaymentInfo();
                        adapter.notifyDataSetChanged();
                    }

                    showToast(AppUtils.getString(R.string.successIncreaseCredit));

                } else {
                    userSession.setCredit(requestItem.intValue);
                    if (adapter != null) {
                        updatePaymentInfo();
                        adapter.notifyDataSetChanged();

                    }
                }
                break;

            case "taxi_confirmed_emit":
                if (messageQueue != null)
                    messageQueue.clear();
                postCallBack(requestItem.title, requestItem.extraData, requestItem.extraJson, true);
                break;


            case "taxi_founded":
            case "customer_confirmed":
                if (bottomPanel2 == null) {
                    loadTravelData(new ResponseCallback() {
                        @Override
                        public void onResponse(Object... items) {
                            setTryButtonEnabled(true);
                        }

                        @Override
                        public void onError(String errorMessage) {

                        }
                    });
                }
                if (checkHandler == null)
                    startCheckingTaxi();

                break;

            case "taxi_put_off_travel":

                userSession.setTravelStatus("put_off_searching");
                if (searchLayout != null) {
                    removeSecondaryView();
                }

                if (bottomPanel2 == null) {
                    loadTravelData(new ResponseCallback() {
                        @Override
                        public void onResponse(Object... items) {
                            setTryButtonEnabled(true);
                        }

                        @Override
                        public void onError(String errorMessage) {

                        }
                    });
                }
                if (!App.muteNotifications)
                    saveUserState(AppUtils.getString(R.string.cancel2), AppUtils.getString(R.string.driverCanceled));
                break;

            case "customer_canceled_operations":

                if (searchLayout != null)
                    removeSecondaryView();
                if (bottomPanel2 != null)
                    dismissPopup();

                if (userSession.getTravelStatus() != null && !userSession.getCancelReasons().contains(userSession.getTravelStatus()) && cancelReasonsEnabled) {
                    if (cancelReasonsDialog != null)
                        cancelReasonsDialog.show();
                    else {
                        cancelReasonsDialog = null;
                        cancelReasonsDialog = new CancelReasonsDialog(this);
                        cancelReasonsDialog.setCancelable(false);
                        cancelReasonsDialog.show();

                    }
                } else
                    postClearChooseLevel(true);
                break;

            case "taxi_confirmed":

                if (!App.muteNotifications)
                    saveUserState(AppUtils.getString(R.string.acceptTravel), AppUtils.getString(R.string.serviceOnyourWay2));

                if (requestItem.flag)
                    ab_center_txt.setText(AppUtils.getString(R.string.yourServicesAchive));
                else
                    ab_center_txt.setText(AppUtils.getString(R.string.serviceOnyourWay));
                if (requestItem.flag)
                    dialogHelper.showReceiveDialog(AppUtils.getString(R.string.serviceWaitingForYou));



                setDrawerLocked(true);
                updateTravelInfo(requestItem.payload);

                break;

            case "set_pay_to_wallet":

                setPaymentType(true);

                if (userSession.getCredit() < Integer.valueOf(creditAmount) - discountAmount) {
                    creditDialog = new PaymentDialog(this, true, -userSession.getCredit() + Integer.valueOf(creditAmount) - discountAmount);
                    creditDialog.show();
                }
                if (userSession.getCredit() >= Integer.valueOf(creditAmount) - discountAmount) {
                    if (creditPayTxt != null) {
                        creditPayTxt.setTextColor(getResources().getColor(R.color.increaseCreditColor));
                        creditPayTxt.setText(AppUtils.getString(R.string.payCredit1));
                    }
                    if (cashLabel != null)
                        cashLabel.setText(AppUtils.getString(R.string.payCash));

                } else {
                    if (creditPayTxt != null) {
                        creditPayTxt.setTextColor(getResources().getColor(R.color.error));
                        creditPayTxt.setText(AppUtils.getString(R.string.payCash1));
                    }

                    if (cashLabel != null)
                        cashLabel.setText(AppUtils.getString(R.string.payCredit));

                }
                break;


            case "set_pay_to_cash":
                setPaymentType(false);
                break;


            case "inTravelPrimaryOperation":

                hideSourceMarker();

                break;

            case "clear_choose_level":

                travelOptions.reset();
                coupon = null;
                lastMarkerId = -1;


                resetPickerState();

                handler = null;
                resetCameraState();
                paymentMethodHelper = null;
                loadingHandler = null;
                paymentMethod = "wallet";
                cashAllowed = false;
                App.getInstance().getSessionManager().setTravelOptionsEnabled(false);
                App.getInstance().getSessionManager().setWalletEnabled(false);
                dismissProgressDialog();
                dismissLoadingDialog();

                if (hasRequest("options_controller"))
                    removeRequest("options_controller");
                if (dialogHelper != null) {
                    dialogHelper.clearPendingDialogs(); // Clear all pending dialogs

                    dialogHelper.dismissCurrentDialog();
                    dialogHelper.dialog = null;
                }
                lastTravelId = "";
                if (mapMarker != null) {
                    removeOverlay(mapMarker);
                    mapMarker = null;
                }

                dismissCancelReasonsDialog();
                if (cancelDialog2 != null) {
                    if (cancelDialog2.isShowing()) cancelDialog2.dismiss();
                    cancelDialog2 = null;
                }
                if (rideDialog != null) {
                    if (rideDialog.isShowing()) rideDialog.dismiss();
                    rideDialog = null;
                }

                clearMarkers2();
                ab_center_txt.setText(R.string.searching_source_actionbar_txt);

                ab_support_btn.setVisibility(View.GONE);
                request_travel_popup_request_btn.setEnabled(true);

                searchState = 0;

                costPaid = false;
                discountCode = "";
                setPaymentWallet(true);
                currentTravelId = "";

                drawer_icon.setVisibility(View.VISIBLE);
                alertText = "";
                ab_cancel_btn.setVisibility(View.GONE);

                map_search_btn.setVisibility(View.VISIBLE);
                messageQueue.items.clear();

                addressList = null;
                resetTravelState();
                requestParams.remove("second_destination_lat");
                requestParams.remove("second_destination_lan");

                source_destination_chooser_marker_img.setEnabled(true);

                destinationName2 = "";
                secondDestinationName2 = "";


                userSession.setTravelId(null);
                userSession.setTravelStatus(null);


                if (bottomPanel2 != null) {
                    dismissPopup();

                }
                if (searchLayout != null)
                    removeSecondaryView();

                source_destination_chooser_marker_img.setImageResource(R.drawable.pin_home);
                source_destination_chooser_marker_img.setVisibility(View.VISIBLE);

                request_travel_popup.setVisibility(View.GONE);
                request_travel_popup_cost_txt.setPaintFlags(request_travel_popup_cost_txt.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                request_travel_popup_discounted_txt.setText("");
                request_travel_popup_discounted_txt.setVisibility(View.GONE);





                setDrawerLocked(false);
                drawer_icon.setImageResource(R.drawable.ic_menu);
                drawer_icon.setContentDescription(AppUtils.getString(R.string.menu));

                if (isMapReady()) {
                    prepareMapView(new ResponseCallback() {
                        @Override
                        public void onResponse(Object... result) {
                            if (rideForFriendContainer != null) {
                                if (App.rideForFriendEnabled)
                                    rideForFriendContainer.setVisibility(View.VISIBLE);
                            }

                            if (requestItem.clearChooseLevel) {
                                setFindingTaxi(false);
                            }

                            if (sourcePanel != null)
                                sourcePanel.setVisibility(View.VISIBLE);
                            if (destinationPanel != null)
                                destinationPanel.setVisibility(View.GONE);
                            if (bottomPanel != null)
                                bottomPanel.setVisibility(View.GONE);
                            if (titleTxt != null)
                                titleTxt.setText(getString(R.string.searching_source_txt));
                            confirmButton.setText(AppUtils.getString(R.string.selectOrigin));
                            FrameLayout layout = destinationLayout;
                            destinationLayout.setVisibility(View.VISIBLE);
                            if (apiClient != null && getCurrentLocation() != null) {
                                try {
                                    apiClient.getCenterMarkerAddress(0, String.valueOf(getCurrentLocation().latitude), String.valueOf(getCurrentLocation().longitude));
                                    apiClient.getAroundTaxies(new LocationRequest2.LocationRequestBuilder().setLatitude(String.valueOf(getCurrentLocation().latitude)).setLongitude(String.valueOf(getCurrentLocation().longitude)).build());
                                } catch (final Exception ignored) {
                                }

                            }


                        }

                        @Override
                        public void onError(String errorMessage) {

                        }
                    });
                }

                scheduleLocationRetry();


                break;

            case "save_wallet":
                saveWallet(requestItem.intValue);
                break;

            case "save_travel_error":

                request_travel_popup_request_btn.setEnabled(true);
                source_destination_chooser_marker_img.setEnabled(true);

                switch (requestItem.numberValue) {
                    case 1:
                        EventBus.getDefault().post(new RequestItem("server_error_dialog"));

                        break;
                    case 2:
                        showToast(requestItem.value);
                        break;
                    case 0:
                        dialogHelper.showBlockDialog(requestItem.value);
                        break;
                }
                break;

            case "track_taxi":
                try {
                    JSONObject payload = requestItem.json;
                    String lat = payload.getString("location_lat");
                    String lon = payload.getString("location_lan");
                    if (mapMarker == null) {
                        apiClient.loadMapMarker(currentTravel.getServiceTitle(), new ResponseCallback() {
                            @Override
                            public void onResponse(Object... items) {
                                mapMarker = (MapMarker) addMarkerWithBitmap(new MapMarker(currentTravel.getServiceTitle(),
                                        Double.parseDouble(lat), Double.parseDouble(lon), 0f), (Bitmap) items[0]);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                mapMarker = (MapMarker) addMarker(new MapMarker(currentTravel.getServiceTitle(),
                                        Double.parseDouble(lat), Double.parseDouble(lon), 0f), R.drawable.map_marker_normal);
                            }
                        });


                    } else {

                        Location previousPoint = new Location("point A");
                        previousPoint.setLatitude(mapMarker.latitude);
                        previousPoint.setLongitude(mapMarker.longitude);

                        Location currentPoint = new Location("point B");
                        currentPoint.setLatitude(Double.parseDouble(lat));
                        currentPoint.setLongitude(Double.parseDouble(lon));

                        float distance = previousPoint.distanceTo(currentPoint);

                        if (distance <= 200) {
                            animateMarker(mapMarker, Double.parseDouble(lat), Double.parseDouble(lon),
                                    calculateBearing(mapMarker.latitude, mapMarker.longitude, Double.parseDouble(lat), Double.parseDouble(lon)));
                        } else if (isMapReady()) {
                            mapController.rotateMarker(mapMarker, calculateBearing(mapMarker.latitude, mapMarker.longitude, Double.parseDouble(lat), Double.parseDouble(lon)));

                            mapController.moveMarker(mapMarker, Double.parseDouble(lat), Double.parseDouble(lon));
                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.log(MainActivity.class.getSimpleName(), "track_taxi", e);
                    Sentry.captureException(e, "track_taxi");
                }

                break;

            case "removeTaxiTrackMarker":
                if (mapMarker != null && isMapReady()) {
                    removeOverlay(mapMarker);
                    mapMarker = null;
                    refreshMapOverlays();
                }
                if (searchLayout != null) {
                    removeSecondaryView();
                }
                break;

            case "newMessagesSeen":
                markMessagesSeen();
                if (userSession.getTravelStatus() == null && searchState == 0) {
                    drawer_icon.setImageDrawable(App.hasUnreadMessages ? VectorDrawableCompat.create(getResources(), R.drawable.ic_menu_red, null) : VectorDrawableCompat.create(getResources(), R.drawable.ic_menu, null));
                }
                break;


            case "taxi_arrived":
                dialogHelper.showReceiveDialog(AppUtils.getString(R.string.serviceWaitingForYou));
                ab_center_txt.setText(AppUtils.getString(R.string.yourServicesAchive));
                break;
            case "taxi_not_found":
                setTryButtonEnabled(false);
                if (messageQueue != null)
                    messageQueue.items.clear();
                userSession.setTravelStatus("taxi_not_found");
                if (!App.muteNotifications)
                    saveUserState(AppUtils.getString(R.string.try_aging), AppUtils.getString(R.string.servicesbusy1));
                break;
            case "support_canceled_travel":
            case "taxi_canceled_travel":
                userSession.setTravelId(null);
                userSession.setTravelStatus(null);
                if (searchLayout != null) {
                    removeSecondaryView();
                }
                break;
            case "server_error_dialog":
                dialogHelper.showServerErrorDialog();
                break;
            case "travel_started_emit":
                try {
                    if (requestItem.extraData.getBoolean("is_paid"))
                        getPaymentWallet().setPaymentType(2);
                    postCallBack(requestItem.title, requestItem.extraData, requestItem.extraJson, true);
                } catch (Exception ignored) {

                }

                break;
            case "travel_started":

                ab_support_btn.setVisibility(View.VISIBLE);
                ab_center_txt.setText(AppUtils.getString(R.string.goodTravel));
                drawer_icon.setVisibility(View.GONE);
                if (instantSupportIcon != null) {
                    if (instantSupport) {
                        instantSupportIcon.setVisibility(View.VISIBLE);
                        instantSupportIcon.setImageResource(R.drawable.ic_instant_support);
                    } else
                        instantSupportIcon.setVisibility(View.GONE);
                }

                if (!App.muteNotifications)
                    saveUserState(AppUtils.getString(R.string.goodTravel), String.format(AppUtils.getString(R.string.notify_travel_start_description), AppUtils.getCustomerName()));
                setDrawerLocked(true);
                updateTravelInfo(requestItem.payload);
                if (costPaid && getTravelRepository() != null)
                    getTravelRepository().requestWallet(1);

                break;

            case "finished_operations":
                userSession.setTravelId(null);
                userSession.setTravelStatus(null);
                if (!App.muteFinishNotification)
                    saveUserState(AppUtils.getString(R.string.achiveToDestination), AppUtils.getString(R.string.achiveToDestination2));

                if (mapMarker != null) {
                    removeOverlay(mapMarker);
                    mapMarker = null;
                }

                if (searchLayout != null) {
                    removeSecondaryView();

                }
                break;
            case "taxi_not_found_operations":
                onTaxiNotFound(requestItem.value);
                break;
            case "show_toast":
                App.getInstance().showMessage(requestItem.value, this);
                break;
            case "showError":
                App.getInstance().showMessage(requestItem.value, this);
                break;
            case "bottom_travel_popup_change_value":
                if (priceText != null)
                    if (requestItem.typeCode != 0)
                        priceText.setText(AppUtils.formatPrice(requestItem.count - requestItem.typeCode));
                    else
                        priceText.setText(AppUtils.formatPrice(requestItem.count));


                int destinationHeight = getBottomSheetOffset();
                int sourceHeight = userSession.getTravelStatus() == null ? AppUtils.dpToPx(257) : 160;

                showRoute(destinationHeight, sourceHeight, new LatLng2(Double.parseDouble(requestParams.get("source_lat")), Double.parseDouble(requestParams.get("source_lan"))),
                        new LatLng2(Double.parseDouble(requestParams.get("destination_lat")), Double.parseDouble(requestParams.get("destination_lan"))),
                        secondDestinationLat == 0 ? null : new LatLng2(secondDestinationLat, secondDestinationLan));


                if (requestItem.longitude == 0)
                    setSecondDestination(false, 0, 0);
                else
                    setSecondDestination(true, requestItem.latitude, requestItem.longitude);

                break;

            case "show_google_play_service_dialog":
                if (dialogHelper != null)
                    dialogHelper.showPlayServiceUpdateDialog(new ActionCallback() {
                        @Override
                        public void onAction(Object... items) {

                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("https://play.google.com/store/apps/details?id=com.google.android.gms"));
                                startActivity(intent);
                                finish();
                                android.os.Process.killProcess(android.os.Process.myPid());


                            } catch (ActivityNotFoundException e) {
                                showToast(AppUtils.getString(R.string.browserError));
                            }
                        }

                        @Override
                        public Activity getActivity() {
                            return MainActivity.this;
                        }

                        @Override
                        public void onDismiss(Object... items) {
                            finish();

                        }
                    });
                break;


            case "dismiss_pay_cost_dialog":
                try {
                    if (!isFinishing() && cancelDialog2 != null && cancelDialog2.isShowing())
                        cancelDialog2.dismiss();
                    dismissLoading();
                } catch (Exception e) {
                }


                break;

            case "dismiss_all_dialogs":

                break;
        }

    }
    public String travelNote = "";


    // Retries every 4 seconds until the check succeeds.
    public void checkMessages() {
        if (!isPaymentReady) {
            if(getTravelRepository() != null) {
              getTravelRepository().checkForUpdate(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object... data) {
                        currentScreen = (String) data[0];
                        EventBus.getDefault().postSticky(new RequestItem("newMessagesSeen"));
                        isPaymentReady = true;
                        handler  = null;
                        if (commentEvents != null) commentEvents.postValue("show_map");
                        markReady(3);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        try {
                            if (handler == null) {
                                handler = new Handler(Looper.getMainLooper());
                            }
                            if (handler != null) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            checkMessages();
                                        } catch (Exception ignored) {

                                        }
                                    }
                                }, 4000);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        }
    }


    @Override
    public void startActivityForResult(Intent data, int requestCode) {
        try {
            super.startActivityForResult(data, requestCode);
        } catch (Exception e) {
        }
    }


    @Override
    public void onRideStateChanged() {
        if (userSession.getCurrentTravelId() == null) {
            loadInitialData(new ResponseCallback() {
                @Override
                public void onSuccess(Object... data) {
                    if (rideForFriendContainer != null && App.isDebugMode) {
                        rideForFriendContainer.setVisibility(View.VISIBLE);
                    }
                    if (isMapReady()) {
                        mapController.refresh();
                    }
                }

                @Override
                public void onError(String errorMessage) {

                }
            });

        }
    }

    public void updateWalletUi(int amount) {
        EventBus.getDefault().post(new RequestItem("update_ui_with_wallet", amount));
    }

    public void start_rotate_anim(View v) {
        if (popupAnimation == null) {
            popupAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        }
        if (v.getAnimation() == null) {
            v.startAnimation(popupAnimation);
        }
    }



    @Override
    public void onMapLoaded() {
        onLocationReady();
    }

    @Override
    public void onLocationReady() {
        if (isMapReady()) {
            if(!isLocationEnabled()){
                if(!TextUtils.isEmpty(userSession.getLastLatitude()) && Double.parseDouble(userSession.getLastLatitude()) != 0){
                    moveCameraTo(new LatLng2(Double.parseDouble(userSession.getLastLatitude()), Double.parseDouble(userSession.getLastLongitude())));

                }else{
                    moveCameraTo(new LatLng2(26.54279171788017, 54.01216244474888));

                }
            }
            else if (isMapReady() && googleApiClient != null && googleApiClient.isConnected()) {
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions();
                } else {
                    Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

                    if (location != null) {
                        double lat, lng;
                        lat = location.getLatitude();
                        lng = location.getLongitude();
                        animateCamera(new LatLng2(lat, lng), 15);
                        getTravelRepository().getCurrentCity(lat,lng,new ResponseCallback(){
                            @Override
                            public void onSuccess(Object... data) {
                                 try {
                                    onAddressChosen((City) data[0]);
                                } catch (Exception e){}
                            }
                            @Override
                            public void onError(String errorMessage) {

                            }
                        });
                    }
                }
            }
            mapPositioned = true;
            markReady(1);
            if (checkInternetConnection()) {
                isPlayServicesAvailable();
            } else {
                runOnMainThread(false, true);
            }
        }

    }

    public void setPaymentWallet(boolean mode) {
        if (mode) {
            paymentMethod = "wallet";
        } else {
            paymentMethod = "cash";
        }

    }

    public void retryRequest() {
        cashAllowed = false;
        sendTravelRequest(2, true);
    }

    public void restoreRide() {
        if (bottomPanel2 == null) {
            if (userSession.getCurrentTravelId() != null) {
                showSnackMessage(userSession.getCurrentTravelId());
            } else {
                onBackPressed();
            }
        }
    }



    public void dismissPopup() {
        if (bottomPanel2 != null) {
            ViewGroup parentView = (ViewGroup) bottomPanel2.getParent();
            if (parentView != null) {
                try {
                    parentView.removeView(bottomPanel2);
                } catch (Exception e) {
                }
            }
        }
        bottomPanel2 = null;
        dismissHurryUpDialog();
    }



    public void setPaymentType(boolean mode) {
        if (mode) {
            paymentMethod = "wallet";
            if (creditPayTxt != null) {
                creditPayTxt.setTextColor(getResources().getColor(R.color.increaseCreditColor));
                creditPayTxt.setText(AppUtils.getString(R.string.payCredit1));
            }
            if (cashLabel != null) {
                cashLabel.setText(AppUtils.getString(R.string.payCash));
            }
        } else {
            if (creditPayTxt != null) {
                creditPayTxt.setTextColor(getResources().getColor(R.color.error));
                creditPayTxt.setText(AppUtils.getString(R.string.payCash1));
            }
            if (cashLabel != null) {
                cashLabel.setText(AppUtils.getString(R.string.payCredit));
            }
            paymentMethod = "cash";
            updatePaymentButtons("cash", Integer.valueOf(creditAmount), discountAmount, costPaid);
            EventBus.getDefault().post(new RequestItem("travel_PopUp_btn_UiChanger", new ServiceModel(paymentMethod, Integer.valueOf(creditAmount).intValue(), discountAmount, costPaid)));


        }
    }

    public void removeSecondaryView() {
        if (searchLayout != null) {
            ViewGroup parentView = (ViewGroup) searchLayout.getParent();
            if (parentView != null) {
                try {
                    parentView.removeView(searchLayout);
                } catch (Exception e) {

                }
            }
        }
        searchLayout = null;
    }



    public void changePayType(boolean mode) {

        if (checkInternetConnection()) {
             showLoading();
            if (mode) {
                getTravelRepository().getPresenceManager().changePaymentType("wallet", new EventCallback() {
                    @Override
                    public void onSuccess(Object... data) {
                        EventBus.getDefault().post(new RequestItem("dismiss_pay_cost_dialog"));
                        JSONObject dataJ = (JSONObject) data[0];
                        boolean result = false;
                        try {
                            result = dataJ.getBoolean("result");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (result) {
                            EventBus.getDefault().post(new RequestItem("set_pay_to_wallet"));

                        } else {
                            EventBus.getDefault().post(new RequestItem("change_pay_type_error", true, AppUtils.getString(R.string.change_payment_method_error_txt)));
                        }
                    }

                    @Override
                    public void onFailure() {
                        EventBus.getDefault().post(new RequestItem("change_pay_type_error", true, getString(R.string.error_message_with_try_txt)));
                    }
                });
            } else {
                getTravelRepository().getPresenceManager().changePaymentType("cash", new EventCallback() {
                    @Override
                    public void onSuccess(Object... data) {
                        EventBus.getDefault().post(new RequestItem("dismiss_pay_cost_dialog"));
                        JSONObject dataJ = (JSONObject) data[0];
                        boolean result = false;
                        try {
                            result = dataJ.getBoolean("result");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (result) {

                            EventBus.getDefault().post(new RequestItem("set_pay_to_cash"));

                        } else {
                            EventBus.getDefault().post(new RequestItem("change_pay_type_error", true, AppUtils.getString(R.string.change_payment_method_error_txt)));
                        }
                    }

                    @Override
                    public void onFailure() {
                        EventBus.getDefault().post(new RequestItem("change_pay_type_error", true, getString(R.string.error_message_with_try_txt)));

                    }
                });
            }
        } else {
            EventBus.getDefault().post(new RequestItem("change_pay_type_error", true, getString(R.string.not_connected_toast_txt)));

        }
    }

    @Override
    public void fillDisplayMetrics(DisplayMetrics displaymetrics) {
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    }


    public void resetRideForm() {
        request_travel_popup_request_btn.setText(AppUtils.getRequestButtonText(isSignedIn));
        request_travel_popup_scheduled_img.setImageResource(R.drawable.ic_schedule);
        destinationAddress2 = "";
        destinationName = "";
        destinationAddress = "";
        cashAllowed = false;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        item.setChecked(true);
        mDrawerLayout.closeDrawers();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    // Polls the travel state every 4 seconds while a taxi is assigned.
    public synchronized void startCheckingTaxi() {
        try {
            if (checkHandler == null) {
                checkHandler = new Handler(Looper.getMainLooper());
            }
            if (taxiCheckRunnable == null) {
                taxiCheckRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (userSession.getCurrentTravelId() != null && userSession.getTravelState() != null && userSession.getTravelState().toString().equalsIgnoreCase("taxi_founded")) {
                            if (apiClient != null && apiClient.presenceManager != null) {
                                apiClient.getPresenceManager().checkTravelState(new EventCallback() {
                                    @Override
                                    public void onSuccess(Object... data) {
                                        try {
                                            if (data[0] != null) {
                                                JSONObject dataObj = (JSONObject) data[0];
                                                JSONObject travelDataJson = dataObj.getJSONObject("travel_data");
                                                JSONObject taxiDataJson = dataObj.getJSONObject("taxi_data");
                                                String state = travelDataJson.getString("state");
                                                if (state.equalsIgnoreCase("taxi_not_found")) {
                                                    try {
                                                        onTaxiNotFound(travelDataJson.getString("_id"));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    if (messageQueue != null) {
                                                        messageQueue.clear();
                                                    }
                                                    postCallBack(state, travelDataJson, taxiDataJson, true);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            AppLogger.logError(MainActivity.class.getSimpleName(), "checkByInterval", e);
                                            Sentry.captureException(e, "checkByInterval");
                                        }

                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                            }
                            if (checkHandler != null)
                                checkHandler.postDelayed(this, 4000);
                        } else {
                            stopCheckingTaxi();
                        }

                    }
                };
            }
            if (checkHandler != null && taxiCheckRunnable != null) {
                checkHandler.postDelayed(taxiCheckRunnable, 4000);
            }
        } catch (Exception ignored) {
        }
    }

    private static  void handleLocation(Location location) {
    }

    public void showState(String message) {
        dismissLoading();
        changeLanguage(message);
    }


    public void handleAction(int id, Object... data) {
        switch (id) {
            case 0:
                showScheduledSheet();
                break;
            case 1:
                setDestination((String) data[0],(String) data[1]);
                break;
            case 2:
                showScheduleSheet();
                break;
            case 3:
                resetRideForm();
                break;
            case 4:
                retryRequest();
                break;
        }
    }

    @Override
    public void onRideUpdate(ServiceType st) {
        onTravelInfoLoaded(st);
        updateRequestButton(st);
    }


    public void changeTravelState(String travelId, boolean feedback) {
         showLoading();
        if (travelId == null) {
            postClearChooseLevel(true);
        } else {
            if(getTravelRepository() != null) {
              getTravelRepository().getPresenceManager().cancelTravel(travelId, feedback, new EventCallback() {
                    @Override
                    public void onSuccess(Object... data) {
                        EventBus.getDefault().post(new RequestItem("dismiss_wait_loading"));
                        if (data.length > 1 && data[1] != null) {
                            handleTaxiConfirmed((JSONObject) data[1]);
                        }
                        else if ((Boolean) data[0]) {
                            EventBus.getDefault().post(new RequestItem("customer_canceled_operations"));
                        } else {
                            showToast(AppUtils.getString(R.string.default_error_message));
                        }
                    }

                    @Override
                    public void onFailure() {
                        showToast(AppUtils.getString(R.string.default_error_message));
                        EventBus.getDefault().post(new RequestItem("dismiss_wait_loading"));
                    }
                });
            }
        }
    }



    public void applyDiscount(final String code, final int estimateCost) {
        if (discountDialog != null) {
            discountDialog.dismiss();
            discountDialog = null;
        }
        dismissLoading();
        if (userSession.getCurrentTravelId() != null) {
            apiClient.getPresenceManager().checkDiscountCode(new FinalizeTravelRequest(secondDestinationLat, secondDestinationLan, code, estimateCost, estimatedCost, selectedServices, travelOptions.getSelectedValue()), new EventCallback() {

                private void handleDiscountResult(Object[] data, int estimateCost, String code) {
                    if ((Boolean) data[0]) {
                        discountAmount = estimateCost;
                        discountCode = code;
                        EventBus.getDefault().post(new RequestItem("update_discount_value"));
                        if (discountAmount != 0) {
                            if (priceText != null) priceText.setText(AppUtils.formatPrice(Integer.valueOf(estimatedCost - discountAmount)));
                        } else {
                            if (priceText != null) priceText.setText(AppUtils.formatPrice(creditAmount));
                        }
                    } else {
                        showToast(AppUtils.getString(R.string.default_error_message));
                    }
                }

                @Override
                public void onSuccess(Object... data) {
                    EventBus.getDefault().post(new RequestItem("dismiss_loading", loadingDialog2));
                    runOnUiThread(() -> handleDiscountResult(data, estimateCost, code));
                }

                @Override
                public void onFailure() {
                    dismissLoading();
                    showToast(AppUtils.getString(R.string.default_error_message));
                }
            });
        } else {
            discountAmount = estimateCost;
            discountCode = code;
            if (discountAmount != 0) {
                request_travel_popup_discounted_txt.setText(AppUtils.formatPrice(Integer.valueOf(estimatedCost)));
                request_travel_popup_discounted_txt.setVisibility(View.VISIBLE);
                request_travel_popup_discounted_txt.setPaintFlags(request_travel_popup_discounted_txt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                request_travel_popup_cost_txt.setTextSize(28);
                request_travel_popup_cost_txt.setText(AppUtils.formatCost(Integer.valueOf(estimatedCost - discountAmount)));
                request_travel_popup_cost_unit.setVisibility(View.VISIBLE);
            } else {
                request_travel_popup_cost_txt.setTextSize(28);
                request_travel_popup_cost_txt.setText(AppUtils.formatCost(Integer.valueOf(estimatedCost)));
                request_travel_popup_cost_unit.setVisibility(View.VISIBLE);
            }

        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onLocationDisconnected() {

    }

    public HashMap<String, String> travelParams = requestParams;
    public boolean addressSelected = false;
    private boolean mapPositioned = false;
    private boolean secondDestination;
    private int waitingTime;
    private boolean roundTrip;
    public ApiService addressCallback;

    private void setupViews() {
        setupListeners();
    }

    @Override
    public void onCameraIdle() {
        updateMapState();
    }

    private void setupNavigation() {
        setupDrawer();
    }

    public void showMap() {
        checkPlayServicesAndInitMap();
    }

    public void runWhenMapReady(ResponseCallback callback) {
        if (isMapReady()) {
            callback.onSuccess();
        } else {
            if (handler2 == null) handler2 = new Handler(Looper.getMainLooper());
            handler2.postDelayed(() -> runWhenMapReady(callback), 500);
        }
    }

    private void dismissLoadingDialog() {
        dismissLoadingDialog(null);
    }

    private void prepareMapView(ResponseCallback callback) {
        setupChooseAddressPopup(callback);
    }

    private void prepareRideView() {
        setupTravelPopup();
    }

    private void loadTravelData(ResponseCallback callback) {
        setupTaxiFindLayout(callback);
    }

    private void loadInitialData(ResponseCallback callback) {
        clearTravelViews();
        setupChooseAddressPopup(callback);
    }

    private void showController(Controller controller, String tag) {
        if (hasRequest(tag))
            removeRequest(tag);
        sendRequest(controller, tag);
    }

    private void pushController(Controller controller, String tag) {
        showController(controller, tag);
    }

    public void closeController(String tag) {
        if (hasRequest(tag))
            removeRequest(tag);
    }

    private void showPopup(int mode) {
        if (mode == 4)
            showScheduleSheet();
        else
            showScheduledSheet();
    }

    public void setScheduleMode(int mode) {
        handleAction(mode);
    }

    public void onMenuItemSelected(String item, boolean addToBackStack) {
        handleDrawerItem(item, addToBackStack);
    }

    private void onSupportClick(View view) {
        if (userSession.getTravelId() != null && dialogHelper != null)
            dialogHelper.showSosDialog();
        else
            handleDrawerItem("support_item", false);
    }

    private void onDiscountClick(View view) {
        if (request_travel_popup_cost_txt.getText().toString().equals(AppUtils.getString(R.string.calculatCost)))
            showToast(AppUtils.getString(R.string.calculatCost));
        else
            showDiscountDialog();
    }

    private void onDiscountCodeClick(View view) {
        if (costPaid)
            showToast(AppUtils.getString(R.string.travelCostPaid));
        else
            showDiscountDialog();
    }

    private void onMoreClick(View view) {
        onScheduleClick(view);
    }

    private void onTravelMoreClick(View view) {
        onScheduleClicked(view);
    }

    private void onPayClick(View view) {
        if (costPaid) {
            rideDialog = new ReceiptDialog(this, AppUtils.formatNumber(creditAmount), AppUtils.formatNumber(discountAmount),
                    AppUtils.formatNumber(Integer.valueOf(creditAmount) - discountAmount), paymentMethod);
            rideDialog.show();
        } else {
            cancelDialog2 = new PayCostDialog(this, Integer.valueOf(creditAmount), discountAmount,
                    Integer.valueOf(creditAmount) - discountAmount - userSession.getWalletBalance(),
                    paymentMethod.equalsIgnoreCase("wallet"), userSession.getWalletBalance());
            cancelDialog2.show();
        }
    }

    private void onTravelMyLocationClick(View view) {
        centerOnMyLocation();
    }

    private void onTryAgainClick(View view) {
        onConfirmClicked(view);
    }

    private void onCostContainerClick(View view) {
        onStepButtonClick(view);
    }

    private void onCancelSearchClick(View view) {
        onRouteButtonClicked(view);
    }

    private void onCancelClicked(TravelInfo travelInfo, View view) {
        if (userSession.getTravelId() != null && checkInternetConnection())
            dialogHelper.showCancelTravelDialog(userSession.getTravelId(), false);
    }

    private void onDetailsClicked(TravelInfo travelInfo, View view) {
        onShareClicked(view);
    }

    private void performSubmit() {
        onConfirmClick(null);
    }

    private boolean canSendRequest() {
        return userSession.isLoggedIn() && checkInternetConnection() && currentTravel != null;
    }

    private void centerOnMyLocation() {
        moveToCurrentLocation();
    }

    private void showLocationSettings() {
        openLocationSettings();
    }

    private boolean isZoomTooLow() {
        return isMapReady() && isZoomedOut();
    }

    private void clearMap() {
        if (isMapReady()) {
            resetRoute();
            setSecondDestination(false, 0, 0);
        }
    }

    private void clearTaxiMarkers() {
        if (markerMap != null) {
            for (MapMarker marker : markerMap.values())
                removeOverlay(marker);
            markerMap.clear();
        }
    }

    private void refreshMapOverlays() {
        if (markerMap != null && isMapReady()) {
            for (MapMarker marker : markerMap.values())
                addOverlay(marker);
        }
    }

    private void clearTravelViews() {
        if (bottomPanel2 != null) {
            main_page_layout.removeView(bottomPanel2);
            bottomPanel2 = null;
        }
        removeSecondaryView();
    }

    private void resetTravelViews() {
        request_travel_popup.setVisibility(View.GONE);
        if (cancelLayout != null)
            cancelLayout.setVisibility(View.GONE);
        source_destination_chooser_marker_img.setVisibility(View.GONE);
        map_search_btn.setVisibility(View.GONE);
        if (rideForFriendContainer != null)
            rideForFriendContainer.setVisibility(View.GONE);
    }

    private void resetSearch() {
        searchState = 0;
        resetTravelState();
        request_travel_popup.setVisibility(View.GONE);
        source_destination_chooser_marker_img.setImageResource(R.drawable.pin_home);
        source_destination_chooser_marker_img.setVisibility(View.VISIBLE);
        source_destination_chooser_marker_img.setEnabled(true);
        ab_center_txt.setText(R.string.searching_source_actionbar_txt);
        clearMap();
        updateMapState();
    }

    private void resetPickerState() {
        searchState = 0;
        source_destination_chooser_marker_img.setImageResource(R.drawable.pin_home);
        source_destination_chooser_marker_img.setVisibility(View.VISIBLE);
        source_destination_chooser_marker_img.setEnabled(true);
        map_search_btn.setVisibility(View.VISIBLE);
    }

    private void resetCameraState() {
        initialZoomDone = 0;
        skipAddressRefresh = false;
        if (isMapReady())
            setMapPadding(0, 0, 0, 0);
    }

    private void resetCostState() {
        estimatedCost = 0;
        request_travel_popup_cost_txt.setTextSize(16);
        request_travel_popup_cost_txt.setText(AppUtils.getString(R.string.calculatCost));
        request_travel_popup_cost_unit.setVisibility(View.GONE);
        request_travel_popup_discounted_txt.setVisibility(View.GONE);
    }

    private void clearCommentState() {
        commentController = null;
        if (hasRequest("comment-view"))
            removeRequest("comment-view");
    }

    private void setFindingTaxi(boolean finding) {
        if (finding) {
            if (bottomPanel2 == null)
                setupTaxiFindLayout(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        setTryButtonEnabled(true);
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
        } else if (bottomPanel2 != null) {
            main_page_layout.removeView(bottomPanel2);
            bottomPanel2 = null;
            if (drawer_icon != null)
                drawer_icon.setVisibility(View.VISIBLE);
        }
    }

    private void setTryButtonEnabled(boolean enabled) {
        showSearchState(enabled);
    }

    private void setOriginAddress(String address, double lat, double lng, String placeId) {
        onAddressSelected(address, lat, lng, placeId);
    }

    public void onAddressSelected(String address, double lat, double lng, String placeId) {
        onSearchResultSelected(address, lat, lng, placeId);
    }

    private TravelInfo parseTravelPayload(JSONObject payload, JSONObject extras) {
        if (payload == null)
            return null;
        return parseTravelState(payload, extras);
    }

    public void onTravelInfoUpdated(String state, JSONObject travelData, JSONObject taxiData, int distance) {
        userSession.setTravelStatus(state);
        TravelInfo travelInfo = parseTravelPayload(travelData, taxiData);
        if (travelInfo != null)
            updateTravelInfo(travelInfo);
        if (remainingTimeText != null)
            remainingTimeText.setText(String.valueOf(distance));
        updateRemainingTime();
    }

    private void onPeriodUpdate() {
        updateRemainingTime();
    }

    private void onFinishCommented() {
        stopCheckingTaxi();
        stopTaxiPolling();
        if (commentEvents != null)
            commentEvents.postValue("show_comment_view");
    }

    private void onSupportCanceled() {
        if (!App.muteNotifications)
            saveUserState(AppUtils.getString(R.string.cancel2), AppUtils.getString(R.string.supportCanceled));
        onTaxiCanceled();
    }

    private void prepareFareRequest() {
        showWaitingDialog();
    }

    private void prepareSecureCall() {
        sendCallEnabled = false;
        if (callButton != null)
            callButton.setEnabled(false);
    }

    private void finishSecureCall() {
        sendCallEnabled = secureCall;
        if (callButton != null)
            callButton.setEnabled(true);
    }

    public TravelRepository getTravelRepository() {
        return apiClient;
    }

    public TravelRepository getPresenter() {
        return apiClient;
    }

    private UserSession getPaymentWallet() {
        return userSession;
    }

    private void saveWallet(int amount) {
        userSession.setCredit(amount);
        updatePaymentInfo();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void sendWalletUpdate(int amount) {
        updateWalletUi(amount);
    }

    private void updatePaymentInfo() {
        refreshMenuItems();
        if (searchLayout != null && !TextUtils.isEmpty(creditAmount)) {
            setPaymentType(paymentMethod.equalsIgnoreCase("wallet"));
            updatePaymentButtons(paymentMethod, Integer.valueOf(creditAmount), discountAmount, costPaid);
        }
    }

    private void refreshMenuItems() {
        if (adapter != null)
            updateDrawerItems();
    }

    private void refreshDrawer() {
        refreshMenuItems();
        if (drawer_user_name != null)
            drawer_user_name.setText(userSession.getFirstName() + " " + userSession.getLastName());
        if (drawer_user_phonenumber != null)
            drawer_user_phonenumber.setText(userSession.getPhoneNumber());
    }

    private void updateOptions() {
        updateScheduledButton();
        if (second_destination != null)
            second_destination.setVisibility(instantSupport ? View.VISIBLE : View.GONE);
    }

    private void refreshTaxiData() {
        cancelReasonsEnabled = App.getTaxiData().isCustomerCancellationReason();
        freeTravelEnabled = App.getTaxiData().isCustomerNotificationInbox();
        instantSupport = App.getTaxiData().isCustomerSosRequest();
        confirmedFlag = App.getTaxiData().isReservation();
        updateOptions();
        refreshMenuItems();
    }

    private void markMessagesSeen() {
        App.hasUnreadMessages = false;
        refreshMenuItems();
    }

    private void resumeTravelRequest() {
        cancelLocationRetry();
        checkTravelState();
    }

    private boolean hasStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            return true;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        return false;
    }

    private void showLoading() {
        if (loadingPopup != null && !isFinishing())
            loadingPopup.show();
    }

    private void hideLoading() {
        if (loadingPopup != null)
            loadingPopup.dismiss();
    }

    public void showError(String message) {
        showToast(TextUtils.isEmpty(message) ? AppUtils.getString(R.string.default_error_message) : message);
    }

    public void showMessage(String message) {
        App.getInstance().showMessage(message, this);
    }

    public void onTravelCostReceived(int cost, String serviceTitle, int travelCategory, String minReservationTime, String maxReservationDate, String minReservationDate, String reservationMessage) {
        showAroundTaxiLoading(false);
        updateTravelCost(cost, serviceTitle, 0, minReservationTime, maxReservationDate, minReservationDate, reservationMessage);
    }

    public void onDiscountChecked(int discount, String cost, String code) {
        dismissLoading();
        if (discountDialog != null) {
            discountDialog.dismiss();
            discountDialog = null;
        }
        showTravelCost(discount, cost, code);
    }

    public void onTravelConfirmed(String travelId) {
        onTravelSaved(travelId);
    }

    public void onTravelRequestFailed(int errorCode, String message) {
        postSaveTravelError(errorCode, message);
    }

    public void setAroundTaxisLoading(boolean loading) {
        showAroundTaxiLoading(loading);
    }

    public void setMarkerAddress(int type, String address) {
        showSelectedAddress(type, address);
    }

    public void showFavoriteList(ArrayList<FavoritePlace> places) {
        favoritePlaces = places;
        setFavoritePlaces(places);
    }

    public void onFavoriteSelected(double lat, double lng) {
        addressSelected = true;
        skipAddressRefresh = false;
        animateCamera(new LatLng2(lat, lng), 17);
    }

    public void onAddFavoriteClicked() {
        openFavoriteLocations();
    }

    private void stopAnimations() {
        if (source_destination_chooser_marker_img != null)
            source_destination_chooser_marker_img.clearAnimation();
        if (request_travel_popup != null)
            request_travel_popup.clearAnimation();
        if (loadingIndicator != null)
            loadingIndicator.setVisibility(View.GONE);
    }

    private void stopCheckingTaxi() {
        cancelTaxiCheck();
    }

    private void stopTaxiPolling() {
        if (mainHandler != null && pendingRunnable != null)
            mainHandler.removeCallbacks(pendingRunnable);
        pendingRunnable = null;
    }

    private void clearCallbacks() {
        for (Handler h : new Handler[]{handler, handler2, loadingHandler, periodHandler, statusHandler, retryHandler2, mainHandler})
            if (h != null)
                h.removeCallbacksAndMessages(null);
        cancelLocationRetry();
        cancelMarkerRetry();
    }

    private void cancelPendingRequests() {
        cancelPendingTask();
        cancelTaxiCheck();
        if (apiClient != null)
            apiClient.cancelRequest("costreq");
    }

    private void unregisterReceivers() {
        if (commentEvents != null)
            commentEvents.removeObservers(this);
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
