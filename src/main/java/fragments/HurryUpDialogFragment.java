package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import app.ui.binding.HurryUpBottomSheetBinding;
import ir.lorrilix.passenger.models.PriceDetails;
import ir.lorrilix.passenger.models.TripRequest;
import ir.lorrilix.passenger.models.ValueSequence;
import ir.lorrilix.passenger.utils.RequestItem;
import ir.lorrilix.passenger.utils.RialTextView;

/**
 * Bottom sheet for adding an extra amount on top of the base cost. The amount steps through the
 * coupon's value list.
 */
public class HurryUpDialogFragment extends BottomSheetDialogFragment {

    private PriceDetails priceDetails;
    private ValueSequence coupon;
    private HurryUpBottomSheetBinding binding;
    private int selectedValue;
    private int pendingValue;

    /**
     * Used when the framework re-creates the sheet. priceDetails is then null, and onViewCreated
     * dismisses at once.
     */
    public HurryUpDialogFragment() {
    }

    public HurryUpDialogFragment(PriceDetails priceDetails, ValueSequence coupon) {
        this.priceDetails = priceDetails;
        this.coupon = coupon;
        TripRequest request = priceDetails.getCategory();
        // selectedValue is the amount last applied. pendingValue is the one being edited, and it
        // starts out equal to it.
        selectedValue = request != null ? request.getHurrySelectedValue() : 0;
        pendingValue = selectedValue;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = HurryUpBottomSheetBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A sheet re-created through the no-arg constructor has nothing to show.
        if (priceDetails == null) {
            dismissAllowingStateLoss();
            return;
        }
        binding.discountProgress.setVisibility(View.GONE);
        binding.oldCost.setText(RialTextView.formatRial(String.valueOf(getBaseCost())));
        binding.closeBtn.setOnClickListener(v -> dismiss());
        binding.increaseCostBtn.setOnClickListener(v -> changeValue(true));
        binding.decreaseCostBtn.setOnClickListener(v -> changeValue(false));
        binding.changeCostBtn.setOnClickListener(v -> applyValue());
        updateCost();
    }

    /**
     * The final cost is this base plus pendingValue.
     */
    private int getBaseCost() {
        return priceDetails.getDistance();
    }

    private boolean hasValues() {
        ArrayList<Integer> values = coupon == null ? null : coupon.getValues();
        return values != null && !values.isEmpty();
    }

    /**
     * Moves pendingValue one step along the coupon's list. With an empty or missing list this does
     * nothing.
     */
    private void changeValue(boolean increase) {
        if (!hasValues()) {
            return;
        }
        // A value not in the list jumps to the first entry on increase, or to 0 on decrease. For
        // example, 0 with list [5000, 10000] becomes 5000 on increase.
        if (coupon.indexOfValue(pendingValue) < 0) {
            pendingValue = increase ? coupon.getValues().get(0) : 0;
        } else {
            pendingValue = increase ? coupon.getNextValue(pendingValue) : coupon.getPreviousValue(pendingValue);
        }
        updateCost();
    }

    private void updateCost() {
        binding.finalCost.setText(RialTextView.formatRial(String.valueOf(getBaseCost() + pendingValue)));
        boolean values = hasValues();
        // Decrease stays enabled while pendingValue > 0. Increase stays enabled until the last
        // list entry; an unlisted value has index -1, so it can always increase.
        binding.decreaseCostBtn.setEnabled(values && pendingValue > 0);
        binding.increaseCostBtn.setEnabled(values && (coupon.indexOfValue(pendingValue) < coupon.getValues().size() - 1));
        // Apply is enabled only when the edited amount differs from the applied one.
        binding.changeCostBtn.setEnabled(pendingValue != selectedValue);
    }

    public int getPendingValue() {
        return pendingValue;
    }

    /**
     * Shows loading and posts the request. onHurryUpApplied or onHurryUpFailed later clears the
     * loading state.
     */
    private void applyValue() {
        binding.changeCostBtn.setLoading(true);
        binding.discountProgress.setVisibility(View.VISIBLE);
        TripRequest request = priceDetails.getCategory();
        if (request != null) {
            // The trip request is given the new total (base + pendingValue) before the event is
            // posted.
            request.setTripType(getBaseCost() + pendingValue);
        }
        // This is the greenrobot bus, not events.EventBus.
        EventBus.getDefault().post(new RequestItem("submit_travel_options", true, priceDetails.getCategory(),
                priceDetails.getDuration(), priceDetails.getTitle(), pendingValue));
    }

    /**
     * Commits the pending amount and dismisses. binding is null if the view is already gone.
     */
    public void onHurryUpApplied() {
        selectedValue = pendingValue;
        if (binding != null) {
            binding.changeCostBtn.setLoading(false);
            binding.discountProgress.setVisibility(View.GONE);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Rolls the edit back to the last applied amount and keeps the sheet open.
     */
    public void onHurryUpFailed() {
        pendingValue = selectedValue;
        if (binding != null) {
            binding.changeCostBtn.setLoading(false);
            binding.discountProgress.setVisibility(View.GONE);
            updateCost();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the destroyed view is not retained. Late callbacks check binding for null.
        binding = null;
    }
}
