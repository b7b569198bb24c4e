/*
 * Lists scheduled travels page by page and opens the details screen for a tapped one. Constructing
 * the adapter clears the list for page 1 and starts a ScheduledTravelsRequest for the given page
 * with a size of "10", handing it this adapter. Travels are appended through addTravel, and
 * finishLoading shows either the empty message or the end-of-list message. The travel list is
 * static, so every instance shares it and it outlives each adapter: later pages add to what
 * earlier pages loaded. A tap packs the travel's details into a Bundle and replaces the screen
 * with ScheduledTravelInfoFragment.
 */
package adapters;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import helpers.AppUtils;
import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragment;
import ir.lorrilix.passenger.fragments.ScheduledTravelListFragment;
import ir.lorrilix.passenger.models.TravelsResponse;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.hi.passenger.R;

import java.util.ArrayList;

import requests.ScheduledTravelsRequest;

public class ScheduledTravelAdapter extends RecyclerView.Adapter<ScheduledTravelAdapter.TravelViewHolder> {
    private DrawerActivity activity;

    /**
     * The page parsed from the constructor's string; 1 marks the start of a fresh list.
     */
    private int pageNumber;

    private ScheduledTravelListFragment fragment;
    /**
     * This class only increments it, so after the first tap further taps on rows of this adapter
     * do nothing unless it is reset from outside.
     */
    public int clickCount = 0;
    /**
     * Shared across all instances, so a new adapter for page 2 shows page 1's travels followed by
     * its own.
     */
    private static ArrayList<TravelsResponse.TravelDetail> travels = new ArrayList<>();

    public ScheduledTravelAdapter(DrawerActivity activity, final ScheduledTravelListFragment fragment, RecyclerView recyclerView, final String page) {
        this.activity = activity;
        Picasso imageLoader = fragment.picasso;
        this.fragment = fragment;
        // A page string that is not a number throws NumberFormatException here, before any request
        // starts.
        pageNumber = Integer.parseInt(page);
        // The first page starts a fresh list
        if (pageNumber == 1) {
            travels.clear();
        }
        // The request receives the fragment and this adapter, along with the page size and page
        // number as strings.
        new ScheduledTravelsRequest(fragment, this, "10", page, activity);
    }


    /**
     * Appends without notifying the RecyclerView, so the new row appears only after the list is
     * redrawn. The travel is added before the fragment call, so an exception from hiding the
     * spinner still leaves it in the list.
     */
    public void addTravel(TravelsResponse.TravelDetail news) {
        try {
            travels.add(news);
            fragment.hideRefreshing();
        } catch (Exception ignore) {
        }
    }

    /**
     * An empty shared list shows the empty-list message and hides the main loader; otherwise the
     * end-of-list message is shown and the bottom spinner hidden. Exceptions from the fragment
     * calls are ignored.
     */
    public void finishLoading() {
        try {
            if (travels.isEmpty()) {
                fragment.setEmptyMessageVisible(true);
                fragment.hideLoading();
            } else {
                App.getInstance().showMessage(AppUtils.getString(R.string.endOfList), activity);
                fragment.hideBottomRefresh();
            }

        } catch (Exception ignore) {
        }
    }

