/*
 * Shows one scheduled trip from the fragment's argument Bundle and offers actions on it: calling
 * the driver, viewing the delivery receiver, cancelling the trip, or changing its scheduled time.
 * onAttach stores the DrawerActivity and runs injection. onActivityCreated then binds views, sets
 * up the options list, fills the views from the arguments, creates the loading dialog and wires
 * listeners, in that order. The string fields that applyTravelInfo fills are the shared state the
 * later click handlers read. The views are released in onDestroyView through the Unbinder.
 */
package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import adapters.LabelIconAdapter;

import api.ScheduledTravelPresenter;

import app.di.ScheduledTravelInfoComponentImpl;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.ChangeScheduleDialog;
import ir.lorrilix.passenger.models.ServiceOption;
import ir.lorrilix.passenger.utils.BaseFragment;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.SpacingItemDecoration;
import ir.hi.passenger.R;

import injection.modules.FragmentInjectionModule;

import java.util.ArrayList;

import events.EventBus;

import session.UserSession;

import network.ApiService;
import network.ResponseCallback;

import helpers.AppUtils;
import common.LoadingDialog;

public class ScheduledTravelInfoFragment extends BaseFragment {

    UserSession travelPresenter;
    @BindView(R.id.bottom_travel_popup_car_base_line_pelak)
    View bottom_travel_popup_car_base_line_pelak;
    @BindView(R.id.travel_info_car_base_bike)

    BoldTextView btravel_info_car_base_bike;
    /**
     * Sends the server-side cancel request and the secure call request; when it is null, the
     * secure call branch of the call button does nothing.
     */
    public ScheduledTravelPresenter secureCallService;
    @BindView(R.id.callPassengerBtn)

    AppCompatImageView callPassengerBtn;
    public ApiService callService;

    Picasso imageLoader;
    LabelIconAdapter optionsAdapter;

    private Unbinder unbinder;
    @BindView(R.id.scheduled_travel_info_second_destination)
    BoldTextView scheduled_travel_info_second_destination;

    @BindView(R.id.scheduled_travel_info_service_type_txt)
    BoldTextView scheduled_travel_info_service_type_txt;

    @BindView(R.id.scheduled_travel_info_options_list)
    RecyclerView optionsRecyclerView;

    /**
     * Kept so onDestroyView and dismissChangeDateDialog can close the dialog; a new instance is
     * created each time the change-time menu item is picked.
     */
    public ir.lorrilix.passenger.dialogs.ChangeScheduleDialog changeDateDialog;
    @BindView(R.id.scheduled_travel_info_discount_txt)
    BoldTextView scheduled_travel_info_discount_txt;

    /**
     * Built only for delivery or truck trips by showDeliveryReceiver; stays null otherwise, which
     * is why show and dismiss check for null.
     */
    private Dialog receiverDialog;

    private DrawerActivity drawerActivity;
    @BindView(R.id.scheduled_travel_info_back_btn)
    ImageView scheduled_travel_info_back_btn;
    @BindView(R.id.scheduled_travel_info_driver_avatar)
    ImageView scheduled_travel_info_driver_avatar;
    @BindView(R.id.scheduled_travel_info_more_btn)
    ImageView scheduled_travel_info_more_btn;
    @BindView(R.id.scheduled_travel_info_cost_txt)
    BoldTextView scheduled_travel_info_cost_txt;

    @BindView(R.id.scheduled_travel_info_driver_name)
    BoldTextView scheduled_travel_info_driver_name;
    @BindView(R.id.scheduled_travel_info_car_model)
    BoldTextView scheduled_travel_info_car_model;
    @BindView(R.id.scheduled_travel_info_finding_driver)
    BoldTextView scheduled_travel_info_finding_driver;

