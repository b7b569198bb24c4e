/*
 * Shows the details of one finished or cancelled trip, using values passed in the fragment's
 * argument Bundle. Dependencies are injected in onAttach and the layout is inflated in
 * onCreateView. onActivityCreated then binds the views, attaches the horizontal options list,
 * fills every section from the arguments and wires the click handlers, in that order because each
 * step uses what the one before it set up. Without a Bundle the fragment pops itself off the back
 * stack instead. For delivery and truck trips a receiver dialog is built during binding and shown
 * only when the delivery detail link is tapped.
 */
package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import adapters.TravelInfoAdapter;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.models.ServiceOption;
import ir.lorrilix.passenger.utils.BaseFragment;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.SpacingItemDecoration;
import ir.hi.passenger.R;

import app.di.FragmentComponent;

import injection.modules.TravelInfoFragmentModule;

import java.util.ArrayList;

import javax.inject.Inject;

import session.UserSession;

import api.TravelInfoRepository;

import helpers.AppUtils;

/**
 * Expects its host to be a DrawerActivity and its arguments to carry the trip keys read in
 * bindTravelInfo; several String keys are dereferenced directly, so those keys must be present.
 */
public class TravelInfoFragment extends BaseFragment {



    @BindView(R.id.travel_info_back_btn)
    ImageView travel_info_back_btn;
    /**
     * Holds the layout inflated in onCreateView so that onActivityCreated can bind the annotated
     * view fields against it.
     */
    View rootView;
    @BindView(R.id.travel_info_driver_name)
    BoldTextView travel_info_driver_name;
    @BindView(R.id.travel_info_car_code_txt)
    BoldTextView travel_info_car_code_txt;
    @BindView(R.id.travel_info_car_base_txt)
    BoldTextView travel_info_car_base_txt;
    @BindView(R.id.btravel_info_car_base_bike)
    BoldTextView btravel_info_car_base_bike;
    @BindView(R.id.bottom_travel_popup_car_base_line_pelak)
    View bottom_travel_popup_car_base_line_pelak;
    @BindView(R.id.travel_info_driver_image)
    AppCompatImageView travel_info_driver_image;
    @BindView(R.id.travel_info_driver_car_name)
    BoldTextView travel_info_driver_car_name;
    @BindView(R.id.optionsRecyclerView)
    RecyclerView optionsRecyclerView;
    @BindView(R.id.travel_info_popup_hasoverload_img)
    AppCompatImageView travel_info_popup_hasoverload_img;
    @BindView(R.id.travel_info_popup_hasoverload_btn_txt)
    BoldTextView travel_info_popup_hasoverload_btn_txt;
    @BindView(R.id.travel_info_popup_hasoverload_btn)
    FrameLayout travel_info_popup_hasoverload_btn;
    @BindView(R.id.travel_info_popup_is_two_way_img)
    AppCompatImageView travel_info_popup_is_two_way_img;
    @BindView(R.id.travel_info_popup_is_two_way_btn_txt)
    BoldTextView travel_info_popup_is_two_way_btn_txt;
    @BindView(R.id.travel_info_popup_stop_time_img)
    AppCompatImageView travel_info_popup_stop_time_img;
    @BindView(R.id.travel_info_popup_stop_time_btn_txt)
    BoldTextView travel_info_popup_stop_time_btn_txt;
    @BindView(R.id.travel_info_popup_stop_time_btn)
    FrameLayout travel_info_popup_stop_time_btn;
    @BindView(R.id.travel_info_popup_airconditioner_img)
    AppCompatImageView travel_info_popup_airconditioner_img;
    @BindView(R.id.travel_info_popup_airconditioner_btn_txt)
    BoldTextView travel_info_popup_airconditioner_btn_txt;
    @BindView(R.id.travel_info_popup_airconditioner_btn)
    FrameLayout travel_info_popup_airconditioner_btn;
    @BindView(R.id.travel_info_popup_discount_code_img)
    AppCompatImageView travel_info_popup_discount_code_img;
    @BindView(R.id.travel_info_popup_discount_code_txt)
    BoldTextView travel_info_popup_discount_code_txt;
    @BindView(R.id.travel_info_popup_options_layout)
    LinearLayout travel_info_popup_options_layout;
    @BindView(R.id.travel_info_second_destination_txt)
    BoldTextView travel_info_second_destination_txt;
    @BindView(R.id.travel_info_delivey_detail)
    BoldTextView travel_info_delivey_detail;
    @BindView(R.id.travel_info_service_type_txt)
    BoldTextView travel_info_service_type_txt;

