/*
 * Lets the user adjust a trip before submitting it: selecting or removing options, adding or
 * clearing a second destination, and viewing receiver details in a dialog. Each change is first
 * applied to the shared TripRequest draft and the selected-option list. It is then sent to the
 * injected CostCalculator with a type code: 5 for a second destination picked, 6 for one cleared,
 * 7 for an option added and 8 for one removed. onActivityResult and onCostUpdated take the new
 * totals and confirm the change in the views, while onError uses the same codes to undo it. The
 * submit button posts the draft on the default EventBus.
 */
package ir.lorrilix.passenger.Controllers;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import adapters.OptionsAdapter;

import app.di.OptionsComponentImpl;

import injection.modules.DualRepositoryModule;

import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.dialogs.ReceiverInfoDialog;
import ir.lorrilix.passenger.models.OptionItem;
import ir.lorrilix.passenger.models.Receiver;
import ir.lorrilix.passenger.models.TripRequest;
import ir.lorrilix.passenger.models.PriceDetails;
import ir.lorrilix.passenger.models.TravelOption;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.JsonHelper;
import ir.lorrilix.passenger.utils.SpacingItemDecoration;
import ir.lorrilix.passenger.utils.RequestItem;
import ir.hi.passenger.R;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import callbacks.CostCalculator;
import callbacks.OptionsCallback;

public class OptionsController extends BaseController implements OptionsAdapter.OptionSelectionListener, OptionsCallback {

    @BindView(R.id.co_second_destination_btn)
    BoldTextView second_destination_txt;
    @BindView(R.id.co_delivery_detail_btn)
    BoldTextView delivery_detail_btn;
    @BindView(R.id.co_options_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.co_travel_cost_txt)
    BoldTextView travel_cost_txt;
    @BindView(R.id.co_travel_cost_toman)
    BoldTextView co_travel_cost_toman;
    @BindView(R.id.co_submit_btn)
    CustomButton submit_btn;
    @BindView(R.id.co_travel_cost_loading)
    ProgressBar travel_cost_loading;
    @BindView(R.id.co_back_btn)
    AppCompatImageView co_back_btn;

    @Inject public CostCalculator costCalculator;
    @Inject
    public Resources resources;
    @Inject
    public Picasso picasso;
    /**
     * Options currently chosen. The list is kept in step with tripDraft through setOptions on
     * every add or remove, and it is restored into the adapter when the view is built.
     */
    private List<OptionItem> selectedOptions = new ArrayList<>();
    private ReceiverInfoDialog dialog;
    private List<TravelOption> availableOptions;
    private OptionsAdapter optionsAdapter;
    /**
     * secondDestinationName, destinationLat and destinationLng hold the last confirmed second
     * destination. Clearing it through the button empties only the draft, so these values are
     * still available for the rollback in onError case 6.
     */
    private String secondDestinationName = "", tripType, origin, destination;
    private double destinationLat, destinationLng;
    private View view;
    /**
     * The displayed cost is totalCost minus fee, and both are replaced on every cost update.
     */
    private int totalCost, fee;
    private Receiver priceInfo;
    private Unbinder unbinder;
    private TripRequest tripDraft;

    public OptionsController() {
    }

    /**
     * Copies the price details into fields, then runs dependency injection before creating the
     * adapter. The adapter needs the injected Picasso and Resources, which are still null before
     * injection. When the draft carries options, they are parsed back into selectedOptions;
     * otherwise the list stays empty.
     */
    public OptionsController(MainActivity mainActivity, PriceDetails options){
        this.mainActivity = mainActivity;
        availableOptions = copyOptions(options.getOptions());
        totalCost = options.getDistance();
        priceInfo = options.getPrice();
        fee = options.getDuration();
        tripType = options.getTitle();
        origin = options.getSubtitle();
        destination = options.getDescription();
        tripDraft = options.getCategory();
        if(tripDraft.getOptions() != null)
            selectedOptions = JsonHelper.parsePromotionList(tripDraft.getOptions().toString());
        secondDestinationName = tripDraft.getSecondPlaceName();
        OptionsComponentImpl.newBuilder()
                .module(new DualRepositoryModule(this))
                .appComponent(App.getApp(getMainActivity()).appComponent)
                .build()
                .injectOptionsController(this);
        optionsAdapter = new OptionsAdapter(picasso, resources, this, availableOptions);
    }