    @BindView(R.id.scheduled_travel_info_date)
    BoldTextView scheduled_travel_info_date;
    @BindView(R.id.scheduled_travel_info_code_txt)
    BoldTextView scheduled_travel_info_code_txt;
    @BindView(R.id.scheduled_travel_info_source)
    BoldTextView scheduled_travel_info_source;
    @BindView(R.id.scheduled_travel_info_destination)
    BoldTextView scheduled_travel_info_destination;
   @BindView(R.id.scheduled_travel_info_delivey_detail)
    BoldTextView scheduled_travel_info_delivey_detail;

    @BindView(R.id.travel_info_car_code_txt)
    BoldTextView travel_info_car_code_txt;
    @BindView(R.id.travel_info_car_base_txt)
    BoldTextView travel_info_car_base_txt;
    /**
     * Stored so onDestroyView and closeFragment can dismiss a popup that is still open.
     */
    PopupMenu moreMenu;
    View rootView;
    @BindView(R.id.travel_ist_row_second_destination)
    FrameLayout travel_list_row_second_destination;
    /**
     * Filled from the arguments in applyTravelInfo and used as the trip key for cancel, secure
     * call and schedule change.
     */
    private String travelId = "";

    /**
     * Server state of the trip: it decides whether driver details are shown and which more-menu
     * resource is inflated.
     */
    public String state = "";
    /**
     * The reservation limits and current schedule below are not used here; they are only passed on
     * to ChangeScheduleDialog in onMoreMenuItemClick.
     */
    private String minReservationDate = "";
    private String maxReservationDate = "";
    private String minReservationTime = "";
    private String reservationMessage = "";
    private String scheduleDate = "";
    private String scheduleTime = "";
    /**
     * When true and the network is connected, the call button asks the server to place the call
     * instead of opening the dialer.
     */
    boolean secureCall = false;
    String driverPhoneNumber = "";

    private LoadingDialog loadingDialog;

    @BindView(R.id.schedulesTravelInfoParent)
    FrameLayout schedulesTravelInfoParent;
    @BindView(R.id.scheduled_travel_info_driver_detail)
    RelativeLayout scheduled_travel_info_driver_detail;


