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

import map.LatLng2;
import map.MapMarker;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.s_2;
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
import ir.lorrilix.passenger.utils.UiHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import listeners.ActivityCallback;
import listeners.ConnectionCallbacks;
import listeners.EventBus;

import api.ApiService;
import api.ResponseCallback;
import session.UserSession;
import common.AppSettings;
import common.AppUtils;
import sheets.HurryUpDialog;
import ui.views.NoConnectionView;

public class MainActivity extends RideMapActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        EventBus.MapEventListener, EventBus.OnMapClickListener, EventBus.OnCameraIdleListener,
        ConnectionCallbacks, ActivityCallback {

    /**
     * Simple FIFO queue backed by a LinkedList.
     */
    class MessageQueue<E> {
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
    private RelativeLayout taxiLayout;
    private BoldTextView addressTxt;
    private FrameLayout mapOverlayLayout;
    private BoldTextView etaLabel;
    private CustomButton actionButton;
    private CustomButton secondaryButton;
    private UiHelper uiHelper;
    private BoldTextView shareButton;
    private java.lang.String pendingTravelId;
    Handler handler;
    private FavoriteAddressAdapter servicesAdapter;
    public ApiService apiService;
    private Dialog discountDialog;
    public ApiService addressApiService;
    private Runnable pendingRunnable;
    public s_2 picasso;
    private Runnable taxiCheckRunnable;
    UserSession userSession;
    private Runnable locationRetryTask;
    MenuItemAdapter menuAdapter;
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
    private HurryUpDialog hurryUpDialog;
    public ReceiptDialog receiptDialog;
    public TextView etaValueTxt;
    public TextView deliveryText;
    private ValueSequence valueSequence;
    public AppDialogManager dialogHelper;
    @BindView
    BoldTextView ab_cancel_btn;
    @BindView
    BoldTextView ab_center_txt;
    @BindView
    BoldTextView ab_support_btn;
    @BindView
    BoldTextView appNameTextView;
    @BindView
    RadialProgressView app_start_loading;
    @BindView
    FrameLayout app_start_loading_layout;
    @BindView
    BoldTextView app_start_loading_layout_try_txt;
    public AppCompatImageView closeButton;
    TextureVideoView videoView;
    public PayCostDialog payCostDialog;
    public SelectionDialog selectionDialog;
    private MapMarker mapMarker;
    @BindView
    DiscreteScrollView car_type_dialog_list;
    @BindView
    FrameLayout controllers_host;
    private View divider;
    private PaymentDialog paymentDialog;
    @BindView
    BoldTextView debug;
    @BindView
    ListView drawerListView;
    @BindView
    RelativeLayout drawer_header;
    @BindView
    AppCompatImageView drawer_icon;
    @BindView
    BoldTextView drawer_user_name;
    @BindView
    BoldTextView drawer_user_phonenumber;
    private TextView driverPhoneText;
    private AppSettings appSettings;
    private BoldTextView cashLabel;
    public int estimatedCost;
    private CancelReasonsDialog cancelDialog;
    private ConstraintLayout searchLayout;
    public java.lang.String currentTitle;
    private ServiceTypeAdapter carTypeAdapter;
    private TextView driverNameText;
    private BoldTextView remainingTimeText;
    private BoldTextView remainingTimeLabel;
    private MessageQueue<java.lang.String> messageQueue;
    private BoldTextView creditPayTxt;
    public Animation fadeAnimation;
    private ImageView driverImage;
    private Animation popupAnimation;
    @BindView
    ViewStub loadingBg;
    @BindView
    RelativeLayout loading_content;
    @BindView
    AppCompatImageView logoImageView;
    private ConstraintLayout confirmationPanel;
    private Handler mainHandler;
    @BindView
    DrawerLayout mDrawerLayout;
    @BindView
    PercentRelativeLayout main_page_layout;
    @BindView
    FrameLayout map_controller_host;
    @BindView
    AppCompatImageView map_search_btn;
    private LinearLayout remainingTimePanel;
    private Handler taxiCheckHandler;
    private BoldTextView nearbyCountText;
    public boolean instantSupport;
    private AppCompatImageView carImage;
    private Handler locationHandler;
    private AVLoadingIndicatorView loadingIndicator;
    private boolean freeTravelEnabled;
    private Handler dialogHandler;
    private RelativeLayout textLayout;
    private boolean cancelReasonsEnabled;
    private Handler retryHandler;
    @BindView
    public LinearLayout request_travel_popup;
    @BindView
    ProgressBar request_travel_popup_around_taxi_loading;
    @BindView
    public LinearLayout request_travel_popup_bottom_view_container;
    @BindView
    public RialTextView request_travel_popup_cost_txt;
    @BindView
    public BoldTextView request_travel_popup_cost_unit;
    @BindView
    FrameLayout request_travel_popup_discount_btn;
    @BindView
    public RialTextView request_travel_popup_discounted_txt;
    @BindView
    FrameLayout request_travel_popup_more_btn;
    @BindView
    public BoldTextView request_travel_popup_request_btn;
    @BindView
    public FrameLayout request_travel_popup_scheduled_btn;
    @BindView
    AppCompatImageView request_travel_popup_scheduled_img;
    @BindView
    MotionLayout rideForFriendContainer;
    private FrameLayout sourcePanel;
    private boolean confirmedFlag;
    @BindView
    BoldTextView second_destination;
    @BindView
    ImageView source_destination_chooser_marker_img;
    private LinearLayout bottomContainer;
    @BindView
    View travel_req_line;
    private FrameLayout destinationPanel;
    private BoldTextView outOfAreaTxt;
    @BindView
    BoldTextView view_main_header_ride_for_my_friend;
    @BindView
    BoldTextView view_main_header_ride_for_myself;
    private RadialProgressView progressView;
    private FrameLayout etaLayout;
    private FrameLayout arrivalLayout;
    private BoldTextView etaCountdownText;
    public volatile Set<Integer> activeIds = new HashSet<>();
    public volatile Set<Integer> busyDriverIds = new HashSet<>();
    private boolean favoritesLoaded = false;
    private ArrayList<FavoritePlace> favoritePlaces = null;
    private int lastMarkerId = -1;
    private java.lang.String currentScreen = "";
    private HurryState travelOptions = new HurryState();
    public volatile int discountAmount = 0;
    public int availableServices = 0;
    public int searchState = 0;
    private int initialZoomDone = 0;
    private int[] drawerIcons = {ir.hi.passenger.R.drawable.ic_credit,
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
    public java.lang.String paymentMethod = "wallet";
    public java.lang.String creditAmount = "0";
    public java.lang.String travelType = "";
    public java.lang.String originDetail = "";
    private java.lang.String shareText = "";
    private java.lang.String lastMessage = "";
    private java.lang.String pendingMessage = "";
    private java.lang.String[] drawerMenuItems = {"support_item", "travel_list_item",
            "setting_item", "free_travel_item",
            "transaction_list", "edit_info"};
    private java.lang.String[] drawerTitles = {AppUtils.getString(ir.hi.passenger.R.string.credit),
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

    private java.lang.String[] travelStateKeys = {"taxi_arrived", "taxi_get_offline",
            "support_canceled_travel", "taxi_put_off_travel", "taxi_not_found", "taxi_canceled_travel",
            "travel_finished", "taxi_confirmed", "travel_started", "travel_is_paid",
            "taxi_tracking_activate", "exit"};
    public ArrayList<ServiceType> carTypeList = null;
    private List<OptionItem> selectedServices;
    public ServiceType currentTravel;
    private Receiver receiver;
    private HashMap<java.lang.String, MapMarker> markerMap;
    private Handler statusHandler;
    boolean isOffline;
    boolean isSignedIn;
    private androidx.lifecycle.q_2<java.lang.String> commentEvents;
    int hurryUpState;

    public MainActivity() {
        new ArrayList<>();
        new ArrayList<>();
        selectedServices = new ArrayList<>();
        currentTravel = new ServiceType("normal", "");
        receiver = new Receiver();
        markerMap = null;
        statusHandler = null;
        isOffline = true;
        isSignedIn = true;
        commentEvents = new androidx.lifecycle.q_2<>();
        hurryUpState = 0;
    }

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

        setPaymentWallet(true);

        apiClient.requestWallet(2);

        /* 6. Update label */
        second_destination.setText(
                AppUtils.getString(ir.hi.passenger.R.string.secondDestination)
        );

        /* 7. Open popup */
        request_travel_popup.setVisibility(View.VISIBLE);
    }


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

            showDiscountDialog();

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
            showDiscountDialog();
        } else {

            request_travel_popup_request_btn.setEnabled(true);

            source_destination_chooser_marker_img.setEnabled(true);
        }
    }


    private void handleLastLocation(Task task) {

        if (task.s() && task.o() != null) {

            try {

                Location loc = (Location) task.o();

                customerLat = loc.getLatitude();
                customerLan = loc.getLongitude();

                LatLng2 userLatLng =
                        new LatLng2(customerLat, customerLan);

                // Initial zoom
                if (initialZoomDone == 0 && isMapReady()) {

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

            scheduleLocationRetry();
        }
    }

    /**
     * Handles commands.
     */
    private void handleCommand(java.lang.String cmd) {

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
                        hurryUpDialog.V2();
                    }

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
                        .v(0L);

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


    private void onTrackClick(View view) {
        if (userSession.getTravelId() != null) {
            if (!userSession.getTravelStatus().equalsIgnoreCase("travel_started")) {

                showSnackMessage(userSession.getTravelId());
            }
        }
    }

    private void onShareClick(View view) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, AppUtils.getShareSubject());
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, getString(ir.hi.passenger.R.string.share_dialog_title)));
    }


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


    private void updateRequestButton(ServiceType type) {

        switch (type.getType()) {

            case "normal":

                if (car_type_dialog_list.getAdapter() != null
                        && carTypeAdapter != null) {

                    getCarTypeAdapter().onSelectionToggled(false);

                    if (cashAllowed) {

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

            resetCostState();

            if (apiClient != null) {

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
                            }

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

    private void openSelectCity() {
        SelectCityController controller = new SelectCityController(this);
        showController(controller, "select_city_controller");
    }

    private void onScheduleClick(View view) {
        if (request_travel_popup_cost_txt.getText().toString().equals(AppUtils.getString(ir.hi.passenger.R.string.calculatCost))) {
            showToast(AppUtils.getString(ir.hi.passenger.R.string.calculatCost));
            return;
        }
        showOptions();
    }
}