    /**
     * Clears the selected flag on every source item, which changes the caller's objects, then adds
     * a copy of each made with TravelOption's copy constructor. A null or empty input returns an
     * empty list.
     */
    private List<TravelOption> copyOptions(List<TravelOption> originalOptions){
        List<TravelOption> options = new ArrayList<>();
        if(originalOptions != null && !originalOptions.isEmpty()){
            for(TravelOption item: originalOptions){
                item.setSelected(false);
                options.add(new TravelOption(item));
            }
        }
        return options;
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup container) {
        view = layoutInflater.inflate(R.layout.controller_opotions_layout, container, false);
        // The bindings are released in onDestroy through this unbinder.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // All three steps use the views bound in createView; updateCostView and setupRecyclerView
        // also do nothing when view is null.
        updateCostView();
        setupRecyclerView();
        setupClickListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Object... data) {
        // The first argument plus the draft's hurry value becomes totalCost; for example, 40000
        // and a hurry value of 5000 give 45000.
        totalCost = requestCode + tripDraft.getHurrySelectedValue();
        // The result code uses the same codes that were passed to requestTravelCost, so each
        // branch confirms the change that started that request.
        switch (resultCode){
            case 5:
                // data[0] is the place name that onUiEvents passes as extra data when it requests
                // code 5.
                secondDestinationName = (String) data[0];
                destinationLat = tripDraft.getSecondDestinationLat();
                destinationLng = tripDraft.getSecondDestinationLan();
                second_destination_txt.setText(helpers.AppUtils.getString(R.string.secondDestination1) + secondDestinationName);
                styleSecondDestination();
                break;
            case 6:
                second_destination_txt.setText(getResources().getString(R.string.multiple_destination_chooser_txt));
                second_destination_txt.setBackground(androidx.core.content.ContextCompat.getDrawable(getMainActivity(), R.drawable.bg_option_off));
                secondDestinationName = "";
                // Zero coordinates mean no second destination, matching the values written to the
                // draft when it was cleared.
                destinationLat = 0;
                destinationLng = 0;
                break;
            case 8:
                // Code 8 confirms a removal, so the adapter row is shown unselected; code 7
                // confirms an addition and shows the row selected.
                notifyAdapterItem(false, (OptionItem) data[0]);
                break;
            case 7:
                notifyAdapterItem(true, (OptionItem) data[0]);
                break;
        }
    }

    @Override
    public void onOptionSelected(OptionItem item) {
        // removeOption and addOption both drop any entry equal to item before it is appended, so
        // the list holds it at most once. Code 7 lets onError undo the addition if the request
        // fails.
        removeOption(item);
        addOption(item);
        requestTravelCost(7, item);
    }

