/*
 * Binds the dialog_request_for_other tree, a ScrollView holding name and phone inputs with their
 * error texts and some buttons, to typed references. The one-argument inflate forwards to the
 * three-argument one, which inflates and calls bind. bind checks twelve IDs in order and throws on
 * the first missing one. The constructor keeps the root and nine views, dropping actionBar,
 * actionBarTitle and title.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.hi.passenger.R;

public final class RequestForOtherBinding {
    /**
     * bind casts the passed view to ScrollView, so the layout's root must be one.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final AppCompatImageView backBtn;

    @NonNull
    public final AppCompatImageView chooseContactBtn;

    @NonNull
    public final CustomButton confirmBtn;

    /**
     * Bound from R.id.nameErrorTextView.
     */
    @NonNull
    public final BoldTextView nameErrorText;

    @NonNull
    public final CustomeEditText nameInput;

    @NonNull
    public final TextInputLayout nameInputLayout;

    /**
     * Bound from R.id.phoneErrorTextView.
     */
    @NonNull
    public final BoldTextView phoneErrorText;

    @NonNull
    public final CustomeEditText phoneInput;

    @NonNull
    public final TextInputLayout phoneInputLayout;

    /**
     * Parameters follow bind's lookup order. actionBar, actionBarTitle and title are accepted but
     * not stored, though bind still requires them.
     */
    private RequestForOtherBinding(
            @NonNull ScrollView rootView,
            @NonNull ConstraintLayout actionBar,
            @NonNull BoldTextView actionBarTitle,
            @NonNull AppCompatImageView backBtn,
            @NonNull AppCompatImageView chooseContactBtn,
            @NonNull CustomButton confirmBtn,
            @NonNull BoldTextView nameErrorText,
            @NonNull CustomeEditText nameInput,
            @NonNull TextInputLayout nameInputLayout,
            @NonNull BoldTextView phoneErrorText,
            @NonNull CustomeEditText phoneInput,
            @NonNull TextInputLayout phoneInputLayout,
            @NonNull BoldTextView title) {
        this.rootView = rootView;
        this.backBtn = backBtn;
        this.chooseContactBtn = chooseContactBtn;
        this.confirmBtn = confirmBtn;
        this.nameErrorText = nameErrorText;
        this.nameInput = nameInput;
        this.nameInputLayout = nameInputLayout;
        this.phoneErrorText = phoneErrorText;
        this.phoneInput = phoneInput;
        this.phoneInputLayout = phoneInputLayout;
    }

    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Passes no parent and never attaches. With a null parent, LayoutInflater ignores the root
     * element's layout_ attributes, so the caller supplies layout parameters when placing the
     * view.
     */
    @NonNull
    public static RequestForOtherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so the parent only provides layout parameters, then adds the root
     * explicitly. A true attachToParent therefore needs a non-null parent.
     */
    @NonNull
    public static RequestForOtherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_request_for_other, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RequestForOtherBinding bind(@NonNull View rootView) {
        // id always holds the ID of the latest lookup, so the throw after the block can name the
        // view that was not found.
        int id;
        // A null from any lookup breaks to the throw. Example: with actionBar through confirmBtn
        // present but nameErrorTextView absent, id is R.id.nameErrorTextView and that name goes
        // into the message.
        missingId:
        {
            id = R.id.actionBar;
            ConstraintLayout actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            id = R.id.actionBarTitle;
            BoldTextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
            if (actionBarTitle == null) {
                break missingId;
            }

            id = R.id.backBtn;
            AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
            if (backBtn == null) {
                break missingId;
            }

            id = R.id.chooseContactBtn;
            AppCompatImageView chooseContactBtn = ViewBindings.findChildViewById(rootView, id);
            if (chooseContactBtn == null) {
                break missingId;
            }

            id = R.id.confirmBtn;
            CustomButton confirmBtn = ViewBindings.findChildViewById(rootView, id);
            if (confirmBtn == null) {
                break missingId;
            }

            id = R.id.nameErrorTextView;
            BoldTextView nameErrorText = ViewBindings.findChildViewById(rootView, id);
            if (nameErrorText == null) {
                break missingId;
            }

            id = R.id.nameInput;
            CustomeEditText nameInput = ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) {
                break missingId;
            }

            id = R.id.nameInputLayout;
            TextInputLayout nameInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (nameInputLayout == null) {
                break missingId;
            }

            id = R.id.phoneErrorTextView;
            BoldTextView phoneErrorText = ViewBindings.findChildViewById(rootView, id);
            if (phoneErrorText == null) {
                break missingId;
            }

            id = R.id.phoneInput;
            CustomeEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
                break missingId;
            }

            id = R.id.phoneInputLayout;
            TextInputLayout phoneInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneInputLayout == null) {
                break missingId;
            }

            id = R.id.title;
            BoldTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all twelve views were found; the ScrollView cast is the root-type
            // requirement.
            return new RequestForOtherBinding((ScrollView) rootView, actionBar, actionBarTitle,
                    backBtn, chooseContactBtn, confirmBtn, nameErrorText, nameInput, nameInputLayout,
                    phoneErrorText, phoneInput, phoneInputLayout, title);
        }
        // getResourceName throws Resources.NotFoundException for an ID without a name, which would
        // replace the NullPointerException below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
