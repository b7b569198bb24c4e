package ir.lorrilix.passenger.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import geo.LatLng2;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Picasso;
import com.waynell.videolist.widget.TextureVideoView;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import adapters.ServiceTypeAdapter;

import io.sentry.Sentry;

import ir.lorrilix.passenger.Controllers.Comment.CommentController;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.CancelReasonsDialog;
import ir.lorrilix.passenger.dialogs.LoadingDialog;
import ir.lorrilix.passenger.dialogs.PayCostDialog;
import ir.lorrilix.passenger.dialogs.PaymentDialog;
import ir.lorrilix.passenger.models.HurryState;
import ir.lorrilix.passenger.models.OptionItem;
import ir.lorrilix.passenger.models.ServiceType;
import ir.lorrilix.passenger.models.TaxiDataResponse;
import ir.lorrilix.passenger.models.TravelOption;
import ir.lorrilix.passenger.models.TripRequest;
import ir.lorrilix.passenger.models.ValueSequence;
import ir.lorrilix.passenger.utils.AppUtils;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.lorrilix.passenger.utils.RialTextView;
import ir.lorrilix.passenger.utils.AppLogger;
import ir.lorrilix.passenger.utils.RequestItem;
import ir.hi.passenger.R;
import ui.views.NoConnectionView;
import api.TravelRepository;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import callbacks.ResponseCallback;
import listeners.ActivityCallback;
import listeners.ConnectionCallbacks;
import listeners.MapCallbacks;
import fragments.HurryUpDialogFragment;
import helpers.LayoutParamsFactory;
import helpers.LoadingOverlay;
import helpers.ResourceUtils;
import session.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends RideMapActivity implements NavigationView.OnNavigationItemSelectedListener, MapCallbacks.MapEventListener,  MapCallbacks.OnMapClickListener, MapCallbacks.OnCameraIdleListener, ConnectionCallbacks, ActivityCallback {

    @BindView(R.id.main_page_layout)
    PercentRelativeLayout main_page_layout;

    public Animation  fadeAnimation;

    private java.lang.String[]    drawerMenuItems = {"support_item","travel_list_item","setting_item","free_travel_item","transaction_list","edit_info"};

    public int estimatedCost;
    @BindView(R.id.car_type_dialog_list)
    DiscreteScrollView car_type_dialog_list;
    @BindView(R.id.map_search_btn)
    AppCompatImageView map_search_btn;
    @BindView(R.id.source_destination_chooser_marker_img)
    ImageView source_destination_chooser_marker_img;
    public long                lastUpdateTime = 0;

    private CustomButton         confirmButton;
    public ArrayList<ServiceType> carTypeList = null;
    public boolean            cashAllowed = false;

    // =============================================================================================
    // ===== Dialogs ===============================================================================
    // =============================================================================================

    public LoadingDialog loadingDialog;
    private HurryUpDialogFragment hurryUpDialog;
    public PayCostDialog cancelDialog2;
    private CancelReasonsDialog cancelReasonsDialog;
    public boolean            travelRequested = false;

    private PaymentDialog creditDialog;

    public Picasso  picasso;
    public TravelRepository apiClient;
    private ServiceTypeAdapter carTypeAdapter;
    private FrameLayout sourcePanel;
    private FrameLayout destinationPanel;
    private FrameLayout destinationLayout;
    private RecyclerView bottomPanel;

    public NoConnectionView bannerLayout;

    private Dialog discountDialog;
    public  java.lang.String originLng = "";
    public  java.lang.String driverPhone = "";
    public  java.lang.String couponCode = "";
    public  java.lang.String serviceType = "";
    public  java.lang.String destinationName2 = "";
    public  java.lang.String secondDestinationName2 = "";
    public  java.lang.String discountCode = "";
    public  java.lang.String creditAmount = "0";
    private java.lang.String driverFullName = "";
    public  TextView   titleTxt;
    UserSession session;
    boolean                 isOffline;
    public boolean          isPaymentReady  = false;
    private BoldTextView outOfAreaTxt;
    private BoldTextView destinationText;
    @BindView(R.id.app_start_loading)
    RadialProgressView app_start_loading;
    TextureVideoView videoView;
    @BindView(R.id.app_start_loading_layout)
    FrameLayout            app_start_loading_layout;
    @BindView(R.id.second_destination)
    BoldTextView second_destination;
    @BindView(R.id.app_start_loading_layout_try_txt)
    BoldTextView app_start_loading_layout_try_txt;

    public volatile Set<Integer> busyDriverIds = new HashSet<>();

    private HurryState travelOptions = new HurryState();
    private List<OptionItem> selectedServices;
    public ServiceType currentTravel;
    private List<TravelOption> addressList;

    private RelativeLayout cancelLayout;
    public volatile int discountAmount = 0;
    private ValueSequence coupon;

    public int searchState = 0;
    private Handler loadingHandler;
    private Runnable pendingRunnable;
    @BindView(R.id.drawer_icon)
    AppCompatImageView drawer_icon;
    @BindView(R.id.request_travel_popup)
    public LinearLayout request_travel_popup;
    @BindView(R.id.request_travel_popup_cost_txt)
    public RialTextView request_travel_popup_cost_txt;
    @BindView(R.id.request_travel_popup_cost_unit)
    public BoldTextView request_travel_popup_cost_unit;
    @BindView(R.id.rideForFriendContainer)
    MotionLayout rideForFriendContainer;

    @BindView(R.id.ab_center_txt)
    BoldTextView ab_center_txt;
    private boolean confirmedFlag;
    private CommentController commentController;
    private LoadingOverlay loadingDialog2;

    private void loadComments() {
        try {
            clearTravelViews();
            removeSecondaryView();
            EventBus.getDefault().post(new RequestItem("dismiss_all_dialogs"));
            EventBus.getDefault().post(new RequestItem("removeTaxiTrackMarker"));
            TaxiDataResponse response = new TaxiDataResponse();
            response.getTaxiData().setDriverInfo(driverPhone, couponCode, driverFullName.split("\\s+")[0], driverFullName.split("\\s+")[1]);
            if(requestManager != null && !creditAmount.equalsIgnoreCase("")) {
                synchronized (this) {
                    if(requestManager.m("comment-view") == null) {
                        commentController = new CommentController(response);
                        requestManager.N(j2.i_2.m(commentController).h(new k2.c_2()).f(new k2.c_2()).k("comment-view"));
                    }
                    else {
                        commentController = (CommentController) requestManager.m("comment-view");
                        commentController.showDriverInfo(response);
                    }
                }
            }
        } catch (Exception e) {

        }

    }


    private void setupCarTypeList() {
        showSecondDestinationStep(true);
        carTypeList = new ArrayList<>();
        LinearLayoutManager mmLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        carTypeAdapter = new ServiceTypeAdapter(this, carTypeList, this, getResources().getDisplayMetrics().density, picasso);
        car_type_dialog_list.setAdapter(carTypeAdapter);
        carTypeAdapter.refresh();
        car_type_dialog_list.setItemTransitionTimeMillis(300);
        car_type_dialog_list.setItemTransformer(new ScaleTransformer.Builder().b(0.7f).build());
        car_type_dialog_list.setOrientation(DSVOrientation.HORIZONTAL);
        car_type_dialog_list.setSlideOnFling(true);
        car_type_dialog_list.setSlideOnFlingThreshold(5000);
        car_type_dialog_list.I1(new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>(){

            @Override
            public void a(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                if (AppUtils.isConnected(MainActivity.this)) {
                    if (carTypeAdapter.selection.current != adapterPosition) {
                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE));
                        else
                            vibrator.vibrate(20);
                        carTypeAdapter.selection.previous = carTypeAdapter.selection.current;
                        carTypeAdapter.selection.current = adapterPosition;
                        onRideUpdate(carTypeList.get(adapterPosition));
                        scrollToCarType(adapterPosition);
                    }
                }else
                    showToast(ResourceUtils.getString(R.string.not_connected_toast_txt));
            }

            @Override
            public void onScroll(float offset, int adapterPositionCurrent, int adapterPositionNew, RecyclerView.ViewHolder current, RecyclerView.ViewHolder next) {

            }

            @Override
            public void c(RecyclerView.ViewHolder viewHolder, int adapterPosition) {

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

            @Override
            public void onError(java.lang.String error) {
                showToast(ResourceUtils.getString(R.string.default_error_message));
                onBackPressed();
            }
        });
    }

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
                    changeLanguage(ResourceUtils.getString(R.string.insertDiscountCode));
                else if (discountInput.getText().toString().trim().equals(discountCode))
                    changeLanguage(ResourceUtils.getString(R.string.war_repeated_discount_code));
                else {
                    showLoading();
                    apiClient.checkDiscountCode(destinationName2, requestParams.get("source_lat"), requestParams.get("source_lan"), requestParams.get("destination_lat"), requestParams.get("destination_lan"), secondDestinationName2, "" + (estimatedCost - travelOptions.getSelectedValue()), cashAllowed, discountInput.getText().toString().trim());
                }
            }
        });
        discountDialog.show();
    }

    private Fragment getTopFragment() {
        FragmentManager fm = getSupportFragmentManager();
        return fm.findFragmentByTag(fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName());
    }

    private void setDestination(double lat, double lng) {
        if (!App.getInstance().getNetworkHelper().isConnected()) {
            showToast(ResourceUtils.getString(R.string.err_internet_no_connection));
        } else if (isOutOfArea())
            showToast(ResourceUtils.getString(R.string.outOfArea));
        else if (isZoomTooLow())
            showToast(ResourceUtils.getString(R.string.war_zoom_level_is_low));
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
            request_travel_popup_cost_txt.setTextSize(16);
            request_travel_popup_cost_txt.setText(ResourceUtils.getString(R.string.calculatCost));
            request_travel_popup_cost_unit.setVisibility(View.GONE);
            onLocationTypeSelected(1, lat, lng);
            setupCarTypeList();
        }
    }

    private void showGoodTravelMessage() {
        ab_center_txt.setText(ResourceUtils.getString(R.string.goodTravel));
        resetTravelState();
        request_travel_popup.setVisibility(View.VISIBLE);
    }

    private void setSource(double lat, double lng) {

        session.setRideData(null);
        selectedServices = new ArrayList<>();
        if (isOutOfArea())
            showToast(ResourceUtils.getString(R.string.outOfArea));
        else if (isZoomTooLow())
            showToast(ResourceUtils.getString(R.string.war_zoom_level_is_low));
        else {
            if (rideForFriendContainer != null && App.isDebugMode)
                rideForFriendContainer.setVisibility(View.VISIBLE);
            confirmButton.setText(ResourceUtils.getString(R.string.selectOrigin));
            if (destinationPanel != null)
                destinationPanel.setVisibility(View.VISIBLE);
            if (destinationText != null)
                destinationText.setText(ResourceUtils.getString(R.string.searching_destination_txt));
            if (destinationLayout != null)
                destinationLayout.setVisibility(View.GONE);
            if (bottomPanel != null)
                bottomPanel.setVisibility(View.GONE);
            if(sourcePanel != null)
                sourcePanel.setVisibility(View.GONE);
            drawer_icon.setImageResource(R.drawable.ic_back_gray);
            setDrawerLocked(true);
            searchState = 1;
            ab_center_txt.setText(ResourceUtils.getString(R.string.searching_destination_actionbar_txt));
            onLocationTypeSelected(0, lat, lng);
            requestParams.put("token", session.getToken());
            source_destination_chooser_marker_img.setImageResource(R.drawable.pin_destination);
            source_destination_chooser_marker_img.setVisibility(View.VISIBLE);
            clearMarkers2();
            getTravelRepository().reset();
        }
    }


    private void loadTravelDetails() {
        apiClient.getServiceDetails(false, serviceType, new ResponseCallback() {
            @Override
            public void onSuccess(Object... results) {
                currentTravel = (ServiceType) results[0];
                addressList = ((ServiceType) results[0]).getTravelOptions();
            }

            @Override
            public void onError(java.lang.String error) {

            }
        });

    }


    private void requestTravel(TripRequest request) {
        showLoading();
        apiClient.updateTravel(currentTravel.getId(), 0, true, discountCode, discountAmount, new TripRequest.TripRequestBuilder().sourceLat(requestParams.get("source_lat")).sourceLng(requestParams.get("source_lan")).destinationLat(requestParams.get("destination_lat")).destinationLng(requestParams.get("destination_lan")).secondDestinationLat(request.getSecondDestinationLat()).secondDestinationLng(request.getSecondDestinationLng()).options(request.getOptions()).cash(cashAllowed).serviceType(serviceType).category(currentTravel.getCategory()).build(), new ResponseCallback() {
            @Override
            public void onSuccess(Object... results) {
                hideLoading();
                selectedServices = request.getOptions();
                secondDestinationName = request.getSecondDestinationName();
                secondDestinationLat = request.getSecondDestinationLat();
                secondDestinationLan = request.getSecondDestinationLng();

                if (secondDestinationLat != 0) {
                    second_destination.setText(ResourceUtils.getString(R.string.deleteSecondDestination));
                    setSecondDestination(true, secondDestinationLat, secondDestinationLan);
                } else {
                    second_destination.setText(ResourceUtils.getString(R.string.second_destination_actionbar_title));
                    setSecondDestination(false, 0, 0);
                }
                int offset = getBottomSheetOffset();
                int padding = session.getActiveTravel() == null ? ResourceUtils.dp(257) : 160;
                LatLng2[] points = new LatLng2[3];
                points[0] = new LatLng2(java.lang.Double.parseDouble(requestParams.get("source_lat")), java.lang.Double.parseDouble(requestParams.get("source_lan")));
                points[1] = new LatLng2(java.lang.Double.parseDouble(requestParams.get("destination_lat")), java.lang.Double.parseDouble(requestParams.get("destination_lan")));
                points[2] = secondDestinationLat != 0 ? new LatLng2(secondDestinationLat, secondDestinationLan) : null;
                showRoute(offset, padding, points);
            }
            @Override
            public void onError(java.lang.String error) {
                hideLoading();
                showToast(ResourceUtils.getString(R.string.err_server));
            }
        });
    }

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

    private void onLoadingStepDone(int stepId) {
        busyDriverIds.add(stepId);
        if (busyDriverIds.contains(0) && busyDriverIds.size() > 1) {
            loadingHandler = null;
            app_start_loading_layout_try_txt.setText(ResourceUtils.getString(R.string.progress_dialog_content));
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

    private void showNoConnectionView(){
        try {
        if(bannerLayout != null)
            return;
        bannerLayout = new NoConnectionView(this);
        main_page_layout.addView(bannerLayout.buildLayout(), LayoutParamsFactory.create(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        bannerLayout.getNoConnectionTryBtn().setOnClickListener(view -> {
            onNoConnectionRetry(view);
        });
        }catch (Exception e){
            // do nothing
        }

    }

    private boolean isOutOfArea() {
        return (outOfAreaTxt !=null && destinationText != null && (outOfAreaTxt.getText().toString().contains(ResourceUtils.getString(R.string.outOfArea)) || destinationText.getText().toString().contains(ResourceUtils.getString(R.string.outOfArea))));
    }

    private void onNoConnectionRetry(View view) {
        try {
        if (checkInternetConnection()) {
            runOnMainThread(true, false);
        }
        } catch (Exception e) {
            /// nothing to do
        }
    }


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
}