    /**
     * A null Bundle closes the fragment instead. Most keys are read with getString and used
     * without null checks, so the caller must supply them. The schedule_date,
     * second_destination_place, service_type, discount_amount and car_plate_type keys in
     * particular are dereferenced directly.
     */
    private void applyTravelInfo(Bundle arguments) {

        if (arguments != null) {
            state = arguments.getString("state");

            // Loads the avatar relative to App.socketUrl. RGB_565 uses 2 bytes per pixel instead
            // of 4 for ARGB_8888, and the grey circle is shown until the image arrives.
            imageLoader
                    .load(App.socketUrl + "/" + arguments.getString("driver_avatar"))
                    .fit()
                    .centerCrop()
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.grey_circle)
                    .into(scheduled_travel_info_driver_avatar);
            travelId = arguments.getString("travel_id");
            secureCall = arguments.getBoolean("secure_call");
            driverPhoneNumber = arguments.getString("driver_phone_number");
            minReservationDate = arguments.getString("min_reservation_date");
            reservationMessage = arguments.getString("reservation_message");
            minReservationTime = arguments.getString("min_reservation_time");
            maxReservationDate = arguments.getString("max_reservation_date");
            // schedule_date must hold a date and a time separated by a space; for "A B",
            // scheduleDate becomes "A" and scheduleTime becomes "B", and the full string is still
            // shown as it is.
            scheduleDate = arguments.getString("schedule_date").split(" ")[0];
            scheduleTime = arguments.getString("schedule_date").split(" ")[1];
            scheduled_travel_info_date.setText(arguments.getString("schedule_date"));
            scheduled_travel_info_driver_name.setText(arguments.getString("driver_name"));
            scheduled_travel_info_car_model.setText(arguments.getString("car_model"));
            scheduled_travel_info_code_txt.setText(arguments.getString("travel_code"));
            scheduled_travel_info_source.setText(AppUtils.getString(R.string.origin) +
                    arguments.getString("source_place"));
            // Driver details are shown only for taxi_picked_travel (trimmed, case-insensitive) or
            // taxi_notified. Every other state shows the finding-driver text instead.
            if (!state.trim().equalsIgnoreCase("taxi_picked_travel") && !state.equalsIgnoreCase("taxi_notified")) {
                scheduled_travel_info_driver_detail.setVisibility(View.GONE);
                scheduled_travel_info_finding_driver.setVisibility(View.VISIBLE);
            } else {
                scheduled_travel_info_driver_detail.setVisibility(View.VISIBLE);
                scheduled_travel_info_finding_driver.setVisibility(View.GONE);

            }

            ArrayList<android.os.Parcelable> tempOptionsList = arguments.getParcelableArrayList("options");
            // The options row is hidden for both a missing list and an empty one.
            if (tempOptionsList != null && tempOptionsList.size() != 0) {
                optionsRecyclerView.setVisibility(View.VISIBLE);
                optionsAdapter.setItems(arguments.getParcelableArrayList("options"));

            } else {
                optionsRecyclerView.setVisibility(View.GONE);
            }

            // An empty second destination hides the whole row instead of showing only the label.
            if (!arguments.getString("second_destination_place").equalsIgnoreCase("")) {
                scheduled_travel_info_second_destination.setText(AppUtils.getString(R.string.secondDestination1) +
                        arguments.getString("second_destination_place"));
                travel_list_row_second_destination.setVisibility(View.VISIBLE);
            } else {
                travel_list_row_second_destination.setVisibility(View.GONE);
            }

            // An exact "delivery" type or any type containing "truck" (for example "heavy_truck")
            // builds the receiver dialog and shows the link that opens it.
            if (arguments.getString("service_type").equals("delivery") || arguments.getString("service_type").contains("truck")) {
                showDeliveryReceiver(arguments.getString("full_name"),
                        arguments.getString("phonenumber"),
                        arguments.getString("address"),
                        arguments.getString("info"));
                scheduled_travel_info_delivey_detail.setVisibility(View.VISIBLE);
            } else {
                scheduled_travel_info_delivey_detail.setVisibility(View.GONE);
            }

            // The name from the ServiceOption object takes precedence; the service_type string is
            // only a fallback for the label.
            if (arguments.getSerializable("service_info") != null) {
                ServiceOption service = (ServiceOption) arguments.getSerializable("service_info");
                scheduled_travel_info_service_type_txt.setText(service.getName());
            } else {

                scheduled_travel_info_service_type_txt.setText(AppUtils.getServiceTypeName(arguments.getString("service_type")));
            }

            scheduled_travel_info_destination.setText(AppUtils.getString(R.string.destination) +
                    arguments.getString("Destination_place"));

            scheduled_travel_info_cost_txt.setText(arguments.getString("total_value") + " تومان ");
            // With a non-zero discount, the cost value is shown struck through beside total_value.
            // If cost is not an integer, the parse fails, is logged, and "0" is shown.
            if (!arguments.getString("discount_amount").equals("0")) {
                int amount = 0;
                try {
                    amount = Integer.parseInt(arguments.getString("cost"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                scheduled_travel_info_discount_txt.setVisibility(View.VISIBLE);
                scheduled_travel_info_discount_txt.setText(amount + " تومان");
                scheduled_travel_info_discount_txt.setPaintFlags(scheduled_travel_info_discount_txt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                scheduled_travel_info_discount_txt.setVisibility(View.GONE);
            }

            // The plate section is filled only when car_code is present; otherwise those views
            // keep their layout defaults.
            if (arguments.getString("car_code") != null) {

                travel_info_car_base_txt.setText("" + arguments.getString("car_code_base"));
                String car_code = arguments.getString("car_code");

                // Delivery plates use the bike view for car_code and hide the regular plate base
                // and divider; car_code_base then goes into the code text.
                if (arguments.getString("car_plate_type").equals("delivery")) {

                    travel_info_car_base_txt.setVisibility(View.GONE);
                    bottom_travel_popup_car_base_line_pelak.setVisibility(View.GONE);
                    btravel_info_car_base_bike.setVisibility(View.VISIBLE);
                    travel_info_car_code_txt.setText("" + arguments.getString("car_code_base"));
                    btravel_info_car_base_bike.setText(car_code);

                } else {

                    travel_info_car_base_txt.setVisibility(View.VISIBLE);
                    bottom_travel_popup_car_base_line_pelak.setVisibility(View.VISIBLE);
                    btravel_info_car_base_bike.setVisibility(View.GONE);
                    // split the plate number into its groups
                    StringBuilder builder = new StringBuilder(car_code);
                    // The second insert counts the space added by the first, so "1234567" becomes
                    // "123 4567" and then "123 4 567". car_code needs at least four characters for
                    // the insert at index 3.
                    builder.insert(3, " ");
                    builder.insert(5, " ");

                    travel_info_car_code_txt.setText(builder);
                }
            }



            // The click only shows the dialog when showDeliveryReceiver has already created it.
            scheduled_travel_info_delivey_detail.setOnClickListener(this::showReceiverDialog);
        } else {
            closeFragment();
        }


    }

    /**
     * Must run after binding and before applyTravelInfo so the adapter is attached when setItems
     * fills it. The layout scrolls horizontally with 10 units of spacing on two sides of each
     * item.
     */
    private void setupOptionsList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getDrawerActivity(), LinearLayoutManager.HORIZONTAL, false);
        optionsRecyclerView.setLayoutManager(layoutManager);
        optionsRecyclerView.setHasFixedSize(true);
        optionsRecyclerView.addItemDecoration(new SpacingItemDecoration(getDrawerActivity(), 10, 0, 10, 0));
        optionsRecyclerView.setAdapter(optionsAdapter);
    }


    // Click handler for the root layout; intentionally does nothing.
    private static void onParentClick(View v) {
    }

    private void showReceiverDialog(View v) {
        if (receiverDialog != null)
            receiverDialog.show();
    }

    private void onBackClicked(View v) {
        getDrawerActivity().onBackPressed();
    }

    /**
     * Always returns true, so every click is reported as handled. Cancel asks for confirmation
     * first; change time builds a new dialog from the stored reservation fields and passes this
     * fragment to it.
     */
    private boolean onMoreMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_cancel:
                showCancelDialog();
                break;
            case R.id.action_change_time:

                changeDateDialog = new ir.lorrilix.passenger.dialogs.ChangeScheduleDialog(getDrawerActivity(), getFragmentManager(), this, travelId, minReservationTime, maxReservationDate,
                        minReservationDate, reservationMessage, scheduleDate, scheduleTime);
                changeDateDialog.show();
                break;

        }