    @BindView(R.id.circle3)
    AppCompatImageView circle3;

    @BindView(R.id.travel_ist_row_destination_value)
    BoldTextView travel_ist_row_destination_value;

    @BindView(R.id.travel_info_cost_txt)
    BoldTextView travel_info_cost_txt;
    @BindView(R.id.travel_info_discount_txt)
    BoldTextView travel_info_discount_txt;
    @BindView(R.id.travel_info_pay_type_txt)
    BoldTextView travel_info_pay_type_txt;

    @BindView(R.id.travel_info_date_time_txt)
    BoldTextView travel_info_date_time_txt;
    @BindView(R.id.travel_info_source_txt)
    BoldTextView travel_info_source_txt;
    @BindView(R.id.travel_info_travel_code_txt)
    BoldTextView travel_info_travel_code_txt;
    @BindView(R.id.tlr_travel_status)
    BoldTextView tlr_travel_status;

    @BindView(R.id.travel_ist_row_second_destination)
    FrameLayout travel_ist_row_second_destination;
    @BindView(R.id.travelInfoParent)
    FrameLayout travelInfoParent;

    /**
     * Set by ButterKnife.bind in onActivityCreated and released in onDestroyView, so the annotated
     * view fields are usable only between those two calls.
     */
    private Unbinder unbinder;
    /**
     * Host captured in onAttach; getDrawerActivity falls back to getActivity while this is still
     * null.
     */
    private DrawerActivity drawerActivity;

    @BindView(R.id.ab_main_title)
    BoldTextView ab_main_title;

    /**
     * These four fields are filled by the injection component built in onAttach, before any view
     * exists.
     */
    @Inject
    UserSession presenter;

    @Inject
    TravelInfoRepository repository;

    @Inject
    Picasso picasso;

    /**
     * Attached to optionsRecyclerView in setupOptionsRecycler and later given the parcelable
     * options list from the arguments.
     */
    @Inject
    TravelInfoAdapter optionsAdapter;
    /**
     * Stays null unless the trip's service type is delivery or truck; both dialog handlers check
     * for null before using it.
     */
    private Dialog receiverDialog;

    @BindView(R.id.travelRowHeaderFrameLayout)
    FrameLayout travelRowHeaderFrameLayout;