    @Override
    public void onBindViewHolder(TravelViewHolder holder, int position) {
        holder.dateView.setText(travels.get(position).getSchedule().getPickUpDate());
        holder.codeView.setText(travels.get(position).getTravelCode());
        holder.sourceView.setText(AppUtils.getString(R.string.origin) + travels.get(position).getSourcePlace());
        holder.destinationView.setText(AppUtils.getString(R.string.destination) + travels.get(position).getDestinationPlace());
        // An empty second destination hides both its text and the circle icon; both branches set
        // visibility because recycled rows may carry the other state.
        if (!travels.get(position).getSecondDestinationPlace().equals("")) {
            holder.secondDestinationView.setVisibility(View.VISIBLE);
            holder.circleIcon.setVisibility(View.VISIBLE);
            holder.secondDestinationView.setText(AppUtils.getString(R.string.secondDestination1) + travels.get(position).getSecondDestinationPlace());
        } else {
            holder.secondDestinationView.setVisibility(View.GONE);
            holder.circleIcon.setVisibility(View.GONE);
        }

        // Only the states "taxi_picked_travel" (trimmed, any case) and "taxi_notified" show the
        // driver's name and make findingDriverView visible; every other state shows the
        // waiting-for-driver text and hides it.
        if (travels.get(position).getState().trim().equalsIgnoreCase("taxi_picked_travel") || travels.get(position).getState().equalsIgnoreCase("taxi_notified")) {
            holder.driverNameView.setText(travels.get(position).getDriverName());
            holder.findingDriverView.setVisibility(View.VISIBLE);
        } else {
            holder.driverNameView.setText(AppUtils.getString(R.string.waitingForDriver));
            holder.findingDriverView.setVisibility(View.GONE);
        }
        // The cost string is shown with a fixed toman suffix, with no number formatting.
        holder.costView.setText(travels.get(position).getCost() + " تومان");


        ((GradientDrawable) holder.headerLayout.getBackground()).setColor(Color.parseColor("#19" + "f5a623"));
    }

