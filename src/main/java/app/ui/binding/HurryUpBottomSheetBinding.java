/*
 * Binds the view tree inflated from hurryup_bottomsheet to typed references. inflate builds the
 * tree and passes it to bind. bind looks up eleven child views by ID and throws a
 * NullPointerException naming the first one it cannot find. Otherwise it hands all eleven to the
 * private constructor, which keeps the root and seven of them as public fields. The other four are
 * not exposed, but bind still requires them to be in the layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.CustomDynamicButton;
import ir.hi.passenger.R;

public final class HurryUpBottomSheetBinding {
    /**
     * Root of the inflated tree, returned by getRoot. bind casts the passed view to
     * ConstraintLayout, so a layout with any other root type fails there with a
     * ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CustomDynamicButton changeCostBtn;

    @NonNull
    public final AppCompatImageView closeBtn;

    @NonNull
    public final AppCompatImageView decreaseCostBtn;

    @NonNull
    public final RadialProgressView discountProgress;

    @NonNull
    public final BoldTextView finalCost;

    @NonNull
    public final AppCompatImageView increaseCostBtn;

    @NonNull
    public final BoldTextView oldCost;

    /**
     * Parameters follow bind's lookup order. Only the root and the seven public views are stored;
     * costContainer, descriptionTextView, finalCostUnit and titleTextView are accepted but not
     * kept.
     */
    private HurryUpBottomSheetBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull CustomDynamicButton changeCostBtn,
            @NonNull AppCompatImageView closeBtn,
            @NonNull ConstraintLayout costContainer,
            @NonNull AppCompatImageView decreaseCostBtn,
            @NonNull BoldTextView descriptionTextView,
            @NonNull RadialProgressView discountProgress,
            @NonNull BoldTextView finalCost,
            @NonNull BoldTextView finalCostUnit,
            @NonNull AppCompatImageView increaseCostBtn,
            @NonNull BoldTextView oldCost,
            @NonNull BoldTextView titleTextView) {
        this.rootView = rootView;
        this.changeCostBtn = changeCostBtn;
        this.closeBtn = closeBtn;
        this.decreaseCostBtn = decreaseCostBtn;
        this.discountProgress = discountProgress;
        this.finalCost = finalCost;
        this.increaseCostBtn = increaseCostBtn;
        this.oldCost = oldCost;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with attachToParent false lets a non-null parent supply layout parameters without
     * adding the view. The root is then added explicitly only when asked, so parent must be
     * non-null whenever attachToParent is true.
     */
    @NonNull
    public static HurryUpBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hurryup_bottomsheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HurryUpBottomSheetBinding bind(@NonNull View rootView) {
        // id is set just before each lookup, so after a break it still holds the ID of the view
        // that was not found.
        int id;
        // Each failed lookup breaks out of this labeled block instead of returning, and control
        // lands on the throw below. Example: if changeCostBtn and closeBtn exist but costContainer
        // does not, id is R.id.costContainer at the break, and the message names that resource.
        missingId:
        {
            id = R.id.changeCostBtn;
            CustomDynamicButton changeCostBtn = ViewBindings.findChildViewById(rootView, id);
            if (changeCostBtn == null) {
                break missingId;
            }

            id = R.id.closeBtn;
            AppCompatImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
            if (closeBtn == null) {
                break missingId;
            }

            id = R.id.costContainer;
            ConstraintLayout costContainer = ViewBindings.findChildViewById(rootView, id);
            if (costContainer == null) {
                break missingId;
            }

            id = R.id.decreaseCostBtn;
            AppCompatImageView decreaseCostBtn = ViewBindings.findChildViewById(rootView, id);
            if (decreaseCostBtn == null) {
                break missingId;
            }

            id = R.id.descriptionTextView;
            BoldTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = R.id.discountProgress;
            RadialProgressView discountProgress = ViewBindings.findChildViewById(rootView, id);
            if (discountProgress == null) {
                break missingId;
            }

            id = R.id.finalCost;
            BoldTextView finalCost = ViewBindings.findChildViewById(rootView, id);
            if (finalCost == null) {
                break missingId;
            }

            id = R.id.finalCostUnit;
            BoldTextView finalCostUnit = ViewBindings.findChildViewById(rootView, id);
            if (finalCostUnit == null) {
                break missingId;
            }

            id = R.id.increaseCostBtn;
            AppCompatImageView increaseCostBtn = ViewBindings.findChildViewById(rootView, id);
            if (increaseCostBtn == null) {
                break missingId;
            }

            id = R.id.oldCost;
            BoldTextView oldCost = ViewBindings.findChildViewById(rootView, id);
            if (oldCost == null) {
                break missingId;
            }

            id = R.id.titleTextView;
            BoldTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded. The cast requires the root to be a
            // ConstraintLayout.
            return new HurryUpBottomSheetBinding((ConstraintLayout) rootView, changeCostBtn, closeBtn,
                    costContainer, decreaseCostBtn, descriptionTextView, discountProgress, finalCost,
                    finalCostUnit, increaseCostBtn, oldCost, titleTextView);
        }
        // getResourceName turns the numeric ID into its full package:type/name form for the
        // message. It throws Resources.NotFoundException if the ID has no name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