    public TravelInfoFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        rootView = inflater.inflate(R.layout.show_travel_info, container, false);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the ButterKnife bindings so the view fields no longer point into the destroyed
        // layout.
        unbinder.unbind();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Copies each trip value from the Bundle into its view and picks colours and visibility for
     * each case; with a null Bundle nothing is shown and the fragment closes.
     */
    private void bindTravelInfo(Bundle args) {
        if (args != null) {
            // The avatar path is joined to App.socketUrl with a slash; RGB_565 uses two bytes per
            // pixel instead of four, and the grey circle shows until loading finishes.
            picasso.load(App.socketUrl + "/" + args.getString("driver_avatar")).fit().centerCrop().config(Bitmap.Config.RGB_565).placeholder(R.drawable.grey_circle).into(travel_info_driver_image);

            travel_info_car_base_txt.setText(args.getString("car_code_base") + "");
            travel_info_car_code_txt.setText(args.getString("car_code"));
            travel_info_driver_car_name.setText(args.getString("car_model"));

            String sourceLat = args.getString("sourceLat");
            String sourceLan = args.getString("sourceLan");
            String Destination_lat = args.getString("Destination_lat");

            String Destination_lan = args.getString("Destination_lan");
            String second_destination_lat = args.getString("second_destination_lat");
            String second_destination_lan = args.getString("second_destination_lan");

            String url = args.getString("map_image");
            loadMapImage(url);

            travel_info_driver_name.setText(args.getString("driver_name"));
            travel_info_date_time_txt.setText(args.getString("date_time"));

            // The status text is matched against four localized failure strings with contains, so
            // a match anywhere in the text counts. A failed or cancelled trip gets the unsuccess
            // header colour, shows the raw status text and hides the payment type; any other value
            // shows the fixed success label.
            if (args.getString("is_success").contains(AppUtils.getString(R.string.unsuccess)) ||
                    args.getString("is_success").contains(AppUtils.getString(R.string.customerCanceled)) ||
                    args.getString("is_success").contains(AppUtils.getString(R.string.driverCanceled1)) ||
                    args.getString("is_success").contains(AppUtils.getString(R.string.supportCanceled))) {
                travelRowHeaderFrameLayout.setBackgroundColor(getResources().getColor(R.color.unsuccessColor));
                tlr_travel_status.setText(args.getString("is_success"));
                tlr_travel_status.setTextColor(getResources().getColor(R.color.decreaseCreditColor));
                travel_info_pay_type_txt.setVisibility(View.GONE);
            } else {
                travelRowHeaderFrameLayout.setBackgroundColor(getResources().getColor(R.color.successColor));
                tlr_travel_status.setText(AppUtils.getString(R.string.SuccessfulTravel));
                tlr_travel_status.setTextColor(getResources().getColor(R.color.increaseCreditColor));
            }

            travel_info_travel_code_txt.setText(args.getString("travel_code"));


            travel_info_source_txt.setText(args.getString("source_place"));


            ArrayList<Parcelable> options = args.getParcelableArrayList("options");


            // Three cases: a non-empty list is handed to the adapter and shown; an empty list
            // hides the list; a missing key (null) falls back to the separate option flags below.
            if (options != null && options.size() != 0) {
                optionsRecyclerView.setVisibility(View.VISIBLE);
                optionsAdapter.setItems(args.getParcelableArrayList("options"));
            } else if (options != null && options.size() == 0) {
                optionsRecyclerView.setVisibility(View.GONE);
            } else {

                // Each flag that is set switches its label, text colour and icon to the active
                // form and reveals the options layout. A missing boolean key reads as false and a
                // missing int as 0, so that option stays inactive.
                if (args.getBoolean("is_airconditioner")) {
                    travel_info_popup_airconditioner_btn_txt.setText(AppUtils.getString(R.string.air_condidator_on));
                    travel_info_popup_airconditioner_btn_txt.setTextColor(ContextCompat.getColor(getDrawerActivity(), R.color.textDarkColor));
                    travel_info_popup_airconditioner_img.setImageResource(R.drawable.ic_cooler_active);
                    travel_info_popup_options_layout.setVisibility(View.VISIBLE);
                }


                if (args.getBoolean("has_over_load")) {
                    travel_info_popup_hasoverload_btn_txt.setText(AppUtils.getString(R.string.hasOverLoad));
                    travel_info_popup_hasoverload_btn_txt.setTextColor(ContextCompat.getColor(getDrawerActivity(), R.color.textDarkColor));
                    travel_info_popup_hasoverload_img.setImageResource(R.drawable.options_item_hasoverload_active);
                    travel_info_popup_options_layout.setVisibility(View.VISIBLE);
                }


                if (args.getBoolean("is_two_way")) {
                    travel_info_popup_is_two_way_btn_txt.setText(AppUtils.getString(R.string.by_two_way_chooser_txt));
                    travel_info_popup_is_two_way_btn_txt.setTextColor(ContextCompat.getColor(getDrawerActivity(), R.color.textDarkColor));
                    travel_info_popup_is_two_way_img.setImageResource(R.drawable.ic_return_active);
                    travel_info_popup_options_layout.setVisibility(View.VISIBLE);
                }


                // The numeric stop_time_value decides whether waiting time is shown, while the
                // stop_time string supplies the label text.
                if (args.getInt("stop_time_value") != 0) {
                    travel_info_popup_stop_time_btn_txt.setText(args.getString("stop_time"));
                    travel_info_popup_stop_time_btn_txt.setTextColor(ContextCompat.getColor(getDrawerActivity(), R.color.textDarkColor));
                    travel_info_popup_stop_time_img.setImageResource(R.drawable.ic_wait_active);
                    travel_info_popup_options_layout.setVisibility(View.VISIBLE);
                }


                if (args.getBoolean("is_airconditioner")) {
                    travel_info_popup_airconditioner_btn_txt.setText(AppUtils.getString(R.string.air_condidator_on));
                    travel_info_popup_airconditioner_btn_txt.setTextColor(ContextCompat.getColor(getDrawerActivity(), R.color.textDarkColor));
                    travel_info_popup_airconditioner_img.setImageResource(R.drawable.ic_cooler_active);
                    travel_info_popup_options_layout.setVisibility(View.VISIBLE);
                }


            }


            // A non-empty second destination reveals its row, its text and the third circle
            // marker; an empty one hides all three.
            if (!args.getString("second_destination_place").equalsIgnoreCase("")) {
                travel_ist_row_second_destination.setVisibility(View.VISIBLE);
                travel_info_second_destination_txt.setVisibility(View.VISIBLE);
                travel_info_second_destination_txt.setText(args.getString("second_destination_place"));
                circle3.setVisibility(View.VISIBLE);
            } else {

                travel_info_second_destination_txt.setVisibility(View.GONE);
                travel_ist_row_second_destination.setVisibility(View.GONE);
                circle3.setVisibility(View.GONE);
            }

            // An exact delivery type, or any type containing truck, builds the receiver dialog
            // from the receiver's name, phone, address and note, and reveals the link that opens
            // it.
            if (args.getString("service_type").equals("delivery") || args.getString("service_type").contains("truck")) {
                showReceiverDialog(args.getString("full_name"), args.getString("phonenumber"), args.getString("address"), args.getString("info"));
                travel_info_delivey_detail.setVisibility(View.VISIBLE);
            } else {
                travel_info_delivey_detail.setVisibility(View.GONE);
            }


            // A ServiceOption in the arguments supplies the displayed service name; without one,
            // the title is mapped from the service_type string.
            if (args.getSerializable("service_info") != null) {
                ServiceOption obj = (ServiceOption) args.getSerializable("service_info");
                travel_info_service_type_txt.setText(obj.getName());
            } else {
                travel_info_service_type_txt.setText(AppUtils.getServiceTypeTitle(args.getString("service_type")));
            }


            travel_ist_row_destination_value.setText(args.getString("Destination_place"));


            // Only wallet, compared without case, counts as credit payment; every other value is
            // shown as cash.
            if (args.getString("pay_type").equalsIgnoreCase("wallet")) {
                travel_info_pay_type_txt.setText(AppUtils.getString(R.string.payCredit));
            } else {
                travel_info_pay_type_txt.setText(AppUtils.getString(R.string.payCash));
            }

            // The total is shown as passed, followed by the currency word.
            travel_info_cost_txt.setText(args.getString("total_value") + " تومان");


            // A discount amount of exactly the string 0 hides the discount line; any other value,
            // even 0.0, shows the pre-discount cost crossed out.
            if (args.getString("discount_amount").equals("0")) {
                travel_info_discount_txt.setVisibility(View.GONE);
            } else {
                int cost = 0;
                try {
                    // If the cost is missing or not an integer, cost stays 0 and the crossed-out
                    // line reads 0.
                    cost = Integer.parseInt(args.getString("cost"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                travel_info_discount_txt.setVisibility(View.VISIBLE);
                travel_info_discount_txt.setText(cost + " تومان");
                // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the paint flags the view already had.
                travel_info_discount_txt.setPaintFlags(travel_info_discount_txt.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            String baseNo = args.getString("car_code");

            // For delivery plates the base number and divider are hidden, and the two values swap
            // places: the code view gets car_code_base and the bike view gets car_code.
            if (args.getString("car_plate_type").equals("delivery")) {
                travel_info_car_base_txt.setVisibility(View.GONE);
                bottom_travel_popup_car_base_line_pelak.setVisibility(View.GONE);
                btravel_info_car_base_bike.setVisibility(View.VISIBLE);

                travel_info_car_code_txt.setText(args.getString("car_code_base") + "");
                btravel_info_car_base_bike.setText(baseNo);

            } else {
                travel_info_car_base_txt.setVisibility(View.VISIBLE);
                bottom_travel_popup_car_base_line_pelak.setVisibility(View.VISIBLE);
                btravel_info_car_base_bike.setVisibility(View.GONE);
                // Split the plate number into its groups with spaces
                StringBuilder builder = new StringBuilder(baseNo);
                // The second insert counts the space added by the first, so 12345678 becomes 123
                // 45678 and then 123 4 5678. car_code must therefore be non-null and at least four
                // characters long.
                builder.insert(3, " ");
                builder.insert(5, " ");

                travel_info_car_code_txt.setText(builder);

            }


        } else {
            // With no arguments there is nothing to show, so the fragment removes itself.
            closeFragment();
        }

    }

    private void setupOptionsRecycler() {
        // Options scroll horizontally in one row; fixed size tells RecyclerView that changes to
        // the adapter's contents do not resize the list itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getDrawerActivity(), LinearLayoutManager.HORIZONTAL, false);
        optionsRecyclerView.setLayoutManager(layoutManager);
        optionsRecyclerView.setHasFixedSize(true);
        optionsRecyclerView.addItemDecoration(new SpacingItemDecoration(getDrawerActivity(), 10, 0, 10, 0));
        // Must run before bindTravelInfo so that setItems fills an adapter that is already
        // attached to the list.
        optionsRecyclerView.setAdapter(optionsAdapter);
    }

    private void onReceiverDialogOkClicked(View view) {
        if (receiverDialog != null)
            receiverDialog.dismiss();
    }

    private void onBackClicked(View view) {
        // Uses the host's back handling, which pops this fragment the same way the system back key
        // does.
        getDrawerActivity().onBackPressed();
    }

    private static void onParentClicked(View view) {
        // consumes clicks so they don't reach the views underneath
    }

    private void onDeliveryDetailClicked(View view) {
        if (receiverDialog != null)
            receiverDialog.show();
    }

    private void setupClickListeners() {
        // Setting a listener also makes the root view clickable, which is what stops taps on blank
        // areas from reaching what lies underneath.
        travelInfoParent.setOnClickListener(TravelInfoFragment::onParentClicked);
        travel_info_back_btn.setOnClickListener(this::onBackClicked);
        travel_info_delivey_detail.setOnClickListener(this::onDeliveryDetailClicked);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding has to come first because the three calls below all use the bound view fields.
        unbinder = ButterKnife.bind(this, rootView);

        setupOptionsRecycler();
        bindTravelInfo(getArguments());
        setupClickListeners();

        ab_main_title.setText(AppUtils.getString(R.string.travelInfo));

    }

    /**
     * Builds the dialog and fills it but does not show it; onDeliveryDetailClicked shows it later.
     * Calling this again replaces the earlier dialog in the field.
     */
    public void showReceiverDialog(String fullName, String phonenumber, String address, String info) {
        receiverDialog = new Dialog(getDrawerActivity());
        receiverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the dialog layout's own shape and corners show
        // instead of the default frame.
        receiverDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        receiverDialog.setContentView(R.layout.receiver_dialog);


        // The casts require these ids in receiver_dialog to be BoldTextView and
        // AppCompatImageView; any other type throws ClassCastException here.
        TextView full_name = (BoldTextView) receiverDialog.findViewById(R.id.reciver_dialog_fullname);
        TextView phone_number = (BoldTextView) receiverDialog.findViewById(R.id.reciver_dialog_phonenumber);
        TextView dialogAddress = (BoldTextView) receiverDialog.findViewById(R.id.reciver_dialog_address);
        TextView dialogInfo = (BoldTextView) receiverDialog.findViewById(R.id.reciver_dialog_info);

        ImageView infoIcon = (AppCompatImageView) receiverDialog.findViewById(R.id.infoIcon);


        BoldTextView okBtn = receiverDialog.findViewById(R.id.rd_ok_btn);


        full_name.setText(fullName);
        phone_number.setText(phonenumber);
        dialogAddress.setText(address);


        // The note row and its icon are revealed only for a non-empty note; otherwise they keep
        // the visibility set in the layout.
        if (info != null && !info.equals("")) {
            infoIcon.setVisibility(View.VISIBLE);
            dialogInfo.setVisibility(View.VISIBLE);
            dialogInfo.setText(info);
        }

        // OK only dismisses the dialog, so the same dialog can be shown again from the detail
        // link.
        okBtn.setOnClickListener(this::onReceiverDialogOkClicked);


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any activity that is
        // not a DrawerActivity.
        this.drawerActivity = (DrawerActivity) activity;
        // Builds a component from this fragment's module and the application component, then
        // injects the fields marked @Inject so they are ready before onCreateView.
        FragmentComponent.builder()
                .travelInfoFragmentModule(new TravelInfoFragmentModule(this))
                .appComponent(App.getApp(activity).appComponent)
                .build()
                .inject(this);
    }

    public DrawerActivity getDrawerActivity() {
        // Lets the host be used before onAttach has stored it, or after it was cleared, by asking
        // the fragment for its current activity.
        return (DrawerActivity) (drawerActivity != null ? drawerActivity : getActivity());
    }

    @Override
    public void closeFragment() {
        // Any exception thrown while popping is discarded, so a failed pop leaves the fragment in
        // place instead of crashing.
        try {
            getDrawerActivity().getSupportFragmentManager().popBackStack();
        } catch (Exception exception) {
            // ignore
        }
    }

    public void loadMapImage(String url) {
    }
}