    private void setupRecyclerView() {
        if(view != null){
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getMainActivity()));
            mRecyclerView.addItemDecoration(new SpacingItemDecoration(getMainActivity(), 0, 5, 0 , 5));
            mRecyclerView.setAdapter(optionsAdapter);
            // Marks the options parsed from the draft in the constructor as selected in the
            // adapter.
            if(selectedOptions != null)
                optionsAdapter.restoreSelections(selectedOptions);
        }
    }

    @Override
    protected void onAttach(View view) {
        super.onAttach(view);
    }

    @Override
    protected void onChangeStarted(ControllerChangeHandler state, ControllerChangeType trigger) {
        super.onChangeStarted(state, trigger);
        ControllerChangeType pushEnter = ControllerChangeType.PUSH_ENTER;
    }

    public void setupClickListeners(){

        second_destination_txt.setOnClickListener(this::onSecondDestinationClick);
        delivery_detail_btn.setOnClickListener(this::onDeliveryDetailClick);
        submit_btn.setOnClickListener(this::onSubmitClick);
        co_back_btn.setOnClickListener(this::onBackClick);

    }

    private void onSecondDestinationClick(View view){
        // With no second destination set, the tap opens FavoriteLocationViewerActivity with
        // request code 5 and extra type 1 so the user can pick one. Otherwise it clears the second
        // destination from the draft only and requests a new cost with code 6, leaving the fields
        // as they are until the result or error arrives.
        if(TextUtils.isEmpty(secondDestinationName)){
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("type", 1);
            intent.setClass(getMainActivity(), FavoriteLocationViewerActivity.class);
            getMainActivity().startActivityForResult(intent, 5);
        }else{
            tripDraft.setSecondPlaceName("");
            tripDraft.setSecondDestinationLat(0);
            tripDraft.setSecondDestinationLan(0);
            requestTravelCost(6);
        }
    }

    private void onDeliveryDetailClick(View view){
        showOptionsDialog();
    }

    private void onSubmitClick(View view){
        // The submit event is posted only when a network connection is reported; otherwise an
        // error toast is shown and nothing is sent.
        if(ir.lorrilix.passenger.utils.AppUtils.isNetworkConnected(getMainActivity())){
            // The RequestItem carries the draft, the current fee, the trip type and the hurry
            // value under the key submit_travel_options.
            org.greenrobot.eventbus.EventBus.getDefault().post(new RequestItem("submit_travel_options", false, tripDraft, fee, tripType, tripDraft.getHurrySelectedValue()));
        }else{
            ir.lorrilix.passenger.utils.AppUtils.showShortToast(helpers.AppUtils.getString(R.string.err_server));
        }
    }

    private void onBackClick(View view){
        mainActivity.onBackPressed();
    }

    private void updateCostView(){
        if(view != null) {
            travel_cost_txt.setText(getTravelCostText());
            co_travel_cost_toman.setVisibility(View.VISIBLE);
            // A second destination already present in the draft is shown with the selected style
            // when the view is first built.
            if (!TextUtils.isEmpty(secondDestinationName)) {
                second_destination_txt.setText(secondDestinationName);
                styleSecondDestination();
            }
            // The delivery button is made visible only when the session holds delivery info and
            // delivery is enabled; otherwise it keeps its layout visibility.
            if(session.getDeliveryInfo() != null && session.isDeliveryEnabled())
                delivery_detail_btn.setVisibility(View.VISIBLE);
            // Below Lollipop the spinner is tinted with secondaryColor by wrapping its drawable
            // with DrawableCompat; newer versions apply a colorAccent color filter instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Drawable drawable = androidx.core.graphics.drawable.DrawableCompat.wrap(travel_cost_loading.getIndeterminateDrawable());
                androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, androidx.core.content.ContextCompat.getColor(getMainActivity(), R.color.secondaryColor));
                travel_cost_loading.setIndeterminateDrawable(androidx.core.graphics.drawable.DrawableCompat.unwrap(drawable));
            } else {
                travel_cost_loading.getIndeterminateDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(getMainActivity(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    private void removeOption(OptionItem item){
        selectedOptions.remove(item);
        tripDraft.setOptions(selectedOptions);
    }

    private void addOption(OptionItem item){
        // Removing before adding keeps duplicates out, and setOptions runs again so the draft sees
        // the final list.
        removeOption(item);
        selectedOptions.add(item);
        tripDraft.setOptions(selectedOptions);
    }

    private String getTravelCostText(){
        // Example: a totalCost of 52000 and a fee of 2000 give the text "50000".
        return "" + (totalCost - fee);
    }

    public void showOptionsDialog(){
        // The dialog is created once with priceInfo and then reused; later taps show it only if it
        // is not already showing.
        if(dialog == null){
            dialog = new ReceiverInfoDialog(getMainActivity(), priceInfo);
            dialog.show();
        }else{
            if(!dialog.isShowing()){
                dialog.show();
            }
        }
    }

    /*======== Callbacks ===========*/

    @Override
    protected void onDestroy() {
        // Detaching and nulling the calculator makes any later requestTravelCost call skip the
        // request. unbind clears the view fields and throws IllegalStateException if it is called
        // a second time.
        super.onDestroy();
        if(costCalculator != null)
            costCalculator.detach();
        costCalculator = null;
        unbinder.unbind();
    }

    /**
     * Shows the message, then undoes the pending change using the code from requestTravelCost.
     * Code 5 drops the newly chosen second destination from the draft. Code 7 deselects and
     * removes the added option, and code 8 reselects and restores the removed one. Code 6 writes
     * the previously confirmed second destination back into the draft and the label.
     */
    @Override
    public void onError(String text, int type, Object... data) {
        ir.lorrilix.passenger.utils.AppUtils.showShortToast(text);
        switch (type){
            case 5:
                second_destination_txt.setText(getResources().getString(R.string.multiple_destination_chooser_txt));
                styleSecondDestination();
                tripDraft.setSecondPlaceName("");
                tripDraft.setSecondDestinationLat(0);
                tripDraft.setSecondDestinationLan(0);
                break;
            case 7:
                // data[0] is the OptionItem that was passed when the request was made.
                notifyAdapterItem(false, (OptionItem) data[0]);
                removeOption((OptionItem) data[0]);
                break;
            case 8:
                notifyAdapterItem(true, (OptionItem) data[0]);
                addOption((OptionItem) data[0]);
                break;
            case 6:
                second_destination_txt.setText(secondDestinationName);
                second_destination_txt.setBackground(androidx.core.content.ContextCompat.getDrawable(getMainActivity(), R.drawable.bg_option_off));
                tripDraft.setSecondPlaceName(secondDestinationName);
                tripDraft.setSecondDestinationLat(destinationLat);
                tripDraft.setSecondDestinationLan(destinationLng);
                break;
        }
    }

    @Override
    public void onOptionRemoved(OptionItem item) {
        removeOption(item);
        requestTravelCost(8, item);
    }

    @Override
    public void onUiEvents(RequestItem event) {
        super.onUiEvents(event);
        switch (event.key){
            // Stores the chosen location in the draft before the request, so the calculator sees
            // the second destination. The address goes along as extra data and comes back as
            // data[0] in onActivityResult case 5.
            case "second_destination_detail":
                tripDraft.setSecondDestinationLat(event.latitude);
                tripDraft.setSecondDestinationLan(event.longitude);
                tripDraft.setSecondPlaceName(event.address);
                requestTravelCost(5, event.address);
                break;
        }
    }

    private void requestTravelCost(int type, Object... secondDestinationName) {
        // Puts the cost area into its loading state; onCostUpdated later hides the spinner and
        // shows the co_travel_cost_toman label again.
        travel_cost_txt.setText(helpers.AppUtils.getString(R.string.calculatCost));
        co_travel_cost_toman.setVisibility(View.GONE);
        travel_cost_loading.setVisibility(View.VISIBLE);
        // costCalculator is null after onDestroy, so no request is made then.
        if (costCalculator != null) {
            costCalculator.calculateCost(origin, destination, tripType, fee, tripDraft, type, secondDestinationName);
        }
    }

    private void notifyAdapterItem(boolean selected, OptionItem item){
        // The adapter is null when the controller was built with the no-argument constructor, and
        // the update is skipped in that case.
        if(optionsAdapter != null)
            optionsAdapter.updateOption(selected, item);
    }

    private void styleSecondDestination(){
        // The background is set first and then cast to GradientDrawable, so bg_option_on must be a
        // GradientDrawable or the cast throws ClassCastException. The drawable then gets a 1dp
        // secondaryColor stroke and a faint fill of the same color.
        second_destination_txt.setBackground(androidx.core.content.ContextCompat.getDrawable(getMainActivity(), R.drawable.bg_option_on));
        GradientDrawable drawable = (GradientDrawable) second_destination_txt.getBackground();
        drawable.setStroke(helpers.AppUtils.dpToPx(1), getMainActivity().getResources().getColor(R.color.secondaryColor));
        drawable.setColor(ir.lorrilix.passenger.utils.AppUtils.toFaintColor(getMainActivity().getResources().getColor(R.color.secondaryColor)));
        second_destination_txt.setBackground(drawable);
    }

    @Override
    public void onCostUpdated(int cost, int fee) {
        // Example: a cost of 50000, a hurry value of 5000 and a fee of 3000 give a totalCost of
        // 55000. That total is stored in the draft with setTripType, and the label shows 52000.
        totalCost = cost + tripDraft.getHurrySelectedValue();
        this.fee = fee;
        tripDraft.setTripType(totalCost);
        travel_cost_txt.setText(getTravelCostText());
        co_travel_cost_toman.setVisibility(View.VISIBLE);
        travel_cost_loading.setVisibility(View.GONE);
    }

}