        return true;
    }

    /**
     * A fresh PopupMenu is built on every tap. Only the customer_reserved state gets the menu that
     * includes changing the date.
     */
    private void showMoreMenu(View v) {
        moreMenu = new PopupMenu(getDrawerActivity(), scheduled_travel_info_more_btn);

        if (state.equalsIgnoreCase("customer_reserved")) {
            moreMenu.getMenuInflater().inflate(R.menu.menu_scheduled_with_chanege_date, moreMenu.getMenu());
        } else {
            moreMenu.getMenuInflater().inflate(R.menu.menu_schedule_without_change_date, moreMenu.getMenu());
        }
        moreMenu.setOnMenuItemClickListener(this::onMoreMenuItemClick);
        moreMenu.show();
    }

    /**
     * The dialog is closed before the cancel request is sent, so failures are left to the
     * presenter.
     */
    private void confirmCancelTravel(Dialog dialog, View v) {
        dialog.dismiss();
        secureCallService.cancelTravel(travelId);
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private void dismissReceiverDialog(View v) {

        if (receiverDialog != null)
            receiverDialog.dismiss();
    }

    private void setupListeners() {
        // Numbers starting with "98" and at least 10 characters long get a leading "+":
        // "9800000000" becomes "+9800000000"; shorter or other numbers are used unchanged.
        callPassengerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone_number;
                if (driverPhoneNumber.startsWith("98") &&
                        driverPhoneNumber.length() >= 10) {
                    phone_number = "+" + driverPhoneNumber;
                } else {
                    phone_number = driverPhoneNumber;
                }

                // With a connection and secure calling enabled, ask the server to place the call;
                // otherwise dial the number directly.
                if (App.getInstance().getNetworkHelper().isConnected() && secureCall) {
                    if (secureCallService != null) {
                        showProgress(true);
                        // The callback keeps its own copy of the number so a failed secure call
                        // falls back to the dialer with the same formatted number.
                        secureCallService.secureCall(travelId, phone_number, new ResponseCallback() {
                            private final String fallBackNumber = phone_number;
                            @Override
                            public void onSuccess(Object... args) {
                                AppUtils.showToast(AppUtils.getString(R.string.waitingForCall), getDrawerActivity());
                                showProgress(false);
                            }

                            @Override
                            public void onError(String message) {
                                callPhone(fallBackNumber);
                                showProgress(false);
                            }
                        });

                    }

                } else {
                    // No progress dialog is shown on this path; the hide call is harmless because
                    // dismiss on a hidden dialog has no effect.
                    callPhone(phone_number);
                    showProgress(false);
                }
            }
        });

        scheduled_travel_info_back_btn.setOnClickListener(this::onBackClicked);
        scheduled_travel_info_more_btn.setOnClickListener(this::showMoreMenu);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_scheduled_travel_info, container, false);
        return rootView;
    }

    /**
     * Dialogs are closed before the views go away. unbind must run exactly once per bind, because
     * the binding throws if it is cleared twice.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (moreMenu != null)
            moreMenu.dismiss();

        if (changeDateDialog != null) {
            if (changeDateDialog.isShowing())
                changeDateDialog.dismiss();

            changeDateDialog = null;
        }

        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Resets the shared EventBus and pops this fragment off the back stack. Any exception, for
     * example from a detached activity, is ignored.
     */
    @Override
    public void closeFragment() {
        try {
            EventBus.getInstance().reset();
            getDrawerActivity().getSupportFragmentManager().popBackStack();

            if (moreMenu != null)
                moreMenu.dismiss();

        } catch (Exception ignored) {

        }

    }

    /**
     * Skipped while the activity is finishing, since a dismiss then can fail; other exceptions are
     * ignored too.
     */
    public void dismissChangeDateDialog() {
        try {
            if (changeDateDialog != null && !getDrawerActivity().isFinishing())
                changeDateDialog.dismiss();
        } catch (Exception ignored) {

        }

    }

    /**
     * Uses the activity cached in onAttach and falls back to getActivity, cast to DrawerActivity.
     */
    public DrawerActivity getDrawerActivity() {
        return drawerActivity == null ? (DrawerActivity) getActivity() : drawerActivity;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to start the
     * call.
     */
    public void callPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Binding comes first because every later step touches bound views. The loading dialog is
        // created only after applyTravelInfo, so showProgress is a no-op until then.
        unbinder = ButterKnife.bind(this, rootView);
        setupOptionsList();
        applyTravelInfo(getArguments());
        loadingDialog=new LoadingDialog(getDrawerActivity(), 0).cancelable(false);
        // A click listener makes the parent clickable, so taps on empty space are consumed here
        // instead of reaching views below.
        schedulesTravelInfoParent.setOnClickListener(view -> onParentClick(view));
        setupListeners();
    }

    /**
     * A new non-cancelable question dialog is built on each call; only the two buttons close it.
     */
    public void showCancelDialog() {
        final Dialog d = new Dialog(getDrawerActivity());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().getDecorView().setBackgroundResource(
                android.R.color.transparent);
        d.setContentView(R.layout.question_travel_dialog);
        d.setCancelable(false);

        BoldTextView message = (BoldTextView) d.findViewById(R.id.qtd_message_txt);
        BoldTextView title = (BoldTextView) d.findViewById(R.id.qtd_title);
        title.setText(AppUtils.getDefaultTitle());
        BoldTextView confirm = (BoldTextView) d.findViewById(R.id.qtd_ok_txt);
        FrameLayout okBtn = (FrameLayout) d.findViewById(R.id.qtd_ok);
        FrameLayout cancelBtn = (FrameLayout) d.findViewById(R.id.qtd_cancel);
        okBtn.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.VISIBLE);
        title.setText(AppUtils.getString(R.string.attention));
        message.setText(AppUtils.getString(R.string.cancelTravel));
        confirm.setText(AppUtils.getString(R.string.yes));

        okBtn.setOnClickListener(view -> confirmCancelTravel(d, view));
        cancelBtn.setOnClickListener(view -> dismissDialog(d, view));
        d.show();
    }

    /**
     * Only builds and fills the dialog; it is shown later by the delivery detail click. The info
     * row and icon are made visible only for non-empty info, otherwise they keep their layout
     * visibility.
     */
    public void showDeliveryReceiver(String full_name, String phone_number, String address, String info) {

        receiverDialog = new Dialog(getDrawerActivity());
        receiverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        receiverDialog.getWindow().getDecorView().setBackgroundResource(
                android.R.color.transparent);
        receiverDialog.setContentView(R.layout.receiver_dialog);

        BoldTextView recieverName = (BoldTextView) receiverDialog.findViewById(R.id.reciver_dialog_fullname);
        BoldTextView recieverPhone = (BoldTextView) receiverDialog.findViewById(R.id.reciver_dialog_phonenumber);
        BoldTextView recieverAddress = (BoldTextView) receiverDialog.findViewById(R.id.reciver_dialog_address);
        BoldTextView recieverInfo = (BoldTextView) receiverDialog.findViewById(R.id.reciver_dialog_info);
        ImageView infoIcon = (AppCompatImageView) receiverDialog.findViewById(R.id.infoIcon);

        recieverName.setText(full_name);
        recieverPhone.setText(phone_number);
        recieverAddress.setText(address);

        if (info != null && !info.equals("")) {
            infoIcon.setVisibility(View.VISIBLE);
            recieverInfo.setVisibility(View.VISIBLE);
            recieverInfo.setText(info);
        }

        BoldTextView okBtn = (BoldTextView) receiverDialog.findViewById(R.id.rd_ok_btn);

        okBtn.setOnClickListener(this::dismissReceiverDialog);

    }

    /**
     * Runs before onActivityCreated, so the cached activity and the injected members are ready
     * when the views are filled.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.drawerActivity = (DrawerActivity) activity;
        ScheduledTravelInfoComponentImpl.builder().fragmentInjectionModule(new FragmentInjectionModule(this)).appComponent(App.getApp(activity).appComponent).build().inject(this);
    }

    /**
     * Silently does nothing when the activity is finishing or the dialog has not been created yet;
     * exceptions are ignored.
     */
    public void showProgress(boolean show) {
        try {
            if (!getDrawerActivity().isFinishing() && loadingDialog != null) {
                if (show)
                    loadingDialog.show();
                else
                    loadingDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * After an edit, the whole back stack is cleared and replaced by the travel list, so the user
     * cannot navigate back to this stale screen.
     */
    public void onTravelEdited() {
        getDrawerActivity().clearBackStack();
        getDrawerActivity().replaceFragment(new ParentTravelListFragment(), "travel_list_item", false, null);
        App.getInstance().showMessage(AppUtils.getString(R.string.editSuccessfully), getDrawerActivity());

    }
}
