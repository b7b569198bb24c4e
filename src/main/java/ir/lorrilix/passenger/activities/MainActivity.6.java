package ir.lorrilix.passenger.activities;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import map.MapMarker;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.squareup.picasso.Picasso;
import com.waynell.videolist.widget.ScaleType;
import com.waynell.videolist.widget.TextureVideoView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import e4.d_2;

import adapters.MenuItemAdapter;
import adapters.ServiceTypeAdapter;

import ir.lorrilix.passenger.Controllers.Comment.CommentController;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.PayCostDialog;
import ir.lorrilix.passenger.models.OptionItem;
import ir.lorrilix.passenger.models.DriverInfo;
import ir.lorrilix.passenger.models.ServiceType;
import ir.lorrilix.passenger.models.TripRequest;
import ir.lorrilix.passenger.models.PriceDetails;
import ir.lorrilix.passenger.models.TravelOption;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.JsonHelper;
import ir.lorrilix.passenger.utils.TravelInfo;
import ir.lorrilix.passenger.utils.RequestItem;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import listeners.ActivityCallback;
import listeners.SocketListener;
import listeners.ViewCallback;

import api.TravelRepository;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import data.UserSession;
import callbacks.ResponseCallback;
import common.AppUtils;
import common.LoadingDialog;
import fragments.HurryUpDialogFragment;

public class MainActivity extends RideMapActivity implements NavigationView.OnNavigationItemSelectedListener,
        SocketListener.TravelListener, SocketListener.DriversListener, SocketListener.ConnectionListener,
        ViewCallback, ActivityCallback {
    private CustomButton actionButton;
    private Runnable refreshRunnable;
    public Picasso picasso;
    UserSession userSession;
    private Runnable locationRetryTask;
    MenuItemAdapter adapter;
    private Runnable pollRunnable;
    public TravelRepository apiClient;
    private CommentController commentController;
    BoldTextView arrivalTimeText;
    private List<TravelOption> addressList;
    FrameLayout arrivalLayout;
    public TextView etaValueTxt;
    public TextView destinationText2;
    public TextView deliveryText;
    private HurryUpDialogFragment hurryUpDialog;
    public TextView priceText;
    public TextView titleTxt;
    private ir.lorrilix.passenger.models.ValueSequence coupon;
    @BindView
    BoldTextView ab_cancel_btn;
    public AppCompatImageView instantSupportIcon;
    TextureVideoView videoView;
    public PayCostDialog cancelDialog2;
    @BindView
    DiscreteScrollView car_type_dialog_list;
    private View divider;
    private TextView driverNameText;
    private LoadingDialog loadingDialog2;
    private BoldTextView shareButton;
    public int estimatedCost;
    private ConstraintLayout searchLayout;
    public java.lang.String currentTitle;
    private TextView driverPhoneText;
    private ImageView driverImage;
    @BindView
    ViewStub loadingBg;
    private ConstraintLayout bottomPanel2;
    @BindView
    AppCompatImageView map_search_btn;
    private LinearLayout remainingTimePanel;
    private BoldTextView remainingTimeText;
    public boolean instantSupport;
    private Handler periodHandler;
    private RelativeLayout cancelLayout;
    private Handler mainHandler;
    @BindView
    public LinearLayout request_travel_popup;
    @BindView
    public BoldTextView request_travel_popup_request_btn;
    private boolean confirmedFlag;
    @BindView
    ImageView source_destination_chooser_marker_img;
    private BoldTextView nearbyCountText;
    private RadialProgressView nearbyProgress;
    private ir.lorrilix.passenger.models.HurryState hurryState = new ir.lorrilix.passenger.models.HurryState();
    public volatile int discountAmount = 0;
    public int availableServices = 0;
    public int searchState = 0;
    private int initialZoomDone = 0;
    public boolean cashAllowed = false;
    public boolean costPaid = false;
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
    public java.lang.String paymentMethod = "wallet";
    public java.lang.String creditAmount = "0";
    public java.lang.String travelType = "";
    public java.lang.String originDetail = "";
    private java.lang.String driverFullName = "";
    private java.lang.String currentTravelId = "";
    private List<OptionItem> selectedServices;
    public ServiceType currentTravel;
    private ir.lorrilix.passenger.models.Receiver receiver;
    private HashMap<java.lang.String, MapMarker> markerMap;
    private Handler retryHandler2;
    boolean isOffline;
    int hurryUpState;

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

    public void setDestination(java.lang.String lat, java.lang.String lon) {
        destinationAddress2 = lon + " " + lat;
        destinationName = lat;
        destinationAddress = lon;
        cashAllowed = true;
        sendTravelRequest(1, true);
    }

    public void onOperationsFinished() {
        EventBus.d().m(new RequestItem("finished_operations"));
        postClearChooseLevel(true);
    }


    public void runOnMainThread(final boolean before, boolean param) {
        if (before) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mainHandler.post(() -> showLoadingDialog());
            } else {
                runOnUiThread(() -> showLoadingDialogUi());
            }
        } else {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                mainHandler.post(() -> hideLoadingDialog(param));
            } else {
                runOnUiThread(() -> hideLoadingDialogUi(param));
            }
        }
    }


    public void updateTravelInfo(TravelInfo travelInfo) {
        clearMarkers2();
        if (cancelDialog2 != null && cancelDialog2.isShowing()) {
            cancelDialog2.updateCost(Integer.valueOf(travelInfo.estimatedCost), travelInfo.discountAmount,
                    userSession.getWalletCredit(),
                    Integer.valueOf(creditAmount).intValue() - discountAmount - userSession.getWalletCredit());
        }
        if (periodHandler == null)
            EventBus.d().m(new RequestItem("period_update"));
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
            picasso.load(App.socketUrl + "/" + travelInfo.driverImagePath).e().a().config(Bitmap.Config.RGB_565)
                    .j(ir.hi.passenger.R.drawable.grey_circle).into(driverImage);

        if (arrivalLayout != null && arrivalTimeText != null) {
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
        if (driverPhoneText != null) driverPhoneText.setText(driverPhone);
        currentTravelId = travelInfo.travelId;
        ab_cancel_btn.setOnClickListener(v -> onCancelClicked(travelInfo, v));
        shareButton.setOnClickListener(v -> onDetailsClicked(travelInfo, v));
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

    public void dialPhone(java.lang.String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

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

                if (a0().f("hurryUp") == null) {
                    hurryUpDialog = new HurryUpDialogFragment(new PriceDetails(tripRequest, addressList, receiver, estimatedCost, destinationName2, secondDestinationName2, discountAmount, discountCode), coupon);
                    hurryUpDialog.e3(a0(), "hurryUp");
                }
            }
        });

    }

    public void requestLocation() {
        if (!isLocationEnabled()) {

            scheduleLocationRetry();
        } else if (googleApiClient != null && googleApiClient.i() && isMapReady()) {
            if (androidx.core.content.b_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && androidx.core.content.b_2.a(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                scheduleLocationRetry();
            } else {
                if (initialZoomDone == 0) {


                    d_2.a(this).o().e(this, e -> {
                        onRequestError(e);
                    }).h(this, location -> {
                        handleLocation(location);
                    }).b(this, task -> {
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

    public void onCommentSent() {
        if (adapter != null) {
            clearCommentState();
            adapter.notifyDataSetChanged();
        }
        showToast(AppUtils.getString(ir.hi.passenger.R.string.comment_sending_success_toast_txt));
        removeRequest("comment-view");
        postClearChooseLevel(true);
    }

}
