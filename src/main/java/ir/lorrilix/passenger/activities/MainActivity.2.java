package ir.lorrilix.passenger.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import adapters.MenuItemAdapter;
import ir.lorrilix.passenger.Controllers.SearchController;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.models.FavoritePlace;
import ir.lorrilix.passenger.models.ServiceType;
import ir.lorrilix.passenger.models.TripDraft;
import ir.lorrilix.passenger.utils.AppDialogManager;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.RequestItem;
import ir.lorrilix.passenger.utils.TravelInfo;
import ir.hi.passenger.R;
import java.util.ArrayList;

import la.ActivityCallback;
import la.ConnectionCallbacks;
import la.MapListeners;
import ma.ResponseCallback;
import na.UserSession;
import api.TravelRepository;
import org.greenrobot.eventbus.EventBus;
import sa.AppUtils;

public class MainActivity extends RideMapActivity
        implements NavigationView.OnNavigationItemSelectedListener,
        MapListeners.MapEventListener,
        MapListeners.OnMapClickListener,
        MapListeners.OnCameraIdleListener,
        ConnectionCallbacks,
        ActivityCallback {

    @BindView
    RelativeLayout drawer_header; // header for edit user information
    @BindView
    ListView drawerListView;// list item of navigation view
    @BindView
    AppCompatImageView drawer_icon;// show navigation view
    @BindView
    public BoldTextView request_travel_popup_request_btn;
    @BindView
    BoldTextView ab_cancel_btn;
    @BindView
    BoldTextView ab_support_btn;
    @BindView
    RadialProgressView app_start_loading;
    @BindView
    BoldTextView app_start_loading_layout_try_txt;
    @BindView
    ImageView source_destination_chooser_marker_img;
    @BindView
    BoldTextView view_main_header_ride_for_my_friend;
    @BindView
    BoldTextView view_main_header_ride_for_myself;

    @BindView
    public FrameLayout request_travel_popup_scheduled_btn;
    @BindView
    FrameLayout request_travel_popup_more_btn;
    @BindView
    FrameLayout request_travel_popup_discount_btn;
    @BindView
    BoldTextView second_destination;
    public TextView destinationText2; //text address bottom travel popup
    @BindView
    public LinearLayout request_travel_popup;
    @BindView
    AppCompatImageView map_search_btn;
    @BindView
    PercentRelativeLayout main_page_layout;

    public TextView priceText;
    public TextView etaValueTxt;
    public TextView titleTxt;
    private View divider;
    public TextView deliveryText;
    private TextView driverNameText;
    private TextView carModelText;
    private BoldTextView paymentTypeText;
    private BoldTextView payButton;

    private ConstraintLayout searchLayout;
    public AppCompatImageView instantSupportIcon;
    BoldTextView arrivalTimeText;
    FrameLayout arrivalLayout;
    private BoldTextView shareTravelButton;
    private ImageView driverImage;

    private boolean sendCallEnabled = false;
    private ArrayList<FavoritePlace> favoritePlaces = null;
    public Animation fadeAnimation;


    //Main Activity variables

    public int availableServices = 0;
    //This variable help sp detect which fragment is launch
    public int searchState = 0;
    public long lastUpdateTime = 0;

    public boolean friendRideFlag = false;
    public boolean costPaid = false;
    public String paymentMethod = "wallet";

    public ServiceType currentTravel;

    public AppDialogManager dialogHelper;

    UserSession userSession;
    public TravelRepository apiClient;

    private FrameLayout mapOverlayLayout;
    private BoldTextView callButton;
    private CustomButton confirmButton;
    private BoldTextView moreButton;
    private BoldTextView outOfAreaTxt;
    private BoldTextView destinationText;
    private FrameLayout destinationLayout;
    private BoldTextView nearbyCountText;
    private RadialProgressView nearbyProgress;
    private RecyclerView bottomPanel;
    MenuItemAdapter adapter;
    private FrameLayout myLocationButton;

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
    private boolean confirmedFlag;

    private FrameLayout sourcePanel;
    private FrameLayout destinationPanel;
    Handler handler;
    private Runnable pendingRunnable;
    private Handler handler2;
    private AVLoadingIndicatorView loadingIndicator;
    private AppCompatImageView bannerImage;
    private BoldTextView taxiFindBigText;
    int hurryUpState;
    private CustomButton taxiFindCancelButton;
    private CustomButton actionButton;
    private RelativeLayout cancelLayout;
    private BoldTextView remainingTimeText;
    private LinearLayout remainingTimePanel;
    private boolean freeTravelEnabled;
    private ConstraintLayout bottomPanel2;
    private Handler loadingHandler;

    private void setupTaxiFindLayout(ResponseCallback cb) {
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

    private void setupDrawer() {
        updateDrawerItems();
        drawerListView.setBackgroundColor(Color.WHITE);
        drawerListView.setAdapter(adapter);
        drawerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        drawerListView.setVerticalScrollBarEnabled(false);
        drawer_icon.setOnClickListener(view -> onLocateClick(view));
        drawer_header.setOnClickListener(view -> onEditInfoClick(view));
    }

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

    private void openSearch(View view) {
        sendRequest(new SearchController(this, searchState, sourceInfo, destinationInfo, favoritePlaces), "search_controller");
    }

    private void onMyLocationPopupClick(View view) {
        centerOnMyLocation();
    }

    private void showLoadingScreen() {
        app_start_loading.setVisibility(View.VISIBLE);
        app_start_loading_layout_try_txt.setText(AppUtils.getString(R.string.progress_dialog_content));
        removeBannerLayout();
    }

    private void checkLoadingTimeout() {
        onLoadingStepDone(0);
        try {
            long now = System.currentTimeMillis();
            long dev = now - lastUpdateTime;
            if (dev < 10 * 1000) {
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

    private void postLoadingText() {
        handler2.post(() -> showLoadingText());
        removeBannerLayout();
    }

    private void updateScheduledButton() {
        if (confirmedFlag) {
            request_travel_popup_scheduled_btn.setVisibility(View.VISIBLE);
        } else {
            request_travel_popup_scheduled_btn.setVisibility(View.GONE);
        }
    }

    private void showConnectionError(boolean hasepet) {
        if (hasepet)
            app_start_loading_layout_try_txt.setText(AppUtils.getString(R.string.err_internet_no_connection));
        app_start_loading.setVisibility(View.GONE);
        showNoConnectionView();
    }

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

                if (searchState == 1)
                    destinationLayout.setVisibility(View.GONE);

                outOfAreaTxt.setOnClickListener(view -> openSearch(view));
                destinationText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendRequest(new SearchController(MainActivity.this, searchState, sourceInfo, destinationInfo, favoritePlaces), "search_controller");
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

    private void onSecureCallClick(TravelInfo info, View view) {

        String phone = null;
        if (info.phoneNumber.startsWith("98") && info.phoneNumber.length() >= 10)
            phone = "+" + info.phoneNumber;
        else
            phone = info.phoneNumber;
        if (App.getInstance().getNetworkHelper().isConnected() && sendCallEnabled) {
            if (getTravelRepository() != null) {
                prepareSecureCall();
                String finalPhone = phone;
                getTravelRepository().requestSecureCall(userSession.getTravelId(), phone, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object... data) {
                        showToast(AppUtils.getString(R.string.waitingForCall));
                        EventBus.getDefault().post(new RequestItem("dismiss_wait_loading"));
                    }

                    @Override
                    public void onError(String error) {
                        dialPhone(finalPhone);
                        EventBus.getDefault().post(new RequestItem("dismiss_wait_loading"));
                    }
                });
            }
        } else {
            dialPhone(phone);
            EventBus.getDefault().post(new RequestItem("dismiss_wait_loading"));
        }
    }

}
