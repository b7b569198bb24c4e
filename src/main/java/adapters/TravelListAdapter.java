package adapters;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import ir.hi.passenger.R;
import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.TravelInfoFragment;
import ir.lorrilix.passenger.fragments.TravelListFragment;
import ir.lorrilix.passenger.models.TravelsResponse;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.RialTextView;
import network.ApiService;
import session.UserSession;

public class TravelListAdapter extends BaseAdapter {

    public static final int PER_PAGE = 10;

    public int selectedPosition = -1;
    private final DrawerActivity activity;
    private final Picasso picasso;
    private final TravelListFragment fragment;
    private final ListView listView;
    private final ArrayList<TravelsResponse.TravelDetail> travels = new ArrayList<>();
    private Disposable request;

    public TravelListAdapter(DrawerActivity activity, Picasso picasso, TravelListFragment fragment, ListView listView, int page) {
        this.activity = activity;
        this.picasso = picasso;
        this.fragment = fragment;
        this.listView = listView;
        loadPage(page);
    }

    public void loadPage(int page) {
        if (request != null && !request.isDisposed()) {
            request.dispose();
        }
        ApiService api = App.getInstance().getRepository();
        UserSession session = App.getInstance().getSessionManager();
        JsonObject params = new JsonObject();
        params.addProperty("customer_id", session.getCustomerId());
        params.addProperty("token", session.getToken());
        params.addProperty("page", page);
        params.addProperty("per_page", PER_PAGE);
        request = api.getTravelsList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<TravelsResponse>() {
                    @Override
                    public void onNext(TravelsResponse response) {
                        onPageLoaded(page, response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        fragment.showNetworkError();
                        fragment.finishRefresh();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void onPageLoaded(int page, TravelsResponse response) {
        ArrayList<TravelsResponse.TravelDetail> loaded = new ArrayList<>();
        if (response != null) {
            loaded = response.payload != null && !response.payload.getTravels().isEmpty()
                    ? response.payload.getTravels()
                    : (response.result != null ? response.result.getTravels() : loaded);
        }
        if (page == 1) {
            travels.clear();
        }
        travels.addAll(loaded);
        notifyDataSetChanged();
        fragment.setEmptyListVisible(travels.isEmpty());
        if (loaded.isEmpty()) {
            fragment.finishRefreshNoMore();
        } else {
            fragment.finishRefresh();
        }
    }

    @Override
    public int getCount() {
        return travels.size();
    }

    @Override
    public TravelsResponse.TravelDetail getItem(int position) {
        return travels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class RowHolder {
        ImageView avatar;
        BoldTextView date;
        BoldTextView status;
        BoldTextView source;
        BoldTextView destination;
        BoldTextView cost;
    }

    private BoldTextView addText(LinearLayout parent, boolean bold) {
        BoldTextView view = new BoldTextView(parent.getContext(), bold, true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        parent.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            holder = new RowHolder();
            holder.avatar = new ImageView(parent.getContext());
            int size = padding * 4;
            row.addView(holder.avatar, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(parent.getContext());
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, padding, 0);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            holder.date = addText(texts, true);
            holder.status = addText(texts, false);
            holder.source = addText(texts, false);
            holder.destination = addText(texts, false);
            holder.cost = addText(texts, true);
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (RowHolder) convertView.getTag();
        }
        TravelsResponse.TravelDetail travel = travels.get(position);
        holder.date.setText(travel.getFullDate());
        holder.status.setText(statusText(travel.getState()));
        holder.source.setText(listView.getContext().getString(R.string.origin) + " " + travel.getSourcePlace());
        holder.destination.setText(listView.getContext().getString(R.string.destination) + " " + travel.getDestinationPlace());
        holder.cost.setText(RialTextView.formatRial(travel.getCost()) + " تومان");
        if (picasso != null && !TextUtils.isEmpty(travel.getDriverAvatar())) {
            picasso.load(App.socketUrl + "/" + travel.getDriverAvatar()).placeholder(R.drawable.grey_circle).into(holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.grey_circle);
        }
        convertView.setSelected(position == selectedPosition);
        convertView.setOnClickListener(v -> openTravel(position));
        return convertView;
    }

    public String statusText(String state) {
        if (state == null) {
            return listView.getContext().getString(R.string.unsuccess);
        }
        switch (state) {
            case "finished":
            case "finish_commented":
                return listView.getContext().getString(R.string.SuccessfulTravel);
            case "customer_canceled":
                return listView.getContext().getString(R.string.customerCanceled);
            case "taxi_canceled":
                return listView.getContext().getString(R.string.driverCanceled1);
            case "support_canceled":
                return listView.getContext().getString(R.string.supportCanceled);
            default:
                return listView.getContext().getString(R.string.unsuccess);
        }
    }

    private void openTravel(int position) {
        if (selectedPosition != -1) {
            return;
        }
        selectedPosition = position;
        TravelsResponse.TravelDetail travel = travels.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("travel_id", travel.getTravelId());
        bundle.putString("travel_code", travel.getTravelCode());
        bundle.putString("date_time", travel.getFullDate());
        bundle.putString("is_success", statusText(travel.getState()));
        bundle.putString("driver_name", travel.getDriverName());
        bundle.putString("driver_avatar", travel.getDriverAvatar());
        bundle.putString("car_model", travel.getModel() + " " + travel.getCarColor());
        bundle.putString("sourceLat", travel.getSourceLat());
        bundle.putString("sourceLan", travel.getSourceLan());
        bundle.putString("source_place", travel.getSourcePlace());
        bundle.putString("Destination_lat", travel.getDestinationLat());
        bundle.putString("Destination_lan", travel.getDestinationLan());
        bundle.putString("Destination_place", travel.getDestinationPlace());
        bundle.putString("second_destination_lat", travel.getSecondDestinationLat());
        bundle.putString("second_destination_lan", travel.getSecondDestinationLan());
        bundle.putString("second_destination_place", travel.getSecondDestinationPlace());
        bundle.putString("service_type", travel.getServiceType());
        bundle.putString("pay_type", travel.getPaymentType() == null ? "" : travel.getPaymentType());
        bundle.putString("cost", travel.getCost());
        bundle.putString("discount_amount", travel.getDiscountAmount());
        bundle.putBoolean("is_airconditioner", travel.isAirConditionerOn());
        bundle.putBoolean("has_over_load", travel.hasOverLoad());
        bundle.putBoolean("is_two_way", travel.isTwoWay());
        bundle.putInt("stop_time_value", travel.getStopTimeValue());
        bundle.putSerializable("service_info", travel.getServiceInfo());
        bundle.putParcelableArrayList("options", travel.getOptions());
        if (travel.getReceiver() != null) {
            bundle.putString("full_name", travel.getReceiver().getFullName());
            bundle.putString("phonenumber", travel.getReceiver().getPhoneNumber());
            bundle.putString("address", travel.getReceiver().getAddress());
            bundle.putString("info", travel.getReceiver().getInfo());
        }
        if (travel.getCarCode() != null) {
            bundle.putString("car_code", travel.getCarCode());
            bundle.putString("car_code_base", travel.getCarCodeBase());
            bundle.putString("car_plate_type", TextUtils.isEmpty(travel.getCarPlateType()) ? "normal" : travel.getCarPlateType());
        } else {
            // No car (a travel cancelled before a driver took it): the one-line plate, left empty
            bundle.putString("car_code", "");
            bundle.putString("car_code_base", "");
            bundle.putString("car_plate_type", "delivery");
        }
        try {
            int cost = Integer.parseInt(travel.getCost());
            int discount = TextUtils.isEmpty(travel.getDiscountAmount()) ? 0 : Integer.parseInt(travel.getDiscountAmount());
            bundle.putString("total_value", String.valueOf(cost - discount));
        } catch (NumberFormatException e) {
            bundle.putString("total_value", travel.getCost());
        }
        activity.replaceFragment(new TravelInfoFragment(), "travel_info", true, bundle);
    }

    public ListView getListView() {
        return listView;
    }
}