    @Override
    public ScheduledTravelAdapter.TravelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_scheduled_travel_list, parent, false);
        return new TravelViewHolder(view, viewType);
    }

    @Override
    public int getItemCount() {
        return travels.size();
    }

    /**
     * Returns the default type, so every row uses the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    public class TravelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        BoldTextView sourceView;
        BoldTextView destinationView;
        BoldTextView driverNameView;
        BoldTextView codeView;
        BoldTextView dateView;
        BoldTextView costView;
        BoldTextView secondDestinationView;
        BoldTextView findingDriverView;
        private RelativeLayout headerLayout;
        AppCompatImageView circleIcon;

        TravelViewHolder(View itemView, int viewType) {
            super(itemView);
            sourceView = itemView.findViewById(R.id.scheduled_travel_row_source);
            destinationView = itemView.findViewById(R.id.scheduled_travel_row_destination);
            findingDriverView = itemView.findViewById(R.id.scheduled_travel_row_finding_driver);
            secondDestinationView = itemView.findViewById(R.id.scheduled_travel_row_second_destination);
            driverNameView = itemView.findViewById(R.id.scheduled_travel_row_driverName);
            codeView = itemView.findViewById(R.id.scheduled_travel_row_code);
            dateView = itemView.findViewById(R.id.scheduled_travel_row_date);
            circleIcon = itemView.findViewById(R.id.circle3);
            headerLayout = itemView.findViewById(R.id.travelRowHeaderFrameLayout);
            costView = itemView.findViewById(R.id.travelCostTextView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Read once here and used later for the air conditioner, overload and service info
            // values.
            int position = getAdapterPosition();
            // Only the first click opens the travel details
            if (clickCount == 0) {
                clickCount++;

                Bundle bundle = new Bundle();
                bundle.putBoolean("secure_call", travels.get(getAdapterPosition()).isSecureCall());
                bundle.putString("driver_phone_number", travels.get(getAdapterPosition()).getDriverPhone());
                bundle.putString("min_reservation_date", travels.get(getAdapterPosition()).getMinReservationDateBoundary());
                bundle.putString("max_reservation_date", travels.get(getAdapterPosition()).getMaxReservationDateBoundary());
                bundle.putString("min_reservation_time", travels.get(getAdapterPosition()).getMinReservationTimeBoundary());

                bundle.putString("reservation_message", travels.get(getAdapterPosition()).getReservationMessage());

                bundle.putString("sourceLan", travels.get(getAdapterPosition()).getSourceLan());
                bundle.putString("driver_avatar", travels.get(getAdapterPosition()).getDriverAvatar());


                bundle.putString("sourceLat", travels.get(getAdapterPosition()).getSourceLat());

                // The later put under "travel_code" replaces this full-date value, so the bundle
                // ends up holding the travel code.
                bundle.putString("travel_code", travels.get(getAdapterPosition()).getFullDate());

                bundle.putString("driver_name", travels.get(getAdapterPosition()).getDriverName());
                bundle.putString("source_place", travels.get(getAdapterPosition()).getSourcePlace());

                bundle.putString("travel_code", travels.get(getAdapterPosition()).getTravelCode());
                bundle.putString("Destination_place", travels.get(getAdapterPosition()).getDestinationPlace());
                bundle.putString("Destination_lat", travels.get(getAdapterPosition()).getDestinationLat());
                bundle.putString("Destination_lan", travels.get(getAdapterPosition()).getDestinationLan());

                bundle.putString("second_destination_place", travels.get(getAdapterPosition()).getSecondDestinationPlace());
                bundle.putString("second_destination_lat", travels.get(getAdapterPosition()).getSecondDestinationLat());
                bundle.putString("second_destination_lan", travels.get(getAdapterPosition()).getSecondDestinationLan());


                bundle.putString("service_type", travels.get(getAdapterPosition()).getServiceType());
                bundle.putString("state", travels.get(getAdapterPosition()).getState());
                bundle.putString("schedule_date", travels.get(getAdapterPosition()).getSchedule().getPickUpDate());

                bundle.putString("car_model", travels.get(getAdapterPosition()).getModel() + " " + travels.get(getAdapterPosition()).getCarColor());
                bundle.putString("discount_amount", travels.get(getAdapterPosition()).getDiscountAmount());
                bundle.putString("cost", travels.get(getAdapterPosition()).getCost());
                bundle.putString("travel_id", travels.get(getAdapterPosition()).getTravelId());


                // Both strings are parsed as integers, e.g. cost "50000" and discount "5000" give
                // "45000"; a non-numeric or null value throws.
                bundle.putString("total_value", ((Integer.valueOf(travels.get(getAdapterPosition()).getCost()) - Integer.valueOf(travels.get(getAdapterPosition()).getDiscountAmount())) + ""));

                bundle.putBoolean("is_airconditioner", travels.get(position).isAirConditionerOn());
                bundle.putBoolean("has_over_load", travels.get(position).hasOverLoad());
                bundle.putSerializable("service_info", travels.get(position).getServiceInfo());




                // Receiver details are added only for service type exactly "delivery" or any type
                // containing "truck".
                if (travels.get(getAdapterPosition()).getServiceType().equals("delivery") || travels.get(getAdapterPosition()).getServiceType().contains("truck")) {

                    bundle.putString("full_name", travels.get(getAdapterPosition()).getReceiver().getFullName());
                    bundle.putString("phonenumber", travels.get(getAdapterPosition()).getReceiver().getPhoneNumber());
                    bundle.putString("address", travels.get(getAdapterPosition()).getReceiver().getAddress());
                    bundle.putString("info", travels.get(getAdapterPosition()).getReceiver().getInfo());

                }
                bundle.putParcelableArrayList("options", travels.get(getAdapterPosition()).getOptions());
                // Car fields are added only when a car code exists; a null or empty plate type
                // becomes "normal".
                if (travels.get(getAdapterPosition()).getCarCode() != null) {
                    bundle.putString("car_code", travels.get(getAdapterPosition()).getCarCode());
                    bundle.putString("car_code_base", travels.get(getAdapterPosition()).getCarCodeBase());
                    bundle.putString("car_plate_type", TextUtils.isEmpty(travels.get(getAdapterPosition()).getCarPlateType()) ? "normal" : travels.get(getAdapterPosition()).getCarPlateType());
                }

                // The bundle goes to the activity together with a new ScheduledTravelInfoFragment
                // under the tag "scheduled_travel_info".
                activity.replaceFragment(new ScheduledTravelInfoFragment(), "scheduled_travel_info", true, bundle);


            }
        }
    }


}
